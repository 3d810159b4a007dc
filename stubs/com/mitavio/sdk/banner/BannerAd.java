// Stand-in for the ad mediation SDK com.mitavio.sdk (not served by any registry): banner.BannerAd.
package com.mitavio.sdk.banner;

import android.app.ActivityThread;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A banner placement. loadAd hands the listener, on the main thread, a plain view that says "Ad";
 * nothing is fetched.
 */
public class BannerAd {

    private final String placementId;
    private final BannerAdListener listener;

    public BannerAd(String placementId, BannerAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    /** BANNER is the only size, so there is nothing to set. */
    public void setAdSize(AdSize adSize) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TextView view = new TextView(ActivityThread.currentApplication());
                view.setText("Ad");
                view.setGravity(Gravity.CENTER);
                view.setTextColor(Color.BLACK);
                view.setBackgroundColor(Color.LTGRAY);
                listener.onBannerAdLoaded(placementId, view);
            }
        });
    }
}
