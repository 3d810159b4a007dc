/*
 * Manages one interstitial unit. prepare or load builds an AdLoader of type "video" that carries
 * the bid, load and bidding-content listeners; the bidding-content callback stores the chosen
 * AdContent in this manager. A later loadAd with a key fetches that ad from the loader's loadedAds
 * map, passes it to the load listener and shows it. showAd reports a not-ready error when isReady
 * is false; otherwise it starts one of two activities, passing the unit id and the ad as JSON.
 */
package com.torrono.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;

import core.base.internal.loader.AdLoader;
import core.base.internal.loader.InterstitialWinCallback;
import core.base.internal.service.AdEventReporter;
import core.base.internal.service.NotifyUrlSender;

import com.torrono.sdk.error.ErrorCode;
import com.torrono.sdk.listener.AdLoadListener;
import com.torrono.sdk.listener.AdShowListener;
import com.torrono.sdk.listener.BiddingListener;
import com.torrono.sdk.response.AdContent;
import com.torrono.sdk.ui.InterstitialAdActivity;
import com.torrono.sdk.ui.InterstitialLanActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 全屏广告管理
 *
 */
public class InterstitialAdManager {

  public Context context;
  public AdLoadListener listener;
  public BiddingListener biddingListener;
  public AdLoader adLoader;
  public String unitId;
  public String adKey;


  /**
   * Shared by every instance and keyed by unit id. registerAd stores the listener under the
   * current unitId, so registering twice for the same unit replaces the first listener.
   */
  public static Map<String, AdShowListener> interstitialAds = new HashMap<>();
  public AdContent adContent;

  public void loadAd(String adKey) {
      // A null or empty key, or no loader yet, builds a fresh loader. The builder reads unitId and
      // the listener fields now, so set them before loading.
      if (TextUtils.isEmpty(adKey) || adLoader == null) {
          //预加载
          AdLoader.AdLoaderBuilder builder = new AdLoader.AdLoaderBuilder(context, unitId, "video");
          builder.bidListener = biddingListener;
          builder.biddingAdContentListener = this::setAdContent;
          builder.listener = listener;
          adLoader = builder.build();
      } else {
          // A key selects an already loaded ad. showAd then runs at once with the context given to
          // the constructor, not a caller-supplied one.
          this.adKey = adKey;
          if (listener != null && adLoader.loadedAds.get(adKey) != null) {
              listener.onAdSucLoad(adLoader.loadedAds.get(adKey));
          }
          showAd(context);
      }
  }

    private void setAdContent(com.torrono.sdk.response.AdContent adContent) {
        this.adContent = adContent;
    }

    /**
     * Sets the unit id before load because the loader is built with whatever unitId holds at that
     * moment.
     */
    public void prepare(String unitId, BiddingListener biddingListener) {
    this.unitId = unitId;
    this.biddingListener = biddingListener;
    load();
  }


  public void showAd(Context context) {
    // An ad stored under adKey takes precedence over content delivered by the bidding callback.
    if (adLoader != null && adLoader.loadedAds.get(adKey) != null) {
        adContent = adLoader.loadedAds.get(adKey);
    }
    // Not ready means there is no content, or the content's isLoad is false. In that case a
    // placeholder with unitid and ad_type "interstitial" is created only so the error report has
    // an ad to describe.
    if (!isReady()) {
        if (adContent == null) {
            adContent = new AdContent();
            adContent.unitid = unitId;
            adContent.ad_type = "interstitial";
        }
        AdEventReporter.reportError(adContent, null, context, "interstitial", ErrorCode.FLATErrorCodeAdNotReady.getCode());
      return;
    }
    Intent intent;
    // A flag of "1" selects InterstitialLanActivity; any other value selects
    // InterstitialAdActivity.
    if (AdEventReporter.getOrientationFlag(context).equals("1")) {
        intent = new Intent(context, InterstitialLanActivity.class);
    } else {
        intent = new Intent(context, InterstitialAdActivity.class);
    }
    intent.putExtra("unitId", unitId);
    // 添加预加载的数据
    if (adContent == null && adLoader.loadedAds.get(adKey) != null) {
        adContent = adLoader.loadedAds.get(adKey);
    }
      // The activity receives the ad as a Gson JSON string under "adContent".
      intent.putExtra("adContent", new Gson().toJson(adContent));
      // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
      // not an Activity.
      if (!(context instanceof Activity)) {
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
  }


    /**
     * Sends the win_nurl of the ad stored under adKey, if that ad exists and has a URL. Otherwise
     * it does nothing.
     */
    public void reportWin(String adKey) {
        if (adLoader != null && adLoader.loadedAds.get(adKey) != null) {
            String url = adLoader.loadedAds.get(adKey).win_nurl;
            if (url != null) {
                NotifyUrlSender.send(context, url, new InterstitialWinCallback(this), null);
            }
        }
    }

  public InterstitialAdManager(Context context) {
    this.context = context;

  }

  public void load() {
      loadAd(null);
  }

  public void setListener(AdLoadListener listener) {
    this.listener = listener;
  }

  public void registerAd(AdShowListener listener) {
    interstitialAds.put(unitId, listener);
  }

  public void setUnitId(String unitId) {
    this.unitId = unitId;
  }

  public boolean isReady() {
    return adContent != null && adContent.isLoad;
  }
}
