// Stand-in for the AppLovin MAX SDK (com.applovin): an interstitial ad.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;

public class MaxInterstitialAd extends FullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        // The activity argument is ignored here, while the SDK uses it to show the ad.
        super(MaxAdFormat.INTERSTITIAL, adUnitId);
    }
}
