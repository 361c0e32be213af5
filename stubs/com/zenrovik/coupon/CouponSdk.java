// Stand-in for the Zenrovik coupon SDK (com.zenrovik.coupon): initialised with a user, opens the coupon screen by an intent.
package com.zenrovik.coupon;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CouponSdk {
    public static final String ACTION_COUPON = "com.zenrovik.coupon.COUPON";
    private static Context context;
    private static String userId;

    public static void init(Context context, String userId) {
        CouponSdk.context = context;
        CouponSdk.userId = userId;
        Log.i("CouponSdk", "init user_id=" + userId);
    }

    public static boolean isReady() {
        return context != null && userId != null;
    }

    public static void startCoupon(String currency) {
        if (!isReady()) {
            Log.i("CouponSdk", "startCoupon: not ready");
            return;
        }
        context.startActivity(new Intent(ACTION_COUPON).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("user_id", userId).putExtra("currency", currency));
    }
}
