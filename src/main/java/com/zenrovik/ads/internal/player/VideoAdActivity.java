/*
 * Plays one campaign video in an ExoPlayer shown in a StyledPlayerView with its on-screen controls
 * hidden. loadCampaign builds and prepares the player and registers the activity as its listener;
 * onPlaybackStateChanged then routes each state to a hook: READY may start playback, while ENDED
 * and errors release the player and hide the view. updateProgress reports position and duration
 * through onProgressChanged and reschedules itself by posting progressRunnable on the view.
 * Lifecycle callbacks and the enable/disable methods toggle playWhenReady, gated by the
 * resumeAllowed and released flags.
 */
package com.zenrovik.ads.internal.player;

import android.app.Activity;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.TracksInfo;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoSize;
import com.zenrovik.ads.R;
import com.zenrovik.ads.internal.IOUtils;
import com.zenrovik.ads.internal.Log;
import com.zenrovik.ads.internal.model.UICampaign;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * An activity that plays a campaign video with an {@link ExoPlayer} instance.
 */
public class VideoAdActivity extends Activity implements Player.Listener {

    /**
     * Lower bound on the delay between progress updates, so fast playback speeds cannot shrink the
     * polling period below 200 ms.
     */
    public static final int MIN_UPDATE_INTERVAL_MS = 200;

    /**
     * Defines how often the progress is updated.
     */
    public static final long POSITION_UPDATE_INTERVAL_MS = 1000L;

    /**
     * Null until loadCampaign runs; it is assigned before playerView, so updateProgress can
     * dereference it once playerView is non-null.
     */
    public ExoPlayer player;

    public StyledPlayerView playerView;

    /**
     * Records whether playback should run: cleared by pausePlayback, set by resumePlayback, and
     * read by onPlayerReady to decide whether to start once the player becomes ready.
     */
    public boolean playOnResume = true;

    /**
     * Gate checked first in resumePlayback; while false, resume requests change nothing.
     */
    public boolean resumeAllowed = true;

    /**
     * Set once by release; after that pausePlayback and resumePlayback return without touching the
     * player.
     */
    public boolean released = false;

    /**
     * Time at which playback was prepared.
     */
    public long preparedAtMs;

    /**
     * Returns whether the player has been released.
     */
    public boolean isReleased() { return released; }

    /**
     * Releases the player once.
     */
    public void release() {
        // The flag makes release idempotent, so onPlaybackEnded, onPlayerError and onDestroy can
        // all call it in turn.
        if (released) return;
        released = true;
        if (null != player) player.release();
    }

    /**
     * Immediately pauses the current content visualisation (both visualisation and sound).
     */
    public void pausePlayback() {
        if (released) return;
        playOnResume = false;
        // An ended player is left alone; only its playWhenReady flag is changed, and nothing is
        // sought or stopped.
        if (null != getPlayer() && Player.STATE_ENDED != getPlayer().getPlaybackState()) {
            getPlayer().setPlayWhenReady(false);
        }
    }

    /**
     * Immediately resumes the current content visualisation (both visualisation and sound).
     */
    public void resumePlayback() {
        // Because this check comes before playOnResume is set, a resume after disableResume leaves
        // playOnResume false.
        if (!resumeAllowed) return;
        if (released) return;
        playOnResume = true;
        // Refreshes progress and restarts the polling chain before playback resumes.
        updateProgress();
        if (null != getPlayer() && Player.STATE_ENDED != getPlayer().getPlaybackState()) {
            getPlayer().setPlayWhenReady(true);
        }
    }

    /**
     * Disallows resuming and pauses playback.
     */
    public void disableResume() {
        resumeAllowed = false;
        pausePlayback();
    }

    /**
     * Allows resuming again and resumes playback.
     */
    public void enableResume() {
        resumeAllowed = true;
        resumePlayback();
    }

    /**
     * Returns the player instance.
     */
    public ExoPlayer getPlayer() {
        return player;
    }

    // Unset or minimal times count as zero.
    private int toSafeInt(long l) {
        // Unknown times map to 0, so a live or not-yet-loaded duration reports as zero; other
        // values are narrowed to int milliseconds.
        if (l == C.TIME_UNSET || l == Long.MIN_VALUE) {
            return 0;
        } else {
            return (int) l;
        }
    }

