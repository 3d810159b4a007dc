/*
 * Manages one rewarded unit, following the same flow as the interstitial manager. It adds extras,
 * which are passed to the loader as extraInfo, and builds the loader with type "rewarded". A keyed
 * loadAd copies the stored ad into adContent, notifies the load listener and shows it. showAd
 * starts one of two reward activities with the unit id and the ad as JSON, or reports a not-ready
 * error.
 */
package com.torrono.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;

import core.base.internal.loader.AdLoader;
import core.base.internal.loader.RewardedWinCallback;
import core.base.internal.service.AdEventReporter;
import core.base.internal.service.NotifyUrlSender;

import com.torrono.sdk.error.ErrorCode;
import com.torrono.sdk.listener.AdLoadListener;
import com.torrono.sdk.listener.BiddingListener;
import com.torrono.sdk.listener.RewardedAdListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.ui.RewardedActivity;
import com.torrono.sdk.ui.RewardedLanActivity;

import java.util.HashMap;
import java.util.Map;

public class RewardedAdManager {

  public Context context;
  public AdLoadListener listener;
  /**
   * Shared by every instance and keyed by unit id. Registering the same unit again replaces the
   * earlier listener.
   */
  public static final Map<String, RewardedAdListener> rewardedAds = new HashMap<>();
  public BiddingListener biddingListener;
  public AdLoader adLoader;
  public String unitId;
  public Map<String, String> extras;
  public AdContent adContent;
  public String adKey;


  public void loadAd(String adKey) {

    // A null or empty key, or no loader yet, builds a fresh loader. unitId, the listeners and
    // extras are read at this moment.
    if (TextUtils.isEmpty(adKey) || adLoader == null) {

        AdLoader.AdLoaderBuilder builder = new AdLoader.AdLoaderBuilder(context, unitId, "rewarded");
        builder.bidListener = biddingListener;
        builder.listener = listener;
        builder.biddingAdContentListener = this::setAdContent;
        builder.extraInfo = extras;
        adLoader = builder.build();
    } else {
        this.adKey = adKey;
        // Copies the stored ad into adContent before showAd runs, so isReady judges the keyed ad
        // rather than any earlier bidding result.
        if (adLoader.loadedAds.get(adKey) != null) {
            adContent = adLoader.loadedAds.get(adKey);
        }
        if (listener != null && adLoader.loadedAds.get(adKey) != null) {
            listener.onAdSucLoad(adLoader.loadedAds.get(adKey));
        }
        showAd(context);
    }
  }

    private void setAdContent(com.torrono.sdk.response.AdContent adContent) {
        this.adContent = adContent;
    }

    public void prepare(String unitId, BiddingListener biddingListener) {
        this.unitId = unitId;
        this.biddingListener = biddingListener;
        load();
    }

    public void showAd(Context context) {

      // When not ready, a placeholder with ad_type "reward video" is created only so the error
      // report has an ad to describe.
      if (!isReady()) {
          if (adContent == null) {
              adContent = new AdContent();
              adContent.unitid = unitId;
              adContent.ad_type = "reward video";
          }
          AdEventReporter.reportError(adContent, null, context, "reward video", ErrorCode.FLATErrorCodeAdNotReady.getCode());
          return;
      }
      Intent intent;
      // A flag of "1" selects RewardedLanActivity; any other value selects RewardedActivity.
      if (AdEventReporter.getOrientationFlag(context).equals("1")) {
          intent = new Intent(context, RewardedLanActivity.class);
      } else {
          intent = new Intent(context, RewardedActivity.class);
      }
      intent.putExtra("unitId", unitId);
      if (adContent == null && adLoader.loadedAds.get(adKey) != null) {
          adContent = adLoader.loadedAds.get(adKey);
      }
      intent.putExtra("adContent", new Gson().toJson(adContent));
      // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
      // not an Activity.
      if (!(context instanceof Activity)) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
  }


    /**
     * Sends the stored ad's win_nurl with a RewardedWinCallback, but only if both the ad and its
     * URL exist.
     */
    public void reportWin(String adKey) {

        if (adLoader != null && adLoader.loadedAds.get(adKey) != null) {
            String url = adLoader.loadedAds.get(adKey).win_nurl;
            if (url != null) {
                NotifyUrlSender.send(context, url, new RewardedWinCallback(this), null);
            }
        }
    }

  public RewardedAdManager(Context context) {
    this.context = context;

  }

  public void load() {
      loadAd(null);

  }

  public void setListener(AdLoadListener listener) {
    this.listener = listener;
  }

  public void setUnitId(String unitId) {
    this.unitId = unitId;

  }

  public void registerAd(RewardedAdListener listener) {
    rewardedAds.put(unitId, listener);
  }

  /**
   * isReady is true only for non-null content whose isLoad flag is set.
   */
  public boolean isReady() {
    return adContent != null && adContent.isLoad;
  }
}
