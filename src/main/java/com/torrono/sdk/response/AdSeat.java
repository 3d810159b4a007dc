/*
 * Gson model of one bid seat: its name, its group, and the list of bids read from "bid".
 */
package com.torrono.sdk.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdSeat<T> {
  public String seat;
  public int group;
  @SerializedName("bid")
  public List<AdBidResult<T>> adBidResults;
}
