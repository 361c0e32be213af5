/*
 * Application startup initialises the preferences, location, sharing and the AppsFlyer, OneSignal
 * and Facebook SDKs, in that order, before any activity runs. AppsFlyer's conversion and app-open
 * callbacks write attribution data and the lucky code into the preferences. The getter and reset
 * methods read or clear those keys. Facebook login starts here, but its result arrives through
 * AppActivity's CallbackManager and is passed to the GL thread as a JSON event. A static instance
 * lets other classes reach the app and its preferences.
 */
package org.cocos2dx.lua;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.mopub.common.util.Json;
import com.onesignal.OneSignal;
import com.zenrovik.ads.WudiInterstitially;
import com.zenrovik.ads.WudiRewardedVideos;
import com.zenrovik.coupon.CouponSdk;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lua.Tool.LocationTool;
import org.cocos2dx.lua.Tool.ShareUtil;

/**
 * The application: starts the SDKs and keeps the attribution and lucky code values in the
 * "lucky_money.prop" preferences.
 */
public class LuckScratchApp extends Application {
    public static final boolean DEBUG = false;
    /**
     * A mutable user id that stays empty until set elsewhere. Tapjoy and Adjoe read it when their
     * offer walls start.
     */
    public static String USER_ID = "";
    // Placeholders: the real credentials are set by the release build.
    public static final String FYBER_APP_ID = "FYBER_APP_ID";
    public static final String FYBER_SECURITY_TOKEN = "FYBER_SECURITY_TOKEN";
    static final String APPSFLYER_DEV_KEY = "APPSFLYER_DEV_KEY";
    static final String ONESIGNAL_APP_ID = "ONESIGNAL_APP_ID";

    /**
     * Set in onCreate and null before then.
     */
    private static LuckScratchApp instance;
    private SharedPreferences preferences;
    private LocationTool locationTool;

    public static LuckScratchApp GetInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Opened before AppsFlyer starts, so the conversion callbacks always find the preferences
        // set.
        preferences = getSharedPreferences("lucky_money.prop", Context.MODE_PRIVATE);
        locationTool = new LocationTool(this);
        ShareUtil.init(this);
        AppsFlyerLib.getInstance().init(APPSFLYER_DEV_KEY, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> data) {
                // Example: data {af_status=Organic} stores af_status "Organic", af_click_id "" and
                // the whole map as JSON. A missing af_status is stored as the text "null".
                preferences.edit()
                        .putString("af_status", String.valueOf(data.get("af_status")))
                        .putString("af_click_id", data.containsKey("clickid") ? String.valueOf(data.get("clickid")) : "")
                        .putString("af_attribute", Json.mapToJsonString(data))
                        .apply();
            }

            @Override
            public void onConversionDataFail(String error) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> data) {
                // Only an app-open that carries lucky_code changes anything. The clicked flag is
                // set with it and stays set until ResetLuckyCodeClicked clears it.
                String code = data.get("lucky_code");
                if (code != null) {
                    preferences.edit().putString("lucky_code", code).putBoolean("lucky_code_clicked", true).apply();
                }
            }

            @Override
            public void onAttributionFailure(String error) {
            }
        }, this);
        // Started after init, so the conversion listener is already registered.
        AppsFlyerLib.getInstance().start(this);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        AppEventsLogger.activateApp(this);
    }

    public String GetSavedUDID() {
        // Null until SaveUDID has stored one.
        return preferences.getString("udid", null);
    }

    public void SaveUDID(String udid) {
        preferences.edit().putString("udid", udid).apply();
    }

    public LocationTool GetLocationTool() {
        return locationTool;
    }

    public void InitCouponSdk(String userId) {
        CouponSdk.init(this, userId);
    }

    public boolean IsCouponSdkReady() {
        return CouponSdk.isReady();
    }

    /**
     * Returns "" when absent. ResetLuckyCode removes the code but leaves the clicked flag.
     */
    public String GetLuckyCode() {
        return preferences.getString("lucky_code", "");
    }

    public boolean IsLuckyCodeClicked() {
        return preferences.getBoolean("lucky_code_clicked", false);
    }

    public void ResetLuckyCodeClicked() {
        preferences.edit().putBoolean("lucky_code_clicked", false).apply();
    }

    public void ResetLuckyCode() {
        preferences.edit().remove("lucky_code").apply();
    }

    public void InitWudiAD() {
        WudiRewardedVideos.init(this);
        WudiInterstitially.init(this);
    }

    public String GetAFStatus() {
        // Null until conversion data has arrived, unlike the other AF getters, which default to
        // "".
        return preferences.getString("af_status", null);
    }

    public String GetAFClickId() {
        return preferences.getString("af_click_id", "");
    }

    public String GetAFAttributeToData() {
        return preferences.getString("af_attribute", "");
    }

    /**
     * The result comes back through AppActivity.manager and goes to Lua as "facebook_login".
     */
    public void FBLogin() {
        // Login needs the running activity. Without one the call does nothing and no event is
        // sent.
        AppActivity activity = AppActivity.GetInstance();
        if (activity == null) {
            return;
        }
        // Registered on each call before login starts, so the result of this login reaches this
        // callback.
        LoginManager.getInstance().registerCallback(activity.manager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                Map<String, String> map = new HashMap<>();
                map.put("status", "success");
                // Success carries user_id and token, cancel carries only the status, and error
                // carries the status and msg.
                map.put("user_id", result.getAccessToken().getUserId());
                map.put("token", result.getAccessToken().getToken());
                sendLoginEvent(map);
            }

            @Override
            public void onCancel() {
                Map<String, String> map = new HashMap<>();
                map.put("status", "cancel");
                sendLoginEvent(map);
            }

            @Override
            public void onError(FacebookException error) {
                Map<String, String> map = new HashMap<>();
                map.put("status", "error");
                map.put("msg", error.getMessage());
                sendLoginEvent(map);
            }
        });
        LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile"));
    }

    private static void sendLoginEvent(Map<String, String> map) {
        // Example: a cancel becomes {"status":"cancel"}. The JSON is built on the calling thread
        // and sent as facebook_login on the GL thread, or dropped when no live activity exists.
        final String json = Json.mapToJsonString(map);
        AppActivity.runOnGLThreadSafe(new Runnable() {
            @Override
            public void run() {
                ExtToolForAndroid.SendEvent("facebook_login", json);
            }
        });
    }

    public void FBLogout() {
        LoginManager.getInstance().logOut();
    }
}
