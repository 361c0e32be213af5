// Stand-in for the Wudi ads SDK (com.zenrovik.ads): rewarded videos; no ad server, so none is ready.
package com.zenrovik.ads;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WudiRewardedVideos {
    private static final List<WudiRewardedVideoListener> listeners = new ArrayList<>();

    public static void init(Context context) {
        Log.d("WudiRewardedVideos", "init");
    }

    public static void addRewardedVideoListener(WudiRewardedVideoListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static boolean hasRewardedVideo() {
        return false;
    }

    public static void showRewardedVideo() {
        Log.d("WudiRewardedVideos", "no rewarded video campaign is ready");
    }
}
