package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the ad service's entry point: one rewarded video per application.
 */
public class MobileAds {
    private static RewardedVideoAd sRewarded;
    private static Context sApp;

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sRewarded == null || sApp != app) {
            sRewarded = new RewardedVideoAd();
            sApp = app;
        }
        return sRewarded;
    }
}
