/*
 * Full-screen host for a rewarded ad. onCreate reads the "unitId" and "adContent" extras, builds a
 * RewardAdView for that unit, and attaches the RewardedAdListener that
 * RewardedAdManager.rewardedAds holds under the unit id. It then binds the parsed content and sets
 * the view as its content view. Resume, stop and destroy are passed on to the view.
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

public class RewardedActivity extends Activity {

    public String unitId;
    public RewardAdView adView;
    public  AdContent adContent;
    @Override
    public void onResume() {
        super.onResume();
        if (null != adView) {
            adView.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != adView) {
            adView.onStop();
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
    public void onBackPressed(){
        // Back is ignored while the view exists and its reward is not ready. Once allowed, the
        // unit's listener gets onRewardedAdClosed, the close is reported and the default back
        // handling runs.
        if (adView == null || adView.rewardReady) {
            if (RewardedAdManager.rewardedAds != null && RewardedAdManager.rewardedAds.get(unitId) != null) {
                if (unitId != null) {
                    RewardedAdManager.rewardedAds.get(unitId).onRewardedAdClosed();
                }
            }
            AdEventReporter.reportClose(adContent, this, "reward video");
            super.onBackPressed();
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
        WeakReference<Activity> activity = new WeakReference<>(this);
        Map<String, RewardedAdListener> map = RewardedAdManager.rewardedAds;
        adView.setAdUnitId(unitId);
        // No callback is set when the map is missing or has no entry for unitId.
        if (map != null && map.get(unitId) != null) {
            adView.setRewardedAdCallback(map.get(unitId));
        }

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        // The content is bound before setContentView, so the view already holds the ad when the
        // activity shows it.
        adView.bindAd(adContent);
        setContentView(adView, params);
    }
}
