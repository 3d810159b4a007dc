/*
 * Holds device facts in static fields that the request and event code reads. init() reads the
 * build, app version and screen size once, and refresh() reads the language and connection type
 * and may be called again. The fields stay null or 0 until these methods run.
 */
package core.base.internal.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.Locale;

/**
 * Device and app facts sent with every request and event: read once at init, with the language
 * and network type read again on refresh.
 */
public class DeviceInfo {
    public static String brand;
    public static String model;
    public static String osVersion;
    public static String appVersion;
    public static int screenWidth;
    public static int screenHeight;
    public static String language;
    public static String networkType;

    public static void init(Context context) {
        brand = Build.BRAND;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields an empty version rather than null.
            appVersion = "";
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static void refresh(Context context) {
        // The default locale's language code, such as "en".
        language = Locale.getDefault().getLanguage();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // No connectivity service, no active network, or one that is not connected all count as
        // "none"; any connected type other than Wi-Fi is reported as "mobile".
        if (info == null || !info.isConnected()) {
            networkType = "none";
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = "wifi";
        } else {
            networkType = "mobile";
        }
    }
}
