// Stand-in for the AppsFlyer ad revenue SDK (com.appsflyer.adrevenue): logs each ad revenue (tag "AppsFlyerAdRevenue").
package com.appsflyer.adrevenue;

import android.util.Log;

import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;

import java.util.Currency;
import java.util.Map;
import java.util.TreeMap;

public class AppsFlyerAdRevenue {
    public static void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork, Currency currency,
                                    Double revenue, Map<String, String> additionalParameters) {
        // Only writes to logcat, whereas the SDK reports the revenue to its servers.
        Log.i("AppsFlyerAdRevenue", "logAdRevenue network=" + monetizationNetwork + " mediation=" + mediationNetwork
                + " currency=" + currency.getCurrencyCode() + " revenue=" + revenue + " "
                + (additionalParameters == null ? "{}" : new TreeMap<>(additionalParameters)));
    }
}
