/*
 * Each report method builds its map through event(), which sets act and scene, then the app and
 * device fields, then the ad's ids and price. The method then adds its own keys and hands the map
 * to sendEvent(). sendEvent() posts the map as JSON to logUrl without a callback, so answers and
 * failures are not seen here.
 */
package core.base.internal.service;

import android.content.Context;
import android.content.res.Configuration;

import com.torrono.sdk.TorroNo;
import com.torrono.sdk.response.AdContent;

import java.util.HashMap;

/**
 * Sends the SDK's event reports (render, impression, click, play, close, error) as JSON to the log
 * url. The config answer can switch reporting off through status.
 */
public class AdEventReporter {
    /**
     * Stays null until set; until then every event is dropped.
     */
    public static String logUrl;
    /**
     * 1 reports events, 0 sends none; set from the config answer.
     */
    public static int status = 1;

    public static void reportRendered(AdContent ad, String imageSize, String renderDuration,
                                      Context context, String gif, String scene) {
        HashMap<String, Object> map = event("rendered", ad, context, scene);
        map.put("image_size", imageSize);
        map.put("rendered_duration", renderDuration);
        map.put("gif", gif);
        sendEvent(map, context);
    }

    public static void trackImpression(AdContent ad, Context context, String scene, String hasVideo) {
        HashMap<String, Object> map = event("impression", ad, context, scene);
        map.put("is_video", hasVideo);
        sendEvent(map, context);
    }

    /**
     * A click or a control on the ad: act is e.g. "click", "overlay", "mute"; clickType says what
     * the click opened ("browser", "market", "deeplink", "apk") or is null.
     */
    public static void reportEvent(AdContent ad, Context context, String hasVideo, String clickType,
                                   String act, String scene) {
        HashMap<String, Object> map = event(act, ad, context, scene);
        map.put("is_video", hasVideo);
        if (clickType != null) {
            map.put("click_type", clickType);
        }
        sendEvent(map, context);
    }

    public static void reportPlayEvent(AdContent ad, String act, Context context, String scene) {
        HashMap<String, Object> map = event(act, ad, context, scene);
        // Play events carry their own act, such as "play_fail", plus this fixed action key.
        map.put("action", "ad_video_action");
        sendEvent(map, context);
    }

    public static void reportPlayFailed(AdContent ad, Context context, String scene) {
        reportPlayEvent(ad, "play_fail", context, scene);
    }

    public static void reportClose(AdContent ad, Context context, String scene) {
        sendEvent(event("close", ad, context, scene), context);
    }

    public static void reportError(AdContent ad, String message, Context context, String scene, int code) {
        HashMap<String, Object> map = event("error", ad, context, scene);
        map.put("code", code);
        // A null message leaves the msg key out.
        if (message != null) {
            map.put("msg", message);
        }
        sendEvent(map, context);
    }

    /**
     * "1" when the screen is in landscape, else "0".
     */
    public static String getOrientationFlag(Context context) {
        // Any other orientation, including an undefined one, counts as portrait.
        return context.getResources().getConfiguration().orientation
            == Configuration.ORIENTATION_LANDSCAPE ? "1" : "0";
    }

    public static void addAdParams(HashMap<String, Object> map, AdContent ad) {
        // With a null ad only the act, scene and context fields are sent.
        if (ad == null) {
            return;
        }
        map.put("unitid", ad.unitid);
        map.put("ad_type", ad.ad_type);
        map.put("req_id", ad.req_id);
        map.put("imp_id", ad.imp_id);
        map.put("creative_id", ad.creative_id);
        map.put("campaign_id", ad.campaign_id);
        map.put("show_type", ad.show_type);
        map.put("bid_price", ad.bid_price);
    }

    /**
     * The ad argument is not read. The fields come from TorroNo, the context and DeviceInfo, whose
     * init() and refresh() must have run or those fields go out as null.
     */
    public static void addContextParams(HashMap<String, Object> map, AdContent ad, Context context) {
        map.put("app_id", TorroNo.getAppId());
        map.put("package", context.getPackageName());
        map.put("os_ver", DeviceInfo.osVersion);
        map.put("model", DeviceInfo.model);
        map.put("network", DeviceInfo.networkType);
        map.put("orientation", getOrientationFlag(context));
        // The timestamp is taken when the map is built, before the background send.
        map.put("ts", System.currentTimeMillis());
    }

    public static void sendEvent(HashMap<String, Object> map, Context context) {
        // Both checks happen at send time, so a config answer that sets status to 0 stops all
        // later events but not those already handed to the sender.
        if (status == 1 && logUrl != null) {
            NotifyUrlSender.send(context, logUrl, null, map);
        }
    }

    private static HashMap<String, Object> event(String act, AdContent ad, Context context, String scene) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("act", act);
        map.put("scene", scene);
        addContextParams(map, ad, context);
        // Ad fields go in after the context fields; the two sets share no key, so the order does
        // not change the result.
        addAdParams(map, ad);
        return map;
    }
}
