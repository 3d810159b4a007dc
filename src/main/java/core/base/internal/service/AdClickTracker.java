package core.base.internal.service;

import android.os.Handler;
import android.os.Looper;

import com.torrono.sdk.TorroNo;
import com.torrono.sdk.listener.RewardedAdListener;
import com.torrono.sdk.response.AdContent;

import core.base.internal.util.ListUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calls an ad's third-party tracker urls (impressions, video marks, clicks) and its reward notice.
 */
public class AdClickTracker {
    /**
     * State of each kind of tracker: 1 once sent, 2 once a tracker of that kind was answered.
     */
    public static final Map<String, Integer> trackingStates = new ConcurrentHashMap<>();

    public static void trackClick(AdContent ad) {
        if (ad == null || ListUtils.isEmpty(ad.click_trackers)) {
            return;
        }
        trackingStates.put("reportClicks", 1);
        for (String url : ad.click_trackers) {
            sendTracking("reportClicks", url, null);
        }
    }

    /**
     * Calls one tracker url. A given listener is the rewarded ad's: it hears the reward once the
     * reward url has answered.
     */
    public static void sendTracking(String key, String url, RewardedAdListener listener) {
        NotifyUrlSender.send(TorroNo.appContext, url, (code, body) -> {
            if (code >= 200 && code < 300) {
                trackingStates.put(key, 2);
                if (listener != null) {
                    new Handler(Looper.getMainLooper()).post(listener::onUserEarnedReward);
                }
            }
        }, null);
    }
}
