// Stand-in for the adjoe offer wall SDK (io.adjoe.sdk): initialised with a user, gives the offer wall intent.
package io.adjoe.sdk;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Adjoe {
    public static final String ACTION_OFFER_WALL = "io.adjoe.sdk.OFFER_WALL";
    private static String userId;

    public static void init(Context context, String sdkHash, String userId) {
        Adjoe.userId = userId;
        Log.i("Adjoe", "init " + sdkHash + " user_id=" + userId);
    }

    public static boolean isInitialized() {
        return userId != null;
    }

    public static Intent getOfferwallIntent(Context context) {
        if (!isInitialized()) {
            throw new IllegalStateException("Adjoe is not initialized");
        }
        return new Intent(ACTION_OFFER_WALL).putExtra("user_id", userId);
    }
}
