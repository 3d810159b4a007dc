/*
 * Holds a FirebaseAnalytics reference and a string key in public static fields. getAnalytics
 * returns null until something assigns analytics.
 */
package pic.blur.collage.lib.GoogleDownloadServer;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHolder {
    public static FirebaseAnalytics analytics;
    public static String clickOptionsKey = "click_options";

    public static FirebaseAnalytics getAnalytics() {
        return analytics;
    }
}
