// Stand-in for the AppsFlyer SDK (com.appsflyer): no server, so installs are organic; logs events (tag "AppsFlyer").
package com.appsflyer;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private AppsFlyerConversionListener listener;
    private String customerUserId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.listener = listener;
        Log.i(TAG, "init " + devKey);
        return this;
    }

    /**
     * Attribution here comes only from local preferences: is_first_launch is true only until
     * "launched" has been stored, whereas the SDK asks its servers.
     */
    public void start(Context context) {
        SharedPreferences prefs = prefs(context);
        boolean first = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        final Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("is_first_launch", first);
        Log.i(TAG, "start " + new TreeMap<>(data));
        final AppsFlyerConversionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onConversionDataSuccess(data));
        }
    }

    public void sendDeepLinkData(Activity activity) {
        Uri uri = activity.getIntent().getData();
        if (uri == null || listener == null) {
            return;
        }
        Map<String, String> data = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            data.put(name, uri.getQueryParameter(name));
        }
        data.put("link", uri.toString());
        Log.i(TAG, "sendDeepLinkData " + new TreeMap<>(data));
        listener.onAppOpenAttribution(data);
    }

    /**
     * Only writes to logcat, whereas the SDK sends the event to its servers.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "logEvent " + eventName + " " + (eventValues == null ? "{}" : new TreeMap<>(eventValues)));
    }

    public void setCustomerUserId(String userId) {
        customerUserId = userId;
        Log.i(TAG, "setCustomerUserId " + customerUserId);
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = prefs(context);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + (new Random().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("appsflyer_stub", Context.MODE_PRIVATE);
    }
}
