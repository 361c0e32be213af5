/*
 * Writes a throwable's full stack trace to the Android log as one error entry under a single fixed
 * tag.
 */
package com.zenrovik.ads.internal;

public class Log {

    private static final String TAG = "ZenrovikAds";

    /**
     * Logs the stack trace of the throwable as an error.
     */
    public static void printStackTrace(Throwable throwable) {
        android.util.Log.e(TAG, IOUtils.printStackTrace(throwable));
    }
}
