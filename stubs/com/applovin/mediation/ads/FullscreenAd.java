// Stand-in for the AppLovin MAX SDK (com.applovin): load and show of full-screen ads.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.*;

abstract class FullscreenAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MaxAdFormat format;
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    private boolean ready;

    FullscreenAd(MaxAdFormat format, String adUnitId) {
        this.format = format;
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        // The fill comes from StandInNetwork with no request, and the result is delivered on a
        // later main-looper turn.
        MaxAd loaded = StandInNetwork.fill(format, adUnitId);
        handler.post(() -> {
            if (loaded == null) {
                listener.onAdLoadFailed(adUnitId, new MaxError("No fill"));
            } else {
                ad = loaded;
                ready = true;
                listener.onAdLoaded(loaded);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd(String placement) {
        if (!ready) {
            handler.post(() -> listener.onAdDisplayFailed(ad, new MaxError("No ad ready")));
            return;
        }
        ready = false;
        MaxAd shown = ad;
        boolean rewarded = format == MaxAdFormat.REWARDED;
        boolean reward = rewarded && !StandInNetwork.takeSkipReward();
        handler.post(() -> {
            listener.onAdDisplayed(shown);
            if (rewarded) {
                MaxRewardedAdListener l = (MaxRewardedAdListener) listener;
                l.onRewardedVideoStarted(shown);
                if (reward) {
                    l.onRewardedVideoCompleted(shown);
                    l.onUserRewarded(shown, new MaxReward());
                }
            }
            if (revenueListener != null) {
                revenueListener.onAdRevenuePaid(shown);
            }
        });
        // The ad plays for a second before the user closes it.
        handler.postDelayed(() -> listener.onAdHidden(shown), 1000);
    }
}
