/*
 * Checks the bridge calls that feed third-party SDKs: analytics and revenue reports, attribution
 * and deep-link codes, user id and offer walls, Facebook login, and the signing-certificate check.
 * The SDK classes used here log each call under their own tag. Most tests therefore clear
 * ShadowLog, act through ExtToolForAndroid, and compare the exact lines per tag, in order.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.Uri;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdk;
import com.facebook.AccessToken;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class ServicesTest extends AppTestBase {

    private static List<String> logs(String tag) {
        // Keeps only the message text, in the order the lines were logged.
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void analyticsReachTheSdks() {
        ShadowLog.clear();
        // One bridge call can reach several SDKs. PostEvent logs to AppsFlyer, Firebase and
        // AppEventsLogger, while ReportAFWorth(0.5) never reaches Firebase.
        ExtToolForAndroid.PostEvent("level_up");
        ExtToolForAndroid.ReportAFWorth(0.5);
        // An MREC-format ad is reported with ad_type=NATIVE plus a country field.
        ExtToolForAndroid.ReportAFAdWorth(new MaxAd(MaxAdFormat.MREC, "StandIn", "unit", 0.25));
        ExtToolForAndroid.FyberEvent("0.35");
        // The first argument becomes the placement and the second the adNetwork of an AdImpression
        // event.
        ExtToolForAndroid.facebookEvent("inter", "unit-1");
        assertEquals(List.of("logEvent level_up {}", "logEvent af_purchase {af_currency=USD, af_revenue=0.5}",
                "logEvent af_purchase {af_currency=USD, af_revenue=0.35}"), logs("AppsFlyer"));
        assertEquals(List.of("logAdRevenue network=StandIn mediation=applovinmax currency=USD revenue=0.25"
                + " {ad_type=NATIVE, country=US}"), logs("AppsFlyerAdRevenue"));
        assertEquals(List.of("logEvent level_up {}", "logEvent purchase {currency=USD, value=0.35}"),
                logs("FirebaseAnalytics"));
        assertEquals(List.of("logEvent level_up", "logPurchase 0.5 USD {currency=USD, value=0.5}",
                "logPurchase 0.35 USD {currency=USD, value=0.35}",
                "logEvent AdImpression {adNetwork=unit-1, placement=inter}"), logs("AppEventsLogger"));
    }

    @Test
    public void badWorthGivesZeroAndNoFormatNoAdType() {
        ShadowLog.clear();
        // A null format drops only ad_type from the revenue line.
        ExtToolForAndroid.ReportAFAdWorth(new MaxAd(null, "StandIn", "unit", 0.25));
        assertEquals(List.of("logAdRevenue network=StandIn mediation=applovinmax currency=USD revenue=0.25"
                + " {country=US}"), logs("AppsFlyerAdRevenue"));
        // A worth that does not parse is reported as 0.0 to Firebase and as 0 to AppEventsLogger's
        // purchase.
        ExtToolForAndroid.FyberEvent("abc");
        assertEquals(List.of("logEvent purchase {currency=USD, value=0.0}"), logs("FirebaseAnalytics"));
        assertEquals(List.of("logPurchase 0 USD {currency=USD, value=0.0}"), logs("AppEventsLogger"));
    }

    @Test
    public void attributionAndLuckyCode() throws Exception {
        // With no attribution data, the install counts as organic, the click id is empty and
        // af_status reads Organic.
        assertTrue(ExtToolForAndroid.IsOrganic());
        assertEquals("", ExtToolForAndroid.GetAFClickId());
        assertEquals("Organic", new JSONObject(ExtToolForAndroid.GetAFAttributeToData()).getString("af_status"));
        assertEquals("", ExtToolForAndroid.GetLuckyCodeGuideInfo());
        assertFalse(ExtToolForAndroid.IsLuckyCodeClicked());
        // Launching a second AppActivity whose data carries a lucky_code parameter stores that
        // code and sets the clicked flag. ResetLuckyCodeGuide clears both.
        ActivityController<AppActivity> opened = Robolectric.buildActivity(AppActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://lucky.example/open?lucky_code=ABC"))).setup();
        assertEquals("ABC", ExtToolForAndroid.GetLuckyCodeGuideInfo());
        assertTrue(ExtToolForAndroid.IsLuckyCodeClicked());
        ExtToolForAndroid.ResetLuckyCodeGuide();
        assertEquals("", ExtToolForAndroid.GetLuckyCodeGuideInfo());
        assertFalse(ExtToolForAndroid.IsLuckyCodeClicked());
        // newIntent delivers a link to the already-created activity, and its code replaces the
        // reset state.
        opened.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://lucky.example/open?lucky_code=XYZ")));
        assertEquals("XYZ", ExtToolForAndroid.GetLuckyCodeGuideInfo());
        assertTrue(ExtToolForAndroid.IsLuckyCodeClicked());
    }

    @Test
    public void userIdAndOfferWalls() throws Exception {
        // One SetUserId call reaches every SDK. It reaches the offer-wall and coupon inits and
        // AppsFlyer's customer id. It also sets AppLovin's user identifier, which is read back
        // through its private field.
        ExtToolForAndroid.SetUserId("u42");
        assertTrue(logs("Fyber").contains("start FYBER_APP_ID user_id=u42"));
        assertTrue(logs("CouponSdk").contains("init user_id=u42"));
        assertTrue(logs("AppsFlyer").contains("setCustomerUserId u42"));
        Field max = AppLovinSdk.class.getDeclaredField("userIdentifier");
        max.setAccessible(true);
        assertEquals("u42", max.get(AppLovinSdk.getInstance(activity)));
        // Each offer wall is started from the activity with the user id as an extra.
        ExtToolForAndroid.StartFyber();
        Intent wall = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.fyber.OFFER_WALL u42", wall.getAction() + " " + wall.getStringExtra("user_id"));
        assertTrue(ExtToolForAndroid.IsTopJoyReady());
        ExtToolForAndroid.StartTopJoy();
        wall = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tapjoy.OFFER_WALL u42", wall.getAction() + " " + wall.getStringExtra("user_id"));
        assertTrue(ExtToolForAndroid.IsAdjoeReady());
        ExtToolForAndroid.StartAdjoe();
        assertEquals("io.adjoe.sdk.OFFER_WALL", shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(ExtToolForAndroid.IsCouponReady());
        ExtToolForAndroid.StartCoupon("USD");
        idle();
        // The coupon screen is started from the application after idle(), so it carries
        // FLAG_ACTIVITY_NEW_TASK, which Android requires when a non-activity context starts an
        // activity.
        wall = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("com.zenrovik.coupon.COUPON u42 USD", wall.getAction() + " " + wall.getStringExtra("user_id")
                + " " + wall.getStringExtra("currency"));
        assertTrue((wall.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // InitWudiAD logs exactly one init line under each of its two tags.
        ExtToolForAndroid.InitWudiAD();
        assertEquals(List.of("init"), logs("WudiRewardedVideos"));
        assertEquals(List.of("init"), logs("WudiInterstitially"));
    }

    @Test
    public void facebookLoginAndLogout() throws Exception {
        ExtToolForAndroid.LoginFacebook();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(64206, login.requestCode);
        // Returning a token and user id makes the app post a facebook_login event whose JSON has
        // status success and those values. It also sets the current AccessToken, which logout then
        // clears.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK,
                new Intent().putExtra("access_token", "tok").putExtra("user_id", "fb1"));
        idle();
        JSONObject result = new JSONObject(events("facebook_login").get(0));
        assertEquals("success fb1 tok", result.getString("status") + " " + result.getString("user_id")
                + " " + result.getString("token"));
        assertEquals("tok", AccessToken.getCurrentAccessToken().getToken());
        ExtToolForAndroid.LogoutFacebook();
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void signatureCheck() throws Exception {
        String pkg = activity.getPackageName();
        // The package's signatures are replaced with one built from these bytes. The expected
        // digest is their SHA-256 written as 64 lowercase hex digits; %064x zero-pads, so a
        // leading zero byte keeps its place.
        byte[] cert = "stand-in certificate".getBytes(StandardCharsets.UTF_8);
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(pkg).signatures =
                new Signature[]{new Signature(cert)};
        String digest = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(cert)));
        String good = new JSONObject().put(pkg, digest).toString();
        // A JSON map from the package name to that digest passes and gives an empty error string.
        assertTrue(ExtToolForAndroid.CheckSignature(good));
        assertEquals("", ExtToolForAndroid.GetSignatureError(good));
        String other = new JSONObject().put(pkg, "ab".repeat(32)).toString();
        // Any other digest fails, and the error JSON reports the package and the real digest,
        // compared ignoring case.
        assertFalse(ExtToolForAndroid.CheckSignature(other));
        JSONObject error = new JSONObject(ExtToolForAndroid.GetSignatureError(other));
        assertEquals(pkg, error.getString("package"));
        assertTrue(digest.equalsIgnoreCase(error.getString("signature")));
        // Input that is not JSON makes the check return false rather than throw.
        assertFalse(ExtToolForAndroid.CheckSignature("{not json"));
    }
}
