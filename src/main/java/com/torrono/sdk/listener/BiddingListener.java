/*
 * Callback that receives a bid price along with the id of the unit that bid.
 */
package com.torrono.sdk.listener;

public interface BiddingListener {
  void getBidding(float price, String unitId);
}
