/*
 * Full-screen activity that rebuilds an interstitial ad from intent extras and shows it in an
 * InterstitialAdView. onCreate parses the AdContent JSON with Gson and links the view to the
 * listener registered in InterstitialAdManager.interstitialAds under the same unitId. The
 * lifecycle callbacks forward resume, stop and destroy to the view.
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

public class InterstitialAdActivity extends Activity {

    public InterstitialAdView adView;
    public String unitId;
    public AdContent adContent;
    @Override
    public void onBackPressed() {
        // Back presses are ignored until the view reports finished or is absent. After that, the
        // registered listener gets onAdClosed, a close event is reported and the activity ends.
        if (adView == null || adView.finished) {
            if(InterstitialAdManager.interstitialAds!=null &&InterstitialAdManager.interstitialAds.get(unitId)!=null &&unitId!=null) {
                InterstitialAdManager.interstitialAds.get(unitId).onAdClosed();
            }
            AdEventReporter.reportClose(adContent, this, "interstitial");
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        unitId =getIntent().getStringExtra("unitId");
        String content = getIntent().getStringExtra("adContent");
        // A missing adContent extra yields null JSON, which Gson turns into a null AdContent.
        adContent = new Gson().fromJson(content,AdContent.class);
        adView = new InterstitialAdView(this);
        adView.setAdUnitId(unitId);
        // With no listener registered for unitId, the view runs without a show listener.
        if(InterstitialAdManager.interstitialAds!=null&&InterstitialAdManager.interstitialAds.get(unitId)!=null){
            adView.setAdShowListener(InterstitialAdManager.interstitialAds.get(unitId));
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        adView.bindAd(adContent);
        setContentView(adView,params);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(adView!=null){
            adView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if(adView!=null){
            adView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(adView!=null){
            adView.destroy();
        }
    }
}
