/*
 * Checks under Robolectric that the application and activity register themselves as singletons and
 * that the thread helpers run work on the main looper and on the activity's GL looper, including
 * delayed work. A second test checks that the helpers drop all work once the activity is
 * destroyed.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

    @Test
    public void appAndActivityStartAndRunWorkOnTheirThreads() {
        assertSame(RuntimeEnvironment.getApplication(), LuckScratchApp.GetInstance());
        assertSame(activity, AppActivity.GetInstance());
        assertNotNull(activity.manager);
        final List<String> ran = new ArrayList<>();
        AppActivity.runOnUiThreadSafe(() -> ran.add("ui " + (Looper.myLooper() == Looper.getMainLooper())));
        AppActivity.runOnGLThreadSafe(() -> ran.add("gl " + (Looper.myLooper() == activity.getGLLooper())));
        AppActivity.runOnGLThreadDelaySafe(() -> ran.add("gl later"), 500);
        // idle() leaves the list with exactly two entries, so the 500 ms task is still waiting.
        // The "true" suffixes show that each task ran on its expected looper.
        idle();
        assertEquals(List.of("ui true", "gl true"), ran);
        advance(500);
        assertEquals("gl later", ran.get(2));
        // The value passed to SendEvent is recorded under its event name, the same record the
        // dialog tests later read for sync and ad events.
        ExtToolForAndroid.SendEvent("hello", "world");
        assertEquals(List.of("world"), events("hello"));
    }

    @Test
    public void helpersDoNothingWithoutALiveActivity() {
        final List<String> ran = new ArrayList<>();
        AppActivity.runOnGLThreadDelaySafe(() -> ran.add("gl later"), 500);
        // The delayed task was queued before the destroy. The list is still empty a second later,
        // so that task is dropped too, not only the calls made afterwards.
        controller.pause().stop().destroy();
        AppActivity.runOnUiThreadSafe(() -> ran.add("ui"));
        AppActivity.runOnGLThreadSafe(() -> ran.add("gl"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ran.isEmpty());
    }
}
