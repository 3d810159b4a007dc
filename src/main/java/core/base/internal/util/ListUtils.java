/*
 * Static helpers of the ad SDK. addCommonParams gives each ad request the same app and device
 * values. getPref and putPref use one private preferences file, opened through the app context
 * held by the SDK entry class, so that context must be set before either is called. Video lengths
 * get their own preferences file, and videos get a folder under the app cache. Each click opener
 * starts a view Intent and then reports the click with its kind: browser, market or deeplink.
 */
package core.base.internal.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.torrono.sdk.TorroNo;
import com.torrono.sdk.response.AdContent;

import core.base.internal.service.AdEventReporter;
import core.base.internal.service.DeviceInfo;
import core.base.internal.util.source.SourceStore;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * The SDK's shared helpers: server urls, request parameters, preferences, cache folders and the
 * browser, market and deep-link openers of a click.
 */
public class ListUtils {
    public static final String PREFS = "torrono_sdk";
    public static String configUrl;
    public static String adInfoUrl;

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Adds the app and device parameters every request to the ad server carries.
     */
    public static void addCommonParams(Context context, HashMap<String, String> params) {
        params.put("app_id", TorroNo.getAppId());
        params.put("app_key", TorroNo.getAppKey());
        params.put("package", context.getPackageName());
        params.put("app_ver", DeviceInfo.appVersion);
        params.put("os", "android");
        params.put("os_ver", DeviceInfo.osVersion);
        params.put("brand", DeviceInfo.brand);
        params.put("model", DeviceInfo.model);
        params.put("language", DeviceInfo.language);
        params.put("network", DeviceInfo.networkType);
        // Sent as width*height, e.g. 1080*2340.
        params.put("screen", DeviceInfo.screenWidth + "*" + DeviceInfo.screenHeight);
    }

    public static String getPref(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putPref(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    private static SharedPreferences prefs() {
        return TorroNo.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SourceStore createSourceStore(Context context) {
        // The name is derived from PREFS, so the lengths sit in a file of their own beside the SDK
        // settings.
        return new SourceStore(context.getSharedPreferences(PREFS + "_video_sources", Context.MODE_PRIVATE));
    }

    /**
     * The folder that holds the cached ad videos.
     */
    public static File getCacheDirectory(Context context) {
        File dir = new File(context.getCacheDir(), "torrono_video");
        // The mkdirs result is ignored. The same File comes back whether the folder already
        // existed, was made or could not be made; a failure shows only when a file is written
        // there.
        dir.mkdirs();
        return dir;
    }

    public static void openBrowser(Context context, String url, AdContent ad, String adMode, String adScene) {
        startView(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        AdEventReporter.reportEvent(ad, context, adMode, "browser", "click", adScene);
    }

    public static void openMarket(Context context, String url, AdContent ad, String adMode, String adScene) {
        startView(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        AdEventReporter.reportEvent(ad, context, adMode, "market", "click", adScene);
    }

    /**
     * Opens the deep link, in the app of the given bundle when there is one. When no app takes
     * the link, the click url opens in the browser instead.
     */
    public static void openDeepLink(Context context, String bundle, String deepLink, String clickUrl,
                                    AdContent ad, String adMode, String adScene) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink));
        if (!TextUtils.isEmpty(bundle)) {
            // Limiting the intent to the bundle makes resolveActivity find only that app. With an
            // empty bundle, any app that handles the link counts.
            intent.setPackage(bundle);
        }
        // Example: the bundle is set but that app is not installed, so resolve gives null. A
        // non-empty click url then opens in the browser and is reported as a browser click, not a
        // deeplink one. With no click url, nothing opens and nothing is reported.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            startView(context, intent);
            AdEventReporter.reportEvent(ad, context, adMode, "deeplink", "click", adScene);
        } else if (!TextUtils.isEmpty(clickUrl)) {
            openBrowser(context, clickUrl, ad, adMode, adScene);
        }
    }

    private static void startView(Context context, Intent intent) {
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity without an exception.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // A missing handler is only logged, and the opener still reports its click afterwards.
            e.printStackTrace();
        }
    }
}
