/*
 * Two helpers: one opens the system notification settings for the calling activity's package, and
 * one runs a Callable and turns any Exception into a fallback value.
 */
package org.cocos2dx.lua.Tool;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import java.util.concurrent.Callable;

public class Tool {

    /**
     * Opens this app's notification settings.
     */
    public static void settingNotification(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        activity.startActivity(intent);
    }

    /**
     * Returns what the call returns, or the fallback when it throws.
     */
    public static <T> T safetyCall(Callable<T> callable, T fallback) {
        // Example: safetyCall(() -> Integer.parseInt("x"), 0) returns 0. Errors that are not
        // Exceptions still propagate.
        try {
            return callable.call();
        } catch (Exception e) {
            e.printStackTrace();
            return fallback;
        }
    }
}
