// Stand-in for the Fyber offer wall SDK (com.fyber): started with a user, shows the offer wall by an intent.
package com.fyber;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Fyber {
    public static final String ACTION_OFFER_WALL = "com.fyber.OFFER_WALL";
    private static final String TAG = "Fyber";
    private static String startedUserId;
    private final String appId;
    private String userId;

    private Fyber(String appId) {
        this.appId = appId;
    }

    public static Fyber with(String appId, Activity activity) {
        return new Fyber(appId);
    }

    /**
     * The token is dropped here, unlike the Fyber SDK, which keeps it.
     */
    public Fyber withSecurityToken(String securityToken) {
        return this;
    }

    public Fyber withUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public void start() {
        startedUserId = userId;
        Log.i(TAG, "start " + appId + " user_id=" + userId);
    }

    public static boolean isStarted() {
        return startedUserId != null;
    }

    public static void showOfferWall(Activity activity) {
        if (!isStarted()) {
            Log.i(TAG, "showOfferWall: not started");
            return;
        }
        activity.startActivity(new Intent(ACTION_OFFER_WALL).putExtra("user_id", startedUserId));
    }
}
