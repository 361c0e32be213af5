// Stand-in for the OneSignal push SDK (com.onesignal): logs what it receives (tag "OneSignal").
package com.onesignal;

import android.content.Context;
import android.util.Log;

public class OneSignal {
    private static final String TAG = "OneSignal";

    public static void initWithContext(Context context) {
        Log.i(TAG, "initWithContext " + context.getPackageName());
    }

    public static void setAppId(String appId) {
        Log.i(TAG, "setAppId " + appId);
    }

    public static void sendTag(String key, String value) {
        // Only logged; OneSignal itself would save the tag on its servers.
        Log.i(TAG, "sendTag " + key + "=" + value);
    }

    public static void setEmail(String email) {
        Log.i(TAG, "setEmail " + email);
    }
}
