// Stand-in for the cocos2d-x engine's native half of ExtToolForAndroid.SendEvent: a Robolectric shadow that logs each event and keeps it.
package org.cocos2dx.lib;

import android.util.Log;

import org.cocos2dx.lua.ExtToolForAndroid;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

@Implements(ExtToolForAndroid.class)
public class EngineEvents {
    /**
     * Every event the engine received, in order, as {name, msg}.
     */
    public static final List<String[]> EVENTS = new ArrayList<>();

    @Implementation
    public static void SendEvent(String name, String msg) {
        Log.i("Cocos2dxEngine", name + " " + msg);
        synchronized (EVENTS) {
            EVENTS.add(new String[]{name, msg});
        }
    }
}
