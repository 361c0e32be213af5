/*
 * A Runnable that calls into one VideoAdActivity to refresh its progress each time it runs, and
 * keeps that activity referenced while it lives.
 */
package com.zenrovik.ads.internal.player;

/**
 * Posted by {@link VideoAdActivity} to refresh its playback progress.
 */
public class ProgressUpdater implements Runnable {

    private final VideoAdActivity activity;

    public ProgressUpdater(VideoAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateProgress();
    }
}
