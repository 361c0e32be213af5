/*
 * Robolectric tests that start the example player with an intent for one URI and drive the shadow
 * media player by advancing the main looper. RecordingActivity records every progress call and
 * error report, so the tests can check their order. The tests also read the activity's player,
 * playerView and release state directly. They cover full playback and release, lifecycle pause and
 * resume with resume disabled, and a media error reported as JSON.
 */
package com.zenrovik.ads.internal.player;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.ExoPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoAdActivityTest {

    private static final Uri URI = Uri.parse("https://ads.example/campaign.mp4");

    /** The example activity, recording what it reports. */
    public static class RecordingActivity extends CampaignVideoActivity {
        final List<String> progress = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        @Override
        public void onProgressChanged(ExoPlayer player, int position, int duration) {
            progress.add(position + "/" + duration);
        }

        @Override
        public void reportError(String detail, boolean fullscreen) {
            errors.add(fullscreen + " " + detail);
        }
    }

    private ShadowMediaPlayer media;

    private ActivityController<RecordingActivity> start(ShadowMediaPlayer.MediaInfo info) {
        // Registers the media info for the URI's data source so the shadow player can play it, and
        // keeps the shadow of the player the activity creates.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), URI), info);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media = shadow);
        // setup() takes the activity through creation and resume, so playback is already loading
        // when this returns.
        return Robolectric.buildActivity(RecordingActivity.class, new Intent(Intent.ACTION_VIEW, URI)).setup();
    }

    private static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void campaignPlaysWithProgressEachSecondThenReleasesOnce() {
        // The media is 3000 ms long and prepared after 100 ms, so idling 5000 ms plays it to the
        // end.
        ActivityController<RecordingActivity> controller = start(new ShadowMediaPlayer.MediaInfo(3000, 100));
        RecordingActivity activity = controller.get();
        idle(5000);

        // The first report has duration 0. One report per second follows, and the final position
        // is reported twice.
        assertEquals(List.of("0/0", "0/3000", "1000/3000", "2000/3000", "3000/3000", "3000/3000"), activity.progress);
        assertTrue(activity.isReleased());
        assertEquals(ShadowMediaPlayer.State.END, media.getState());
        assertEquals(View.GONE, activity.playerView.getVisibility());
        // Destroying the activity after the player is already released must add no error.
        controller.pause().stop().destroy();
        assertTrue(activity.errors.isEmpty());
    }

    @Test
    public void pauseAndResumeFollowTheLifecycleUntilResumeIsDisabled() {
        ActivityController<RecordingActivity> controller = start(new ShadowMediaPlayer.MediaInfo(10000, 100));
        RecordingActivity activity = controller.get();
        idle(1000);
        assertTrue(media.isReallyPlaying());

        controller.pause();
        // Pausing the activity clears playWhenReady and stops the actual playback.
        assertFalse(activity.player.getPlayWhenReady());
        assertFalse(media.isReallyPlaying());
        controller.resume();
        assertTrue(activity.player.getPlayWhenReady());
        assertTrue(media.isReallyPlaying());

        // With resume disabled, a lifecycle resume keeps the player paused until enableResume
        // starts it.
        activity.disableResume();
        controller.pause().resume();
        assertFalse(activity.player.getPlayWhenReady());
        activity.enableResume();
        assertTrue(activity.player.getPlayWhenReady());
    }

    @Test
    public void mediaErrorIsReportedAsJson() throws Exception {
        ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(10000, 100);
        // Schedules an IO error one second into playback.
        info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        RecordingActivity activity = start(info).get();
        idle(2000);

        assertEquals(1, activity.errors.size());
        // A report is the fullscreen flag, a space, then the JSON detail.
        String[] report = activity.errors.get(0).split(" ", 2);
        assertEquals("true", report[0]);
        JSONObject json = new JSONObject(report[1]);
        assertEquals("ERROR_CODE_IO_UNSPECIFIED", json.getString("type"));
        assertTrue(json.getString("error").contains("PlaybackException"));
        assertTrue(activity.isReleased());
        assertEquals(View.GONE, activity.playerView.getVisibility());
    }
}
