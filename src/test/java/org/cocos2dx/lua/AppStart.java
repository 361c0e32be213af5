/*
 * Runs one scripted session on the launched app. It calls several static bridge methods in the
 * order a Lua script would and prints what they return, then prints every name and message pair
 * the engine recorded.
 */
package org.cocos2dx.lua;

import org.cocos2dx.lib.EngineEvents;
import org.junit.Test;

/**
 * The start: Android (Robolectric) starts LuckScratchApp and AppActivity, then this host makes a
 * few bridge calls as the Lua side would and prints what comes back and what the engine received.
 * Run: mvn -q test -Dtest=AppStart
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        System.out.println("GetDeviceInfo -> " + ExtToolForAndroid.GetDeviceInfo());
        System.out.println("MsgToJson -> " + ExtToolForAndroid.MsgToJson("ad-1", "hello"));
        System.out.println("GetBundleID -> " + ExtToolForAndroid.GetBundleID());
        ExtToolForAndroid.MoPubRewardVideoLoad("rewarded-unit", 1);
        // The load is only queued, so both loopers are drained before readiness is read.
        idle();
        System.out.println("IsRewardVideoReady -> " + ExtToolForAndroid.IsRewardVideoReady(1));
        ExtToolForAndroid.MoPubRewardVideoShow(3);
        // Moves the main looper's clock 1.5 seconds forward so tasks delayed up to that long run
        // before the ad source is read.
        advance(1500);
        System.out.println("GetAdSource -> " + ExtToolForAndroid.GetAdSource());
        for (String[] event : EngineEvents.EVENTS) {
            System.out.println("SendEvent(" + event[0] + ", " + event[1] + ")");
        }
    }
}
