// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): the player interface, its states and listener.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

public interface Player {

    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;

    @interface State {}

    @interface RepeatMode {}

    @interface DiscontinuityReason {}

    @interface PlayWhenReadyChangeReason {}

    @interface PlaybackSuppressionReason {}

    /**
     * Commands, Events and PositionInfo are empty here; ExoPlayer's hold the available commands,
     * the events of one batch and a playback position.
     */
    final class Commands {}

    final class Events {}

    final class PositionInfo {}

    interface Listener {
        default void onPlaybackStateChanged(@State int playbackState) {}
        default void onPlayerError(PlaybackException error) {}
        default void onPlayerErrorChanged(PlaybackException error) {}
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}
        default void onTimelineChanged(Timeline timeline, int reason) {}
        default void onAudioAttributesChanged(AudioAttributes audioAttributes) {}
        default void onVolumeChanged(float volume) {}
        default void onMediaItemTransition(MediaItem mediaItem, int reason) {}
        default void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {}
        default void onMediaMetadataChanged(MediaMetadata mediaMetadata) {}
        default void onMetadata(Metadata metadata) {}
        default void onIsLoadingChanged(boolean isLoading) {}
        default void onLoadingChanged(boolean isLoading) {}
        default void onAvailableCommandsChanged(Commands commands) {}
        default void onIsPlayingChanged(boolean isPlaying) {}
        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
        default void onRepeatModeChanged(@RepeatMode int repeatMode) {}
        default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}
        default void onPositionDiscontinuity(@DiscontinuityReason int reason) {}
        default void onPositionDiscontinuity(PositionInfo oldPosition, PositionInfo newPosition, int reason) {}
        default void onAudioSessionIdChanged(int audioSessionId) {}
        default void onEvents(Player player, Events events) {}
        default void onPlayWhenReadyChanged(boolean playWhenReady, @PlayWhenReadyChangeReason int reason) {}
        default void onPlaybackSuppressionReasonChanged(@PlaybackSuppressionReason int reason) {}
        default void onSeekBackIncrementChanged(long seekBackIncrementMs) {}
        default void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {}
        default void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {}
        default void onSeekProcessed() {}
        default void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {}
        default void onCues(List<Cue> cues) {}
        default void onDeviceInfoChanged(DeviceInfo deviceInfo) {}
        default void onDeviceVolumeChanged(int volume, boolean muted) {}
        default void onRenderedFirstFrame() {}
        default void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {}
        default void onSurfaceSizeChanged(int width, int height) {}
        default void onVideoSizeChanged(VideoSize videoSize) {}
    }

    void addListener(Listener listener);

    void setMediaItem(MediaItem mediaItem);

    void prepare();

    @State
    int getPlaybackState();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    long getDuration();

    long getCurrentPosition();

    PlaybackParameters getPlaybackParameters();

    void release();
}
