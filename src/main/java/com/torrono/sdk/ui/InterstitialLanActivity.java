/*
 * Activity with the same flow as InterstitialAdActivity: it reads unitId and the AdContent JSON
 * from its intent, builds an InterstitialAdView for them and fills the screen with it. The show
 * listener comes from InterstitialAdManager.interstitialAds under the same unitId, and resume,
 * stop and destroy are passed on to the view.
 */
package com.torrono.sdk.ui;

import ad.reward.InterstitialAdView;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import core.base.internal.service.AdEventReporter;

import com.torrono.sdk.ads.InterstitialAdManager;
import com.torrono.sdk.response.AdContent;
import com.google.gson.Gson;

public class InterstitialLanActivity extends Activity {

    public InterstitialAdView adView;
    public String unitId;
    public AdContent adContent;

    @Override
    public void onBackPressed() {
        // The ad cannot be dismissed with back until the view sets finished. Only then is
        // onAdClosed sent, the close reported and the activity finished.
        if (adView == null || adView.finished) {
            if (InterstitialAdManager.interstitialAds != null && InterstitialAdManager.interstitialAds.get(unitId) != null && unitId != null) {
                InterstitialAdManager.interstitialAds.get(unitId).onAdClosed();
            }
            AdEventReporter.reportClose(adContent, this, "interstitial");
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unitId = getIntent().getStringExtra("unitId");
        String content = getIntent().getStringExtra("adContent");
        // Gson returns null for a missing adContent extra, leaving adContent null.
        adContent = new Gson().fromJson(content, AdContent.class);
        adView = new InterstitialAdView(this);
        adView.setAdUnitId(unitId);
        // The view gets a show listener only when one is registered for this unitId.
        if (InterstitialAdManager.interstitialAds != null && InterstitialAdManager.interstitialAds.get(unitId) != null) {
            adView.setAdShowListener(InterstitialAdManager.interstitialAds.get(unitId));
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        adView.bindAd(adContent);
        setContentView(adView, params);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adView != null) {
            adView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }
}
