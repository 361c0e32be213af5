// Stand-in for the AppsFlyer ad revenue SDK (com.appsflyer.adrevenue.adnetworks.generic): mediation networks.
package com.appsflyer.adrevenue.adnetworks.generic;

public enum MediationNetwork { applovinmax }
