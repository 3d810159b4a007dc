/*
 * Hosts a rewarded ad full screen. It takes the unit id and the JSON ad content from its intent,
 * builds a RewardAdView and hands it the unit's RewardedAdListener from
 * RewardedAdManager.rewardedAds. It binds the content and makes the view its content. Resume and
 * destroy are passed on to the view.
 */
package com.torrono.sdk.ui;

import ad.reward.RewardAdView;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import core.base.internal.service.AdEventReporter;

import com.google.gson.Gson;

import com.torrono.sdk.ads.RewardedAdManager;
import com.torrono.sdk.listener.RewardedAdListener;
import com.torrono.sdk.response.AdContent;

import java.lang.ref.WeakReference;
import java.util.Map;

public class RewardedLanActivity extends Activity {
    public RewardAdView adView;
    public String unitId;
    public AdContent adContent;

    @Override
    public void onResume() {
        super.onResume();
        if (null != adView) {
            adView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != adView) {
            adView.destroy();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        unitId = getIntent().getStringExtra("unitId");
        String content = getIntent().getStringExtra("adContent");
        // Gson parses the "adContent" extra into the AdContent that bindAd
        // receives.
        adContent = new Gson().fromJson(content, AdContent.class);

        adView = new RewardAdView(this);
        WeakReference<Activity> activity = new WeakReference<Activity>(this);
        Map<String, RewardedAdListener> map = RewardedAdManager.rewardedAds;
        adView.setAdUnitId(unitId);
        // The callback is attached only when the static map exists and holds a listener for this
        // unit.
        if (null != map && null != map.get(unitId)) {
            adView.setRewardedAdCallback(map.get(unitId));
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // Binding happens before the view is set as content, so it shows the ad as soon as it
        // appears.
        adView.bindAd(adContent);
        setContentView(adView, params);

    }


    @Override
    public void onBackPressed() {
        // Until the view reports rewardReady, back presses do nothing. After that, the listener is
        // told the ad closed, a close event with the "reward video" label is sent, and the default
        // back handling runs.
        if (null == adView || adView.rewardReady) {
            if (null != RewardedAdManager.rewardedAds && null != RewardedAdManager.rewardedAds.get(unitId)) {
                if (null != unitId) {
                    RewardedAdManager.rewardedAds.get(unitId).onRewardedAdClosed();
                }
            }
            AdEventReporter.reportClose(adContent, this, "reward video");
            super.onBackPressed();
        }
    }
}
