// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): a Player that hands the work to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public interface ExoPlayer extends Player {

    final class Builder {

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public ExoPlayer build() {
            return new MediaPlayerExoPlayer(context);
        }

        private static final class MediaPlayerExoPlayer implements ExoPlayer {

            private final Context context;
            private final MediaPlayer mediaPlayer = new MediaPlayer();
            private final Handler mainHandler = new Handler(Looper.getMainLooper());
            private final List<Listener> listeners = new CopyOnWriteArrayList<>();
            // Media is always played at normal speed.
            private final PlaybackParameters playbackParameters = new PlaybackParameters(1f);
            private MediaItem mediaItem;
            private int state = STATE_IDLE;
            private boolean playWhenReady;
            private boolean prepared;

            MediaPlayerExoPlayer(Context context) {
                this.context = context;
                mediaPlayer.setOnPreparedListener(mp -> {
                    prepared = true;
                    setState(STATE_READY);
                    if (playWhenReady) mediaPlayer.start();
                });
                mediaPlayer.setOnCompletionListener(mp -> setState(STATE_ENDED));
                mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                    fail("MediaPlayer error " + what + ", extra " + extra, null, errorCode(extra));
                    return true;
                });
            }

            private static int errorCode(int extra) {
                switch (extra) {
                    case MediaPlayer.MEDIA_ERROR_IO:
                        return PlaybackException.ERROR_CODE_IO_UNSPECIFIED;
                    case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                        return PlaybackException.ERROR_CODE_TIMEOUT;
                    case MediaPlayer.MEDIA_ERROR_MALFORMED:
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        return PlaybackException.ERROR_CODE_DECODING_FORMAT_UNSUPPORTED;
                    default:
                        return PlaybackException.ERROR_CODE_UNSPECIFIED;
                }
            }

            // Listeners are told on the main thread, after the current call returns.
            private void report(Consumer<Listener> event) {
                // Always the main looper, whatever thread built the player; ExoPlayer calls
                // listeners on the looper of the thread that built it.
                mainHandler.post(() -> {
                    for (Listener listener : listeners) event.accept(listener);
                });
            }

            private void setState(int newState) {
                state = newState;
                // Only onPlaybackStateChanged is called; ExoPlayer also calls the deprecated
                // onPlayerStateChanged and onEvents.
                report(listener -> listener.onPlaybackStateChanged(newState));
            }

            private void fail(String message, Throwable cause, int errorCode) {
                prepared = false;
                setState(STATE_IDLE);
                PlaybackException error = new PlaybackException(message, cause, errorCode);
                // As in ExoPlayer, the error goes to both of its callbacks.
                report(listener -> {
                    listener.onPlayerErrorChanged(error);
                    listener.onPlayerError(error);
                });
            }

            @Override
            public void addListener(Listener listener) {
                listeners.add(listener);
            }

            @Override
            public void setMediaItem(MediaItem mediaItem) {
                // Only stored until prepare(); ExoPlayer swaps the playlist at once and reports
                // onTimelineChanged and onMediaItemTransition.
                this.mediaItem = mediaItem;
            }

            @Override
            public void prepare() {
                setState(STATE_BUFFERING);
                try {
                    mediaPlayer.setDataSource(context, mediaItem.uri);
                    mediaPlayer.prepareAsync();
                } catch (IOException e) {
                    fail(e.toString(), e, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
                }
            }

            @Override
            public int getPlaybackState() {
                return state;
            }

            @Override
            public void setPlayWhenReady(boolean playWhenReady) {
                // No listener hears of this; ExoPlayer reports it through onPlayWhenReadyChanged
                // and, once playing starts or stops, onIsPlayingChanged.
                this.playWhenReady = playWhenReady;
                if (!prepared) return;
                if (playWhenReady) {
                    mediaPlayer.start();
                } else {
                    mediaPlayer.pause();
                }
            }

            @Override
            public boolean getPlayWhenReady() {
                return playWhenReady;
            }

            @Override
            public long getDuration() {
                return prepared ? mediaPlayer.getDuration() : C.TIME_UNSET;
            }

            @Override
            public long getCurrentPosition() {
                // Before preparing this gives C.TIME_UNSET, where ExoPlayer gives a position in
                // milliseconds, 0 with nothing loaded.
                return prepared ? mediaPlayer.getCurrentPosition() : C.TIME_UNSET;
            }

            @Override
            public PlaybackParameters getPlaybackParameters() {
                return playbackParameters;
            }

            @Override
            public void release() {
                prepared = false;
                listeners.clear();
                mainHandler.removeCallbacksAndMessages(null);
                mediaPlayer.release();
            }
        }
    }
}
