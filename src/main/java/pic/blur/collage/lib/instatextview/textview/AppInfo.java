/*
 * Supplies a fixed application name, whatever argument is passed in.
 */
package pic.blur.collage.lib.instatextview.textview;

public class AppInfo {


    public static String getAppName(String appName) {
        return "Blur Collage Editor";
    }
}
