// Stand-in for the Wudi ads SDK (com.zenrovik.ads): interstitials; no ad server, so none is ready.
package com.zenrovik.ads;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WudiInterstitially {
    private static final List<WudiInterstitialListener> listeners = new ArrayList<>();

    public static void init(Context context) {
        Log.d("WudiInterstitially", "init");
    }

    public static void addInterstitialListener(WudiInterstitialListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static boolean hasInterstitial() {
        return false;
    }

    public static void showInterstitial() {
        Log.d("WudiInterstitially", "no interstitial campaign is ready");
    }
}
