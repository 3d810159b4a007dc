package com.torrono.sdk.response;

/**
 * Reward terms of a rewarded ad: the seconds to watch and the url told when the reward is earned.
 */
public class Reward {
    public int remain_sec;
    public String reward_notify_url;
}
