// Stand-in for the AppLovin MAX SDK (com.applovin): a rewarded ad, one per unit id.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;

public class MaxRewardedAd extends FullscreenAd {
    private MaxRewardedAd(String adUnitId) {
        super(MaxAdFormat.REWARDED, adUnitId);
    }

    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        // The activity argument is ignored here, unlike in the SDK.
        return StandInNetwork.rewardedAds.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }
}
