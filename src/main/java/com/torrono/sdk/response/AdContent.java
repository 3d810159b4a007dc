/*
 * Gson model of a single ad. It carries display text, tracking lists, media, reward data and a
 * load flag that the managers check before showing. Helper methods classify the action string and
 * pick out the first image.
 */
package com.torrono.sdk.response;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import core.base.internal.util.ListUtils;
import core.base.internal.vast.VastStruct;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdContent {


  public String unitid;
  public String desc;
  public String ad_type;
  public String title;
  public String link;
  public String platform;
  public String proxyUrl;
  public String advertiser_name;
  public String app_name;
  public String app_ver;
  public String app_size;
  public String ad_btn;
  public String imp_id;
  public String req_id;
  public String refreshInterval;
  public String deep_link;
  public int is_mute;
  public int is_cta;
  public int refresh_time;
  public int skip_after;
  public String creative_id;
  public String app_icon;
  public String action;
  public String imageId;
  public String iconId;
  public List<String> imp_trackers;
  public List<String> click_trackers;
  public String win_nurl;
  public List<Image> image;
  public Video video = new Video();
  public Reward reward_info;
  public String app_category;
  public float bid_price;
  /**
   * The managers' isReady checks read this flag, and it must be true before showAd will start an
   * activity.
   */
  public boolean isLoad;
  public String campaign_id;
  public long start;
  public String duration;
  /**
   * Because the field is transient, Gson neither writes nor reads it, so it is lost when the ad is
   * passed to an activity as JSON.
   */
  @Nullable
  public transient VastStruct mVastStruct;
  /**
   * Holds the raw text of the JSON "xml" field and is exposed only through getVast.
   */
  @SerializedName("xml")
  private String vast;

  @SerializedName("app_bundle")
  public String app_bundle;

  public int priority;

  public Boolean isLandscape;

  public String html;

  public int showtimes;

  public String show_type;

  public String ctaDesc;

  /**
   * Returns the URL of the first image, or an empty string when the list is null or empty.
   */
  public String getFirstImageUrl() {
    if (!ListUtils.isEmpty(image)) {
      return image.get(0).url;
    }
    return "";
  }


  public boolean isApkAction() {
    // Compares action case-insensitively: "APK" and "apk" both match.
    return !TextUtils.isEmpty(action) && "apk".equalsIgnoreCase(action);
  }

  public boolean isGpMarketAction() {
    return !TextUtils.isEmpty(action) && "market".equalsIgnoreCase(action);
  }

  public boolean isBrowserAction() {
    return !TextUtils.isEmpty(action) && "browser".equalsIgnoreCase(action);
  }

  public boolean isDeepLinkAction() {
    // Depends only on deep_link being non-empty, whatever the action field says.
    return !TextUtils.isEmpty(deep_link);
  }

  public String getVast() {
    return vast;
  }

  public AdContent() {
  }

}
