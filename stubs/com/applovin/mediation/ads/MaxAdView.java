// Stand-in for the AppLovin MAX SDK (com.applovin): an ad view paying an impression every 30 s while shown.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.FrameLayout;

import com.applovin.mediation.*;

public class MaxAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MaxAdFormat format;
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private String placement;
    private MaxAd ad;
    private boolean refreshing = true;
    private long nextImpression;
    private final Runnable impression = new Runnable() {
        @Override
        public void run() {
            listener.onAdDisplayed(ad);
            revenueListener.onAdRevenuePaid(ad);
            nextImpression = SystemClock.uptimeMillis() + 30000;
            handler.postAtTime(this, nextImpression);
        }
    };

    public MaxAdView(String adUnitId, MaxAdFormat format, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * The placement is stored here but never read, whereas the SDK passes it on to its reporting.
     */
    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public void loadAd() {
        // The fill comes from StandInNetwork with no network request.
        MaxAd loaded = StandInNetwork.fill(format, adUnitId);
        handler.post(() -> {
            if (loaded == null) {
                listener.onAdLoadFailed(adUnitId, new MaxError("No fill"));
            } else {
                ad = loaded;
                listener.onAdLoaded(loaded);
                show();
            }
        });
    }

    public void startAutoRefresh() {
        refreshing = true;
        show();
    }

    public void stopAutoRefresh() {
        refreshing = false;
        handler.removeCallbacks(impression);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        show();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(impression);
    }

    // Resumes the impressions when the ad is loaded, attached and refreshing; the next is due 30 s after the last.
    private void show() {
        handler.removeCallbacks(impression);
        if (ad != null && refreshing && isAttachedToWindow()) {
            handler.postAtTime(impression, nextImpression);
        }
    }
}
