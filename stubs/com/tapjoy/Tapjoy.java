// Stand-in for the Tapjoy offer wall SDK (com.tapjoy): connected with a user, shows the offer wall by an intent.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Tapjoy {
    public static final String ACTION_OFFER_WALL = "com.tapjoy.OFFER_WALL";
    private static final String TAG = "Tapjoy";
    private static boolean connected;
    private static String userId;

    public static void connect(Context context, String sdkKey) {
        // Connected at once; Tapjoy's connect is asynchronous and reports success later.
        connected = true;
        Log.i(TAG, "connect " + sdkKey);
    }

    public static boolean isConnected() {
        return connected;
    }

    public static void setUserID(String id) {
        userId = id;
    }

    public static void showOfferwall(Activity activity) {
        if (!connected || userId == null) {
            Log.i(TAG, "showOfferwall: not ready");
            return;
        }
        activity.startActivity(new Intent(ACTION_OFFER_WALL).putExtra("user_id", userId));
    }
}
