// Stand-in for the ad mediation SDK com.mitavio.sdk (not served by any registry): video.RewardedVideoAd.
package com.mitavio.sdk.video;

import android.os.Handler;
import android.os.Looper;

import com.mitavio.sdk.utils.error.Error;
import com.mitavio.sdk.utils.model.Scene;

/**
 * The rewarded video. loadAd makes an ad available (nothing is fetched); showAd then reports it
 * shown, started, ended, rewarded and closed. As with preloading, the ad stays available after a
 * show. The listener is told on the main thread.
 */
public final class RewardedVideoAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static RewardedVideoListener listener;
    private static boolean ready;

    private RewardedVideoAd() {
    }

    public static void setAdListener(RewardedVideoListener adListener) {
        listener = adListener;
    }

    public static void loadAd() {
        ready = true;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRewardedVideoAvailabilityChanged(true);
                }
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    public static void showAd() {
        final Scene scene = new Scene("Default");
        final boolean shown = ready;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!shown) {
                    listener.onRewardedVideoAdShowFailed(scene, new Error(1, "No ad loaded"));
                    return;
                }
                listener.onRewardedVideoAdShowed(scene);
                listener.onRewardedVideoAdStarted(scene);
                listener.onRewardedVideoAdEnded(scene);
                listener.onRewardedVideoAdRewarded(scene);
                listener.onRewardedVideoAdClosed(scene);
            }
        });
    }
}
