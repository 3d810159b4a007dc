/*
 * Gson model of one bid. It holds the price, identifiers, and the ad payload of type T, which is
 * read from the "adm" field.
 */
package com.torrono.sdk.response;

import com.google.gson.annotations.SerializedName;

public class AdBidResult<T> {
  public String id;
  public float price;
  @SerializedName("adm")
  public T adContent;
  public String cid;
  public String cirid;
  public String language;
  public String bundle;
  @SerializedName("impid")
  public String impId;
}
