// Stand-in for the ad mediation SDK com.mitavio.sdk (not served by any registry): interstitial.InterstitialAd.
package com.mitavio.sdk.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.mitavio.sdk.utils.error.Error;
import com.mitavio.sdk.utils.model.Scene;

/**
 * The interstitial. loadAd makes an ad available (nothing is fetched); showAd then reports it
 * shown and closed. As with preloading, the ad stays available after a show. The listener is told
 * on the main thread.
 */
public final class InterstitialAd {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static InterstitialAdListener listener;
    private static boolean ready;

    private InterstitialAd() {
    }

    public static void setAdListener(InterstitialAdListener adListener) {
        listener = adListener;
    }

    public static void loadAd() {
        ready = true;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onInterstitialAdAvailabilityChanged(true);
                }
            }
        });
    }

    public static boolean isReady() {
        return ready;
    }

    public static void showAd(String sceneName) {
        final Scene scene = new Scene(sceneName);
        final boolean shown = ready;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (!shown) {
                    listener.onInterstitialAdShowFailed(scene, new Error(1, "No ad loaded"));
                    return;
                }
                listener.onInterstitialAdShowed(scene);
                listener.onInterstitialAdClosed(scene);
            }
        });
    }
}
