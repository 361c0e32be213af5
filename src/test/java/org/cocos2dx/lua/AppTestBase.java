/*
 * Gives each test a freshly launched AppActivity under Robolectric, plus helpers to drive its
 * loopers and read engine events. Before each test it clears the MaxAdvertising instance,
 * StandInNetwork's static state and the recorded engine events. Nothing then carries over from an
 * earlier test in the same JVM. The activity is then built through its full lifecycle, and queued
 * work is drained before the test body runs.
 */
package org.cocos2dx.lua;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.applovin.mediation.ads.StandInNetwork;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.EngineEvents;
import org.cocos2dx.lua.advertising.MaxAdvertising;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app as Android does and reads what the engine received. Static state of the
 * singletons is reset first, as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() throws Exception {
        // Clears the private static instance by reflection, so no object bound to an earlier
        // test's activity survives into this one.
        Field instance = MaxAdvertising.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        StandInNetwork.reset();
        // Uses the same monitor that events() holds while reading the list.
        synchronized (EngineEvents.EVENTS) {
            EngineEvents.EVENTS.clear();
        }
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /**
     * Runs what is due on the main thread and the GL thread.
     */
    protected void idle() {
        // Three passes, because work run on one looper can post to the other; a single pass could
        // leave such hand-offs pending.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(activity.getGLLooper()).idle();
        }
    }

    protected void advance(long millis) {
        // idleFor moves the main clock and runs the tasks that become due; the idle() after it
        // drains whatever those tasks posted to either looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        idle();
    }

    /**
     * The messages of each event of that name, in order.
     */
    protected static List<String> events(String name) {
        List<String> messages = new ArrayList<>();
        // Copies the matching messages under the lock, so the returned list does not change when
        // later events arrive.
        synchronized (EngineEvents.EVENTS) {
            for (String[] event : EngineEvents.EVENTS) {
                if (event[0].equals(name)) {
                    messages.add(event[1]);
                }
            }
        }
        return messages;
    }
}
