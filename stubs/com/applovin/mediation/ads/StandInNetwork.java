// Stand-in for the AppLovin MAX SDK (com.applovin): the network filling every ad; tests set it.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

import java.util.HashMap;
import java.util.Map;

public class StandInNetwork {
    public static String networkName;
    public static double revenue;
    private static boolean failNext;
    private static boolean skipReward;
    static final Map<String, MaxRewardedAd> rewardedAds = new HashMap<>();

    static {
        reset();
    }

    public static void failNextLoad() {
        failNext = true;
    }

    public static void skipNextReward() {
        skipReward = true;
    }

    public static void reset() {
        networkName = "StandInNetwork";
        revenue = 0.002;
        failNext = false;
        skipReward = false;
        rewardedAds.clear();
    }

    // The ad for a load, or null when this load is set to fail.
    static MaxAd fill(MaxAdFormat format, String adUnitId) {
        if (failNext) {
            failNext = false;
            return null;
        }
        return new MaxAd(format, networkName, adUnitId, revenue);
    }

    static boolean takeSkipReward() {
        boolean skip = skipReward;
        skipReward = false;
        return skip;
    }
}
