/*
 * Manages one native ad unit whose id and context are fixed at construction. loadAd without a key
 * builds an AdLoader of type "native" with the bid and load listeners. loadAd with a key hands the
 * loader's stored ad for that key to the load listener. There is no show step: reportWin sends the
 * stored ad's win_nurl through NotifyUrlSender.
 */
package com.torrono.sdk.ads;

import android.content.Context;
import android.text.TextUtils;

import core.base.internal.loader.AdLoader;
import core.base.internal.loader.NativeWinCallback;
import core.base.internal.service.NotifyUrlSender;

import com.torrono.sdk.listener.AdLoadListener;
import com.torrono.sdk.listener.BiddingListener;
import com.torrono.sdk.response.AdContent;

import java.util.Objects;

/**
 * Nativte 广告管理
 *
 */
public class NativeAdManager {

  public final Context context;
  public AdLoadListener listener;
  public BiddingListener biddingListener;
  public AdLoader adLoader;
  public final String unitId;


  public NativeAdManager(String unitId, Context context) {
    this.unitId = unitId;
    this.context = context;
  }

  public void loadAd(String adKey) {

      // The builder copies biddingListener and listener at build time, so set both before the
      // first load.
      if (TextUtils.isEmpty(adKey) || adLoader == null) {

          AdLoader.AdLoaderBuilder builder = new AdLoader.AdLoaderBuilder(context, unitId, "native");
          builder.bidListener = biddingListener;
          builder.listener = listener;
          adLoader = builder.build();
      } else {
          // When the key has no stored ad, the listener is still called in the else branch, and it
          // receives null.
          if (listener != null && adLoader.loadedAds.get(adKey) != null) {
              listener.onAdSucLoad(adLoader.loadedAds.get(adKey));
          } else {
              AdContent content = adLoader.loadedAds.get(adKey);
              if (listener != null) {
                  listener.onAdSucLoad(content);
              }
          }
      }
  }

    public void reportWin(String adKey) {
        if (adLoader != null && adLoader.loadedAds.get(adKey) != null) {
            String url = Objects.requireNonNull(adLoader.loadedAds.get(adKey)).win_nurl;
            if (url != null) {
                NotifyUrlSender.send(context, url, new NativeWinCallback(this), null);
            }
        }
    }

    /**
     * Stores the bidding listener and then builds the loader. The unit id comes from the
     * constructor rather than from this call.
     */
    public void prepare(BiddingListener biddingListener) {
        this.biddingListener = biddingListener;
        loadAd(null);
    }

    public void load() {
        loadAd(null);
    }


    public void setListener(AdLoadListener listener) {
        this.listener = listener;
    }

}
