/*
 * Callbacks for when a rewarded ad opens, closes, fails to show, or earns its reward.
 */
package com.torrono.sdk.listener;

public interface RewardedAdListener extends BaseAdListener {

  void onRewardedAdOpened();

  void onRewardedAdClosed();


  void onRewardedAdFailedToShow();

  void onUserEarnedReward();
}