    /**
     * Reports the clamped position and duration, then posts at most one follow-up progressRunnable
     * whose delay depends on playback state and speed.
     */
    public void updateProgress() {
        if (null == playerView) return;
        long duration = player.getDuration(), position = player.getCurrentPosition();
        int tDuration = toSafeInt(duration);
        // Position never exceeds duration; e.g. duration unset (0) and position 5000 gives
        // tPosition 0.
        int tPosition = Math.min(toSafeInt(position), tDuration);

        onProgressChanged(player, tPosition, tDuration);

        // Clearing any pending callback first keeps a single progress chain alive however often
        // this method is called.
        playerView.removeCallbacks(progressRunnable);
        // Polling stops only at the end of a known duration; with duration 0 (unknown) it keeps
        // going.
        if (tDuration == tPosition && 0 != tDuration) {
            return;
        }
        int playbackState = null == player ? Player.STATE_IDLE : player.getPlaybackState();
        if (playbackState == Player.STATE_READY && player.getPlayWhenReady()) {
            long delayMs;
            float playbackSpeed = player.getPlaybackParameters().speed;
            // Aligns the next update to the next whole second of position: position 2300 gives
            // 1000 - 300 = 700 ms; at speed 2 that becomes 350 ms, and at speed 0.5 it becomes
            // 1400 ms, clamped to 1000.
            delayMs = Math.min(POSITION_UPDATE_INTERVAL_MS, POSITION_UPDATE_INTERVAL_MS - (position % POSITION_UPDATE_INTERVAL_MS));
            if (playbackSpeed > 0) {
                delayMs = (long) (delayMs / playbackSpeed);
            } else {
                // A zero speed would divide by zero, so the full interval is used instead.
                delayMs = POSITION_UPDATE_INTERVAL_MS;
            }
            delayMs = Util.constrainValue(delayMs, MIN_UPDATE_INTERVAL_MS, POSITION_UPDATE_INTERVAL_MS);
            playerView.postDelayed(progressRunnable, delayMs);
        } else if (playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE) {
            playerView.postDelayed(progressRunnable, POSITION_UPDATE_INTERVAL_MS);
        }
    }

    /**
     * Posted on playerView by updateProgress and removed in onPlaybackEnded and onDestroy.
     */
    public final Runnable progressRunnable = new ProgressUpdater(this);

    /**
     * Needs a content view containing R.id.player_view to be set first; otherwise playerView is
     * null and setUseController throws.
     */
    public void loadCampaign(UICampaign campaign) {
        // Create new player
        player = new ExoPlayer.Builder(this).build();

        // Bind new player with its view
        playerView = findViewById(R.id.player_view);
        // With the controller hidden, the user cannot seek or pause through the view.
        playerView.setUseController(false);
        playerView.setPlayer(player);

        // Handle basic events of this player.
        player.addListener(this);

        // Prepare playback
        player.setMediaItem(new MediaItem.Builder().setUri(Uri.parse(campaign.getUIPlayUrl())).build());
        player.prepare();
        // Start of the window that onPlayerError uses to decide whether an error counts as
        // fullscreen.
        preparedAtMs = SystemClock.elapsedRealtime();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subject to the same gates as any resume request: nothing happens if resume is disabled
        // or the player is released.
        resumePlayback();
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public void onDestroy() {
        // Releases before clearing callbacks so a pending progressRunnable cannot run against a
        // live player after destruction.
        release();
        if (null != playerView) playerView.removeCallbacks(progressRunnable);
        super.onDestroy();
    }

    //
    // Player.Listener
    //

    public void onPlayerIdle(ExoPlayer player) {

    }

    public void onBuffering(ExoPlayer player) {
    }

    /**
     * Updates progress, which starts the polling chain, and then starts playback only if no pause
     * was requested in the meantime.
     */
    public void onPlayerReady(ExoPlayer player) {
        updateProgress();

        if (this.playOnResume) {
            player.setPlayWhenReady(true);
        }
    }

    /**
     * What to do when video ends. This event may be also called in {@link #onPlayerError}.
     */
    public void onPlaybackEnded(ExoPlayer player) {
        // The final progress is reported before release; callbacks are removed afterwards because
        // updateProgress may have posted another one.
        updateProgress();
        release();
        if (null != playerView) {
            playerView.setVisibility(View.GONE);
            playerView.removeCallbacks(progressRunnable);
        }
    }

    @Override
    public void onPlaybackStateChanged(@Player.State int playbackState) {
        // States not listed here fall through with no action.
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                onBuffering(player);
                break;
            case Player.STATE_READY:
                onPlayerReady(player);
                break;
            case Player.STATE_ENDED:
                onPlaybackEnded(player);
                break;
            case Player.STATE_IDLE:
                onPlayerIdle(player);
                break;
        }
    }

