// Stand-in for the Wudi ads SDK (com.zenrovik.ads): callbacks of a Wudi interstitial.
package com.zenrovik.ads;

public interface WudiInterstitialListener {
    void onInterstitialLoadSuccess();
    void onInterstitialStarted();
    void onInterstitialClicked();
    void onInterstitialClosed();
}
