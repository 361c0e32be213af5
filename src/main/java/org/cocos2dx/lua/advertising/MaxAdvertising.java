/*
 * Connects a Cocos2d-x Lua game to AppLovin MAX rewarded, interstitial and MREC ads, and falls
 * back to the WudiRewardedVideos and WudiInterstitially classes when no MAX ad is ready. One
 * shared instance gets the activity in init, which starts the SDK. Until the SDK's callback runs,
 * the load methods only record an ad unit id; after it, each Force method builds its ad once and
 * loads it. Rewarded and interstitial ads retry failed loads with a growing delay and reload after
 * they are hidden or fail to display. Ad outcomes reach Lua as named events posted to the GL
 * thread, and every MAX revenue callback goes through onAdRevenuePaid, which logs Firebase events
 * and keeps running revenue totals in SharedPreferences.
 */
package org.cocos2dx.lua.advertising;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.common.util.Json;
import com.zenrovik.ads.WudiInterstitialListener;
import com.zenrovik.ads.WudiInterstitially;
import com.zenrovik.ads.WudiRewardedVideoListener;
import com.zenrovik.ads.WudiRewardedVideos;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.ExtToolForAndroid;

public class MaxAdvertising implements WudiRewardedVideoListener , WudiInterstitialListener , MaxAdRevenueListener {
    /**
     * Created on the first getInstance call and shared by all callers afterwards.
     */
    private static MaxAdvertising instance;
    private static final String SHARED_PREFERENCE_NAME = "App_MaxAdRevenue";
    /**
     * Time of the first init on this install, in seconds since the epoch; it is saved in
     * SharedPreferences and marks the start of the one-day LTV window in onAdRevenuePaid.
     */
    private static long userCreateTime=0;
    private Activity activity;
    /**
     * Set only in the SDK initialization callback; the public load methods check it to decide
     * whether to load now or leave loading to that callback.
     */
    private boolean sdkInitialized;

    /**
     * Bound to the main looper, so delayed retry loads run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Failed load counts for video and interstitial; each load success resets its count to 0, and
     * the count sets the backoff exponent.
     */
    private int retryAttempt;
    private int retryAttemptInter;

    private String videoAdUnitId;
    private boolean videoLoaded;
    private MaxRewardedAd rewardedAd;
    /**
     * Set true when the user is rewarded and cleared when a video starts; its value at close is
     * sent to Lua as the "completed" flag.
     */
    private boolean videoCompleted;
    private String videoNetworkId;

    private String interAdUnitId;
    private boolean interLoaded;
    private MaxInterstitialAd interstitialAd;
    private String interNetworkId;

    /**
     * Shared by showVideo and showInter, so it records only the source of the most recent show of
     * either kind; getAdSource and both network id getters read it.
     */
    private boolean playMax;
    private String videoPreNetworkId;
    private String interPreNetworkId;

    private String nativeUnitId;
    private MaxAdView adView;
    /**
     * Set once an MREC ad has actually loaded, while nativeLoaded below only stops the view from
     * being built twice.
     */
    private boolean nativeAdLoaded;
    /**
     * Sent as the "type" field of the Custom_ad_send event for each MREC revenue callback.
     */
    private int nativeAdType=ExtToolForAndroid.NATIVE_NULL;

    private boolean nativeLoaded;
    private int nativeHeight;
    /**
     * Null until setAdsLTVThreshold runs; entry i pairs with event name i in
     * mAdsLTVThresholdEvent.
     */
    float[] mAdsLTVThreshold;
    String[] mAdsLTVThresholdEvent={
            "AdLTV_OneDay_Top50Percent",
            "AdLTV_OneDay_Top40Percent",
            "AdLTV_OneDay_Top30Percent",
            "AdLTV_OneDay_Top20Percent",
            "AdLTV_OneDay_Top10Percent",
    };

    public static MaxAdvertising getInstance() {
        if(instance == null) {
            instance = new MaxAdvertising();
        }
        return instance;
    }