    /**
     * Implement to react on errors.
     */
    public void reportError(String detail, boolean fullscreen) { }

    /**
     * Hook for subclasses.
     */
    public void onToggleChanged(boolean enabled) { }

    /**
     * Hook for subclasses; empty by default.
     */
    public String getExtraInfo() {
        return "";
    }

    @Override
    public void onPlayerError(PlaybackException playbackException) {
        // Tears down the player and hides the view before the error is reported.
        onPlaybackEnded(player);
        // Only errors within 3000 ms of prepare count as fullscreen: prepared at 10000 and failing
        // at 12500 gives 2500, so true.
        boolean fullscreen = null != playbackException &&
            SystemClock.elapsedRealtime() - preparedAtMs <= 3000;


        // Any exception while building or reporting the error is logged here and does not reach
        // the player's callback.
        try {
            Map<String, String> map = new HashMap<>();
            // A null error is reported as type "null" with no stack trace.
            map.put("type", String.valueOf(null != playbackException ? playbackException.getErrorCodeName() : "null"));
            if (null != playbackException) {
                map.put("error", IOUtils.printStackTrace(playbackException));
            }
            reportError(new JSONObject(map).toString(), fullscreen);
        } catch (Throwable throwable) {
            Log.printStackTrace(throwable);
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    }

    /**
     * The manifest and reason are ignored; a timeline change only refreshes progress, because the
     * duration may now be known.
     */
    public void onTimelineUpdated(Timeline timeline, Object manifest, int reason) {
        updateProgress();
    }

    /**
     * Receives the position and duration in milliseconds after clamping, with 0 for unknown
     * values.
     */
    public void onProgressChanged(ExoPlayer player, int position, int duration) {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Object manifest;
        // A manifest is taken only from a single-window timeline; any other window count passes
        // null.
        if (timeline.getWindowCount() == 1) {
            Timeline.Window window = new Timeline.Window();
            timeline.getWindow(0, window);
            manifest = window.manifest;
        } else {
            manifest = null;
        }
        onTimelineUpdated(timeline, manifest, reason);

    }

    public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {

    }

    @Override
    public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    }

    @Override
    public void onVolumeChanged(float volume) {
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override
    public void onPlaylistMetadataChanged(MediaMetadata playlistMetadata) {
    }

    @Override
    public void onMetadata(Metadata metadata) {
    }

    @Override
    public void onIsLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onAvailableCommandsChanged(Player.Commands commands) {
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onRepeatModeChanged(@Player.RepeatMode int repeatMode) {
    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPositionDiscontinuity(@Player.DiscontinuityReason int reason) {
        // Discontinuities such as seeks move the position at once, so progress is refreshed
        // without waiting for the next poll.
        updateProgress();
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    @Override
    public void onAudioSessionIdChanged(int audioSessionId) {
    }

    /**
     * Ignored; state handling relies on the individual callbacks above.
     */
    @Override
    public void onEvents(Player player, Player.Events events) {

    }

    public void onTracksInfoChanged(TracksInfo tracksInfo) {

    }

    @Override
    public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    }

    @Override
    public void onPlayWhenReadyChanged(boolean playWhenReady, @Player.PlayWhenReadyChangeReason int reason) {

    }

    @Override
    public void onPlaybackSuppressionReasonChanged(@Player.PlaybackSuppressionReason int playbackSuppressionReason) {
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
    }

    @Override
    public void onSeekBackIncrementChanged(long seekBackIncrementMs) {

    }

    @Override
    public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {

    }

    @Override
    public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {

    }

    @Override
    public void onSeekProcessed() {

    }

    @Override
    public void onTrackSelectionParametersChanged(TrackSelectionParameters trackSelectionParameters) {
    }

    @Override
    public void onCues(List<Cue> cues) {

    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo deviceInfo) {

    }

    @Override
    public void onDeviceVolumeChanged(int volume, boolean muted) {

    }

    @Override
    public void onRenderedFirstFrame() {

    }

    @Override
    public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {

    }

    @Override
    public void onSurfaceSizeChanged(int width, int height) {

    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {

    }
}
