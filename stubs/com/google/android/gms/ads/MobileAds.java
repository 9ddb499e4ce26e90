// Stand-in for Google Mobile Ads (not served by any registry here): the service's entry point. No
// network is used; every ad loads at once (on the main thread, after the call returns).
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {

    private MobileAds() {
    }

    /**
     * Does nothing in this stub; the real call starts the SDK.
     */
    public static void initialize(Context context, String applicationId) {
    }

    /**
     * Gives a new ad on every call here, unlike the real SDK, which returns one shared instance.
     */
    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
