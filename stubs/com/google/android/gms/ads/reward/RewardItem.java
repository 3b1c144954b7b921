package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ad service's reward, passed to onRewarded; nothing reads it.
 */
public interface RewardItem {
}
