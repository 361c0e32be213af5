// Stand-in for the AppsFlyer ad revenue SDK (com.appsflyer.adrevenue.adnetworks): ad types.
package com.appsflyer.adrevenue.adnetworks;

public enum AppsFlyerAdNetworkEventType { BANNER, INTERSTITIAL, REWARDED, NATIVE }
