/*
 * Holds static size settings and screen checks for output images. The sizes are fixed when the
 * class loads, derived from getMaxSize. outputSize stays 0 until the application assigns it at
 * startup.
 */
package pic.blur.collage.application;

import pic.blur.collage.utils.ScreenUtils;

public class CollageConfig {
    public static String autoMode = "auto";
    public static int outputSize;
    public static int defaultSize = getMaxSize();
    public static String maxMode = "max";
    public static int largeSize = 2048;
    /**
     * 2048 * 0.7 gives 1433.6, which is truncated to 1433.
     */
    public static int smallSize = (int) (getMaxSize() * 0.7f);
    public static int halfSize;
    // Both fields receive half of the maximum size.
    public static int thumbSize = halfSize = (int) (getMaxSize() * 0.5f);
    public static int minSize = 250;
    public static String mixMode = "mix";
    public static int mediumSize = 1024;
    public static int[] sizeSteps = {6, 8, 7, 5, 6};

    public static int getMaxSize() {
        return 2048;
    }

    /**
     * Screens 480 pixels wide or narrower count as low resolution. Like isLargeScreen, this needs
     * FotoCollageApplication.context to be set.
     */
    public static boolean isLowResolution() {
        return ScreenUtils.getScreenWidth(FotoCollageApplication.context) <= 480;
    }

    /**
     * A screen wider than 540 dp counts as large.
     * FotoCollageApplication.context must already be set.
     */
    public static boolean isLargeScreen() {
        return ScreenUtils.getScreenWidthDp(FotoCollageApplication.context) > 540;
    }
}
