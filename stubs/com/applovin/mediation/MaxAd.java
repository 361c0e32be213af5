// Stand-in for the AppLovin MAX SDK (com.applovin): an ad served by the stand-in network.
package com.applovin.mediation;

/**
 * Here a constructed class; in the AppLovin SDK MaxAd is an interface.
 */
public class MaxAd {
    private final MaxAdFormat format;
    private final String networkName;
    private final String adUnitId;
    private final double revenue;

    public MaxAd(MaxAdFormat format, String networkName, String adUnitId, double revenue) {
        this.format = format;
        this.networkName = networkName;
        this.adUnitId = adUnitId;
        this.revenue = revenue;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double getRevenue() {
        return revenue;
    }
}
