package pic.blur.collage.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

/**
 * Screen metrics and dp/pixel conversions for the current display.
 */
public class ScreenUtils {

    /**
     * dp to pixels, rounded: 10 dp is 30 px at density 3.0.
     */
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Pixels back to dp, rounded: 420 px is 140 dp at density 3.0.
     */
    public static int getPixelSize(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        return getPixelSize(context, getScreenWidth(context));
    }

    /**
     * True when the user's font scale is not the default, so text sized in sp no longer fits the
     * layouts drawn for the design width.
     */
    public static boolean needsAdjust(Context context) {
        return context.getResources().getConfiguration().fontScale != 1.0f;
    }

    /**
     * Keeps the font scale within maxPercent per cent of the default: 50 allows 0.5 to 1.5.
     */
    public static void applyAdjust(Context context, int maxPercent) {
        Configuration config = context.getResources().getConfiguration();
        float limit = maxPercent / 100f;
        config.fontScale = Math.max(1.0f - limit, Math.min(1.0f + limit, config.fontScale));
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        metrics.scaledDensity = metrics.density * config.fontScale;
    }
}