    /**
     * Must run before any load or show call, since every ad is created with the stored activity.
     */
    public void init(Activity activity){
        this.activity = activity;
        SharedPreferences preferences = activity.getSharedPreferences(SHARED_PREFERENCE_NAME,Context.MODE_PRIVATE);
        userCreateTime = preferences.getLong("user_create_time", 0);
        // A stored 0 means no creation time has been saved yet, so the current time is stored;
        // later launches reuse the saved value.
        if (userCreateTime==0){
            userCreateTime = System.currentTimeMillis()/1000;
            preferences.edit().putLong("user_create_time",userCreateTime).apply();
        }
        AppLovinSdk.getInstance( activity ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( activity, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                sdkInitialized = true;
                // Ids not yet given are null here and the Force methods return; a later load call
                // then loads at once because sdkInitialized is now true.
                loadVideoForce(videoAdUnitId);
                loadInterForce(interAdUnitId);
                loadNativeForce(nativeUnitId);
            }
        });
        // Wudi callbacks come back to the WudiRewardedVideoListener and WudiInterstitialListener
        // methods of this object.
        WudiRewardedVideos.addRewardedVideoListener(this);
        WudiInterstitially.addInterstitialListener(this);
    }

    public void setUserId(String userId) {
        AppLovinSdk.getInstance(activity).setUserIdentifier(userId);
    }

    private void loadVideoForce(String videoAdUnitId){
        if (TextUtils.isEmpty(videoAdUnitId)){
            return;
        }
        if (videoLoaded){
            return;
        }
        // Set before the ad is created, so the SDK callback and a loadVideo call cannot both build
        // a rewarded ad.
        videoLoaded=true;
        rewardedAd = MaxRewardedAd.getInstance(videoAdUnitId, activity);
        rewardedAd.setRevenueListener(this);
        rewardedAd.setListener(new MaxRewardedAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                retryAttempt = 0;
                videoNetworkId = ad!=null?ad.getNetworkName():null;
                AppActivity.runOnGLThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        ExtToolForAndroid.SendEvent("onRewardedVideoLoadSuccess", "");
                    }
                });
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError e) {
                String errorMessage = "";
                // A null error leaves the message empty rather than failing on toString.
                if (e!=null){
                    errorMessage = e.toString();
                }
                Log.d("MaxAdvertising", String.format("Video onAdLoadFailed ->%s",errorMessage));
                retryAttempt++;
                // The delay is 2 to the power of the attempt count, capped at 6: attempt 1 waits 2
                // s, attempt 3 waits 8 s, and attempt 6 or later waits 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow( 2 , Math.min( 6 , retryAttempt ) ) );
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardedAd.loadAd();
                    }
                }, delayMillis);

                // A final copy, so the GL-thread runnable can capture the message.
                final String errCodeStr = errorMessage;
                AppActivity.runOnGLThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("adUnitId", adUnitId);
                        map.put("errorCode", errCodeStr);
                        ExtToolForAndroid.SendEvent("onRewardedVideoLoadFailure", Json.mapToJsonString(map));
                    }
                });
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError e) {
                // Reloads at once so another ad can be ready after a failed show.
                rewardedAd.loadAd();
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Captured now because the event is sent 100 ms later, and a new video start in
                // that time would clear the flag.
                final boolean completed = videoCompleted;

                AppActivity.runOnGLThreadDelaySafe(new Runnable() {
                    @Override
                    public void run() {
                        ExtToolForAndroid.SendEvent("onRewardedVideoClosed", String.valueOf(completed));
                    }
                }, 100);

                // Starts loading the next ad as soon as this one closes.
                rewardedAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onRewardedVideoStarted(MaxAd ad) {
                videoCompleted = false;
                // The Lua event is sent 700 ms after the video starts.
                AppActivity.runOnGLThreadDelaySafe(new Runnable() {
                    @Override
                    public void run() {
                        ExtToolForAndroid.SendEvent("onRewardedVideoStarted", "");
                    }
                }, 700);

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd ad) {

            }

            @Override
            public void onUserRewarded(MaxAd ad, MaxReward reward) {
                videoCompleted = true;
            }
        });
        rewardedAd.loadAd();
    }

    /**
     * Once a non-empty id is stored, later calls return without changing it or loading again.
     */
    public void loadVideo(String videoAdUnitId, int nEntryType){
        if(TextUtils.isEmpty(this.videoAdUnitId) == false ){
            return;
        }
        this.videoAdUnitId = videoAdUnitId;
        if (sdkInitialized){
            loadVideoForce(videoAdUnitId);
        }
    }

    @Override
    public void onRewardedVideoLoadSuccess() {
        // Uses the same event name as the MAX load path, so Lua does not need to know which source
        // loaded.
        AppActivity.runOnGLThreadSafe(new Runnable() {
            @Override
            public void run() {
                ExtToolForAndroid.SendEvent("onRewardedVideoLoadSuccess", "");
            }
        });
    }

    @Override
    public void onRewardedVideoStarted() {
        videoCompleted = false;
        AppActivity.runOnGLThreadDelaySafe(new Runnable() {
            @Override
            public void run() {
                ExtToolForAndroid.SendEvent("onRewardedVideoStarted", "");
            }
        }, 700);
    }

    @Override
    public void onRewardedVideoClicked() {

    }

    @Override
    public void onRewardedVideoClosed() {

        // Same capture as the MAX close path, so both sources report completion the same way.
        final boolean completed = videoCompleted;

        AppActivity.runOnGLThreadDelaySafe(new Runnable() {
            @Override
            public void run() {
                ExtToolForAndroid.SendEvent("onRewardedVideoClosed", String.valueOf(completed));
            }
        }, 100);

    }

    @Override
    public void onRewardedVideoCompleted() {
        videoCompleted = true;
    }

    /**
     * Gives a fixed label when no network name was recorded from the last load.
     */
    private String getMaxVideoNetworkId() {
        return TextUtils.isEmpty(videoNetworkId)?"EmptyNetworkName":videoNetworkId;
    }

    public boolean isVideoReady() {

        // True if either source has an ad ready, even though only one of them will be used by
        // showVideo.
        boolean isMax = rewardedAd != null && rewardedAd.isReady();

        return isMax || WudiRewardedVideos.hasRewardedVideo();
    }

    public void showVideo(int nEntryType){
        // MAX is chosen whenever its ad is ready; otherwise the Wudi video is shown.
        this.playMax = (rewardedAd != null && rewardedAd.isReady());
        if(this.playMax){
            // The placement string joins the entry type and the network name; entry type 3 with no
            // network name recorded gives "3_EmptyNetworkName".
            this.videoPreNetworkId = nEntryType+"_"+getMaxVideoNetworkId();
            rewardedAd.showAd(this.videoPreNetworkId);
        }
        else{
            WudiRewardedVideos.showRewardedVideo();
        }
    }

    /**
     * Returns the placement string of the last MAX show, or a fixed label when the last show went
     * to Wudi.
     */
    public String getVideoNetworkId() {
        if ( playMax )
        {
            return String.valueOf(videoPreNetworkId);
        }
        else
        {
            return "wudi_network_android";
        }
    }

    /**
     * Same build-once and retry pattern as loadVideoForce, but no load-success event is sent to
     * Lua.
     */
    public void loadInterForce(String interAdUnitId){
        if (TextUtils.isEmpty(interAdUnitId)){
            return;
        }
        if (interLoaded){
            return;
        }
        interLoaded = true;
        interstitialAd = new MaxInterstitialAd( interAdUnitId, activity );
        interstitialAd.setRevenueListener(this);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                retryAttemptInter = 0;
                interNetworkId = ad!=null?ad.getNetworkName():null;
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError e) {
                Log.d("MaxAdvertising",String.format("Inter onAdLoadFailed ->%s",e!=null?e.toString():""));
                retryAttemptInter++;
                // Same backoff as video: 2, 4, 8 and so on, up to 64 seconds.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retryAttemptInter ) ) );
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError e) {
                interstitialAd.loadAd();
            }

            @Override
            public void onAdHidden(MaxAd ad) {

                // Lua gets one dismissal event whether the interstitial came from MAX or from
                // Wudi.
                AppActivity.runOnGLThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        ExtToolForAndroid.SendEvent("onInterstitialDismissed", "");
                    }
                });

                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }
        });
        interstitialAd.loadAd();
    }

    /**
     * Keeps only the first non-empty id, as loadVideo does.
     */
    public void loadInter(String interAdUnitId){
        if(TextUtils.isEmpty(this.interAdUnitId) == false ){
            return;
        }
        this.interAdUnitId = interAdUnitId;
        if (sdkInitialized){
            loadInterForce(interAdUnitId);
        }
    }

    @Override
    public void onInterstitialLoadSuccess(){
    }

    @Override
    public void onInterstitialStarted(){

    }

    @Override
    public void onInterstitialClicked(){

    }
    /*
     * 插屏(全屏视频)
     */
    private String getMaxInterNetworkId() {
        return TextUtils.isEmpty(interNetworkId)?"EmptyNetworkName":interNetworkId;
    }

    public boolean isInterReady() {
        // Ready if either MAX or Wudi has an interstitial.
        boolean isMax = interstitialAd != null && interstitialAd.isReady();
        return isMax || WudiInterstitially.hasInterstitial();
    }

    public void showInter(int nEntryType){
        // Overwrites the flag a previous showVideo set, so getVideoNetworkId also reflects this
        // choice afterwards.
        this.playMax = (interstitialAd != null && interstitialAd.isReady());
        if(this.playMax){
            this.interPreNetworkId = nEntryType+"_"+getMaxInterNetworkId();
            interstitialAd.showAd(this.interPreNetworkId);
        }
        else{
            WudiInterstitially.showInterstitial();
        }
    }

    /**
     * Reports "max" or "wudi" for the last show of either ad type.
     */
    public String getAdSource() {
        if ( playMax )
        {
            return "max";
        }
        else
        {
            return "wudi";
        }
    }

    public String getInterNetworkId() {
        if ( playMax )
        {
            return String.valueOf(interPreNetworkId);
        }
        else
        {
            return "wudi_network_android";
        }
    }

    @Override
    public void onInterstitialClosed() {

        AppActivity.runOnGLThreadSafe(new Runnable() {
            @Override
            public void run() {
                ExtToolForAndroid.SendEvent("onInterstitialDismissed", "");
            }
        });

    }

    /**
     * Builds one MREC-format MaxAdView, sizes it to the screen and starts loading; it is not
     * attached to any layout here.
     */
    public void loadNativeForce(String nativeUnitId){
        if (TextUtils.isEmpty(nativeUnitId)){
            return;
        }
        if (nativeLoaded){
            return;
        }

        nativeLoaded = true;
        adView = new MaxAdView(nativeUnitId, MaxAdFormat.MREC, activity);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                nativeAdLoaded = true;
                // The placement takes the "100_" prefix plus the network name, and the same string
                // is sent as network_id in Custom_ad_send.
                adView.setPlacement("100_"+ad.getNetworkName());
                // A view with no parent is off screen, so auto refresh stops until getNativeView
                // starts it again.
                if (adView.getParent() == null){
                    adView.stopAutoRefresh();
                }
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });
        // Sends a Custom_ad_send event to Lua first, then runs the same revenue accounting used
        // for the full-screen ads.
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad ) {

                Map<String, String> map = new HashMap<String, String>();
                map.put("ad_source", "max");
                map.put("network_id", "100_"+ad.getNetworkName());
                map.put("type", String.valueOf(nativeAdType));
                final String json = Json.mapToJsonString(map);
                AppActivity.runOnGLThreadSafe(new Runnable() {
                    @Override
                    public void run() {
                        ExtToolForAndroid.SendEvent("Custom_ad_send", json);
                    }
                });

                //计算广告收入
                MaxAdvertising.this.onAdRevenuePaid(ad);
            }
        });

        // Set ad dimensions  -  width equals device width minus 50 dp padding, height keeps the 300x250 ratio
        final int padding = AppLovinSdkUtils.dpToPx( activity, 50 );
        int width = activity.getResources().getDisplayMetrics().widthPixels - padding;
        // Keeps the 300 by 250 ratio with integer math; a width of 1000 px gives 250 * 1000 / 300
        // = 833 px.
        int height = 250 * width / 300;

        // Set ad dimensions
        adView.setLayoutParams(new FrameLayout.LayoutParams( width, height ));

        // Transparent background
        adView.setBackgroundColor(Color.argb(0, 0, 0, 0));

        // Callers read this through getNativeHeight to reserve space before attaching the view.
        nativeHeight = height;
        adView.loadAd();
    }

    public void loadNative(String nativeUnitId){
        if(TextUtils.isEmpty(this.nativeUnitId) == false ){
            return;
        }
        this.nativeUnitId = nativeUnitId;
        if (sdkInitialized){
            loadNativeForce(nativeUnitId);
        }
    }

    public void setNativeAdType(int type){
        nativeAdType = type;
    }

    public boolean isNativeReady() {
        return adView != null && nativeAdLoaded;
    }

    /**
     * Restarts auto refresh each time the view is taken for display; returns null if
     * loadNativeForce has not built the view.
     */
    public View getNativeView(){
        if (this.adView!=null){
            this.adView.startAutoRefresh();
        }
        return this.adView;
    }

    /**
     * Stops refresh but leaves the view attached to its parent.
     */
    public void dismissNativeView(){
        if (this.adView!=null){
            this.adView.stopAutoRefresh();
        }
    }

    public int getNativeHeight(){
        return nativeHeight;
    }

    /**
     * Replaces the whole threshold array; each value is checked on its own in onAdRevenuePaid, so
     * no order among them is needed.
     */
    public void setAdsLTVThreshold(float top50_value, float top40_value, float top30_value, float top20_value, float top10_value){
        Log.d("MaxAdvertising",String.format("top50=%f top40=%f top30=%f top20=%f top10=%f",top50_value,top40_value,top30_value,top20_value,top10_value));
        mAdsLTVThreshold = new float[5];
        mAdsLTVThreshold[0]=top50_value;
        mAdsLTVThreshold[1]=top40_value;
        mAdsLTVThreshold[2]=top30_value;
        mAdsLTVThreshold[3]=top20_value;
        mAdsLTVThreshold[4]=top10_value;
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // A null ad or a missing activity skips all reporting, including the saved totals.
        if (ad==null||activity==null){
            return;
        }

        double revenue = ad.getRevenue();
        String networkName = ad.getNetworkName();

        MaxAdFormat format = ad.getFormat();

        Log.d("MaxAdvertising",String.format("onAdRevenuePaid=> revenue=%f networkName=%s",revenue,networkName));
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        {

            Bundle params = new Bundle();
            // 添加必要的广告网络哪里信息
            params.putDouble("value", revenue);
            params.putString("currency", "USD");
            params.putString("adNetwork", networkName);

            if(format != null) {
                params.putString("adFormat", format.getLabel());
            }

            // Logged once for each paid impression, with the revenue as value in USD and the
            // format label when one is present.
            analytics.logEvent("Ad_Impression_Revenue", params);
            Log.d("MaxAdvertising",String.format("Ad_Impression_Revenue=> revenue=%f",revenue));

            // Passes both the raw revenue and the full ad to ExtToolForAndroid reporting.
            ExtToolForAndroid.ReportAFWorth(revenue);
            ExtToolForAndroid.ReportAFAdWorth(ad);
        }

        SharedPreferences sharedPreferences = activity.getSharedPreferences(SHARED_PREFERENCE_NAME,Context.MODE_PRIVATE);
        // Seconds since the stored creation time; accumulation only happens within the first 86400
        // seconds, one day.
        long dateSeconds = System.currentTimeMillis()/1000 - userCreateTime;
        if (dateSeconds<=86400){
            float cacheRevenue = sharedPreferences.getFloat("AdRevenueCache", 0);
            float newCacheRevenue = (float) (cacheRevenue + revenue);
            // The first-day total keeps growing and is never reset, so each threshold can fire at
            // most once.
            sharedPreferences.edit().putFloat("AdRevenueCache", newCacheRevenue).apply();
            if (mAdsLTVThreshold!=null){
                for (int i = 0; i < mAdsLTVThreshold.length; i++) {
                    // An event fires only on the call that crosses a threshold: with a cache of
                    // 0.8 and revenue of 0.3, the total becomes 1.1, so a threshold of 1.0 fires
                    // because 0.8 < 1.0 <= 1.1. Later calls start at 1.1 and do not fire it again,
                    // and one call can cross several thresholds.
                    if (cacheRevenue<mAdsLTVThreshold[i] && newCacheRevenue>=mAdsLTVThreshold[i]){
                        Bundle params = new Bundle();
                        params.putDouble("value", mAdsLTVThreshold[i]);
                        params.putString("currency", "USD");
                        // Math.min keeps the index inside the event name array even if the
                        // threshold array were longer.
                        Log.d("MaxAdvertising",String.format("%s=> revenue=%f",mAdsLTVThresholdEvent[Math.min(i,mAdsLTVThresholdEvent.length-1)],newCacheRevenue));
                        analytics.logEvent(mAdsLTVThresholdEvent[Math.min(i,mAdsLTVThresholdEvent.length-1)], params);
                    }
                }
            }
        }

        trackAdImpressionEvent(ad,analytics);

        // Three separate running totals, each with its own threshold and its own saved key.
        trackTaichiEvent(0.01f,"001",revenue,analytics,sharedPreferences);
        trackTaichiEvent(0.03f,"003",revenue,analytics,sharedPreferences);
        trackTaichiEvent(0.05f,"005",revenue,analytics,sharedPreferences);
    }

    /**
     * Logs an ad_impression event with platform, network, format, unit id and revenue; optional
     * fields are left out when the ad gives null.
     */
    void trackAdImpressionEvent(MaxAd ad , FirebaseAnalytics analytics ) {
        Bundle params = new Bundle();
        params.putString("ad_platform", "max");


        String networkName = ad.getNetworkName();
        if ( networkName != null ) {
            params.putString("ad_source", networkName);
        }

        MaxAdFormat format = ad.getFormat();
        if ( format != null ) {
            params.putString("ad_format", format.getLabel());
        }

        String adUnitId = ad.getAdUnitId();
        if ( adUnitId != null ) {
            params.putString("ad_unit_name", adUnitId);
        }

        params.putString("currency", "USD");
        params.putDouble("value", ad.getRevenue());

        analytics.logEvent("ad_impression", params);
    }

    /**
     * Adds revenue to a saved total and, on reaching the threshold, logs the total and resets it
     * to 0. With threshold 0.01, a saved 0.006 plus 0.005 gives 0.011, so Total_Ads_Revenue_001 is
     * logged with 0.011 and the total resets; 0.006 plus 0.002 would just save 0.008.
     */
    void trackTaichiEvent(float threshold, String key, double revenue, FirebaseAnalytics analytics , SharedPreferences sharedPreferences) {
        String cacheKey = "TaichiTroasCache_" + key;
        float cacheRevenue = sharedPreferences.getFloat(cacheKey, 0);
        // The sum is stored as a float, so small amounts build up with float precision.
        float newCacheRevenue = (float) (cacheRevenue + revenue);
        if (newCacheRevenue >= threshold) {
            Bundle params = new Bundle();
            params.putDouble("value", newCacheRevenue);
            params.putString("currency", "USD");
            Log.d("MaxAdvertising", String.format("Total_Ads_Revenue_%s=> revenue=%f", key, newCacheRevenue));
            analytics.logEvent(String.format("Total_Ads_Revenue_%s", key), params);
            sharedPreferences.edit().putFloat(cacheKey, 0).apply();
        } else {
            sharedPreferences.edit().putFloat(cacheKey, newCacheRevenue).apply();
        }
    }
}
