// Stand-in for the Wudi ads SDK (com.zenrovik.ads): callbacks of a Wudi rewarded video.
package com.zenrovik.ads;

public interface WudiRewardedVideoListener {
    void onRewardedVideoLoadSuccess();
    void onRewardedVideoStarted();
    void onRewardedVideoClicked();
    void onRewardedVideoClosed();
    void onRewardedVideoCompleted();
}
