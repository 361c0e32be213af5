/*
 * Drives the ad bridge in ExtToolForAndroid against StandInNetwork. Each test sets that network's
 * name, revenue, failed loads or skipped rewards. The tests check the events sent back and the log
 * lines of the analytics and attribution SDKs. Time moves only through idle and advance, so event
 * timings are asserted to the millisecond. The cases cover rewarded video and interstitial show
 * cycles, revenue logging and LTV thresholds, the native bottom banner and its refresh, load
 * retry, and the fallback to the wudi source.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.StandInNetwork;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class AdsTest extends AppTestBase {

    /**
     * Counts log entries under the tag whose message starts with the given text, so only a prefix
     * of each line has to match.
     */
    private static long logs(String tag, String start) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.startsWith(start)).count();
    }

    @Test
    public void rewardedVideo() {
        StandInNetwork.networkName = "NetA";
        ExtToolForAndroid.MoPubRewardVideoLoad("video-unit", 1);
        idle();
        assertEquals(List.of(""), events("onRewardedVideoLoadSuccess"));
        assertTrue(ExtToolForAndroid.IsRewardVideoReady(1));
        ExtToolForAndroid.MoPubRewardVideoShow(3);
        idle();
        assertEquals("max", ExtToolForAndroid.GetAdSource());
        assertEquals("3_NetA", ExtToolForAndroid.GetRewardVideoAdUnitId());
        // onRewardedVideoStarted fires exactly 700 ms after the show, and onRewardedVideoClosed
        // fires 400 ms later with reward true.
        advance(699);
        assertEquals(List.of(), events("onRewardedVideoStarted"));
        advance(1);
        assertEquals(List.of(""), events("onRewardedVideoStarted"));
        advance(399);
        assertEquals(List.of(), events("onRewardedVideoClosed"));
        advance(1);
        assertEquals(List.of("true"), events("onRewardedVideoClosed"));
        // After closing, a rewarded video is ready again without another load call.
        assertTrue(ExtToolForAndroid.IsRewardVideoReady(1));
    }

    @Test
    public void interstitial() {
        StandInNetwork.networkName = "NetB";
        ExtToolForAndroid.MoPubInterstitialLoad("inter-unit");
        idle();
        assertTrue(ExtToolForAndroid.IsInterstitialReady());
        ExtToolForAndroid.MoPubInterstitialShow();
        idle();
        // Showing consumes the interstitial. It is ready again once it is dismissed 1000 ms later.
        assertFalse(ExtToolForAndroid.IsInterstitialReady());
        assertEquals("max", ExtToolForAndroid.GetAdSource());
        assertEquals("3_NetB", ExtToolForAndroid.GetInterstitialAdUnitId());
        advance(999);
        assertEquals(List.of(), events("onInterstitialDismissed"));
        advance(1);
        assertEquals(List.of(""), events("onInterstitialDismissed"));
        assertTrue(ExtToolForAndroid.IsInterstitialReady());
    }

    @Test
    public void revenue() {
        StandInNetwork.revenue = 0.006;
        ExtToolForAndroid.SetAdsLTVThreshold(0.01, 0.1, 0.2, 0.3, 0.4);
        ExtToolForAndroid.MoPubInterstitialLoad("inter-unit");
        idle();
        // Day totals 0.006, 0.012, 0.018: the top 50% threshold is crossed once, by the second.
        for (int i = 0; i < 3; i++) {
            // Each show is followed by 1000 ms, the interstitial's dismiss delay, so the next show
            // finds it ready again.
            ExtToolForAndroid.MoPubInterstitialShow();
            advance(1000);
        }
        // Every impression logs the same 0.006 once to each of four sinks, so each count is 3.
        assertEquals(3, logs("FirebaseAnalytics", "logEvent Ad_Impression_Revenue {adFormat=INTER, adNetwork=StandInNetwork, currency=USD, value=0.006}"));
        assertEquals(3, logs("FirebaseAnalytics", "logEvent ad_impression {ad_format=INTER, ad_platform=max, ad_source=StandInNetwork, ad_unit_name=inter-unit, currency=USD, value=0.006}"));
        assertEquals(3, logs("AppsFlyer", "logEvent af_purchase {af_currency=USD, af_revenue=0.006}"));
        assertEquals(3, logs("AppsFlyerAdRevenue", "logAdRevenue network=StandInNetwork mediation=applovinmax currency=USD revenue=0.006 {ad_type=INTERSTITIAL, country=US}"));
        // Matched by prefix, so only the leading digits of the logged value are fixed.
        assertEquals(1, logs("FirebaseAnalytics", "logEvent AdLTV_OneDay_Top50Percent {currency=USD, value=0.0099999"));
        assertEquals(0, logs("FirebaseAnalytics", "logEvent AdLTV_OneDay_Top40Percent"));
        // 0.012 reaches 0.01 and the cache restarts at 0, so the third 0.006 does not fire again.
        assertEquals(1, logs("FirebaseAnalytics", "logEvent Total_Ads_Revenue_001 {currency=USD, value=0.012"));
        assertEquals(1, logs("FirebaseAnalytics", "logEvent Total_Ads_Revenue_001"));
        assertEquals(0, logs("FirebaseAnalytics", "logEvent Total_Ads_Revenue_003"));
    }

    @Test
    public void nativeBanner() {
        StandInNetwork.networkName = "NetC";
        ExtToolForAndroid.MoPubNativeLoad("native-unit");
        idle();
        assertTrue(ExtToolForAndroid.IsNativeReady());
        assertEquals(List.of(), events("Custom_ad_send"));
        // Type 100 places the MAX view at the bottom of the content frame and sends Custom_ad_send
        // with network_id 100_NetC.
        ExtToolForAndroid.MoPubNativeShow(100, "");
        idle();
        // The content view's first child is the frame that the banner is added to, and the banner
        // is that frame's last child.
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertTrue(banner instanceof MaxAdView);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        String sent = "{\"network_id\":\"100_NetC\",\"ad_source\":\"max\",\"type\":\"100\"}";
        assertEquals(List.of(sent), events("Custom_ad_send"));
        // Showing the banner also logs its 0.002 revenue as NATIVE.
        assertEquals(1, logs("AppsFlyerAdRevenue", "logAdRevenue network=NetC mediation=applovinmax currency=USD revenue=0.002 {ad_type=NATIVE"));
        // Showing the same type again sends nothing new and leaves the banner in place.
        ExtToolForAndroid.MoPubNativeShow(100, "");
        idle();
        assertEquals(List.of(sent), events("Custom_ad_send"));
        assertEquals(content, banner.getParent());
        // After 30000 ms the banner refreshes and sends the same event again.
        advance(30000);
        assertEquals(List.of(sent, sent), events("Custom_ad_send"));
        // A different type, 101, detaches the old banner, and nothing more is sent in the next
        // 60000 ms.
        ExtToolForAndroid.MoPubNativeShow(101, "");
        idle();
        assertNull(banner.getParent());
        advance(60000);
        assertEquals(2, events("Custom_ad_send").size());
    }

    @Test
    public void loadFailureRetries() {
        StandInNetwork.failNextLoad();
        ExtToolForAndroid.MoPubRewardVideoLoad("video-unit", 1);
        idle();
        // A failed load reports the error text and unit id as JSON and leaves no ad ready.
        assertEquals(List.of("{\"errorCode\":\"No fill\",\"adUnitId\":\"video-unit\"}"), events("onRewardedVideoLoadFailure"));
        assertFalse(ExtToolForAndroid.IsRewardVideoReady(1));
        // The retry load succeeds exactly 2000 ms after the failure.
        advance(1999);
        assertEquals(List.of(), events("onRewardedVideoLoadSuccess"));
        advance(1);
        assertEquals(List.of(""), events("onRewardedVideoLoadSuccess"));
        assertTrue(ExtToolForAndroid.IsRewardVideoReady(1));
    }

    @Test
    public void videoClosedBeforeReward() {
        // When the reward is skipped, the video still starts but closes with false.
        StandInNetwork.skipNextReward();
        ExtToolForAndroid.MoPubRewardVideoLoad("video-unit", 1);
        idle();
        ExtToolForAndroid.MoPubRewardVideoShow(3);
        // 1100 ms covers both the start at 700 ms and the close 400 ms later.
        advance(1100);
        assertEquals(List.of(""), events("onRewardedVideoStarted"));
        assertEquals(List.of("false"), events("onRewardedVideoClosed"));
    }

    @Test
    public void wudiWhenMaxHasNothing() {
        StandInNetwork.failNextLoad();
        ExtToolForAndroid.MoPubRewardVideoLoad("video-unit", 1);
        idle();
        assertFalse(ExtToolForAndroid.IsRewardVideoReady(1));
        // With MAX empty, both shows switch the source to wudi with the wudi unit id, and each one
        // logs that no campaign is ready.
        ExtToolForAndroid.MoPubRewardVideoShow(3);
        assertEquals("wudi", ExtToolForAndroid.GetAdSource());
        assertEquals("wudi_network_android", ExtToolForAndroid.GetRewardVideoAdUnitId());
        assertEquals(1, logs("WudiRewardedVideos", "no rewarded video campaign is ready"));
        assertFalse(ExtToolForAndroid.IsInterstitialReady());
        ExtToolForAndroid.MoPubInterstitialShow();
        assertEquals("wudi", ExtToolForAndroid.GetAdSource());
        assertEquals("wudi_network_android", ExtToolForAndroid.GetInterstitialAdUnitId());
        assertEquals(1, logs("WudiInterstitially", "no interstitial campaign is ready"));
    }
}
