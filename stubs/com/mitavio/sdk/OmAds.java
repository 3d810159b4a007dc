// Stand-in for the ad mediation SDK com.mitavio.sdk (not served by any registry): OmAds.
package com.mitavio.sdk;

import android.os.Handler;
import android.os.Looper;

/**
 * Entry point of the ad mediation SDK. Init fetches nothing and reports success on the main thread.
 */
public final class OmAds {

    /** Ad types the app asks the SDK to preload. */
    public enum AD_TYPE {
        INTERSTITIAL, REWARDED_VIDEO, PROMOTION
    }

    private OmAds() {
    }

    public static void init(InitConfiguration configuration, final InitCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
