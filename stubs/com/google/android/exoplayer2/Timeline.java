// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): the windows of the played media.
package com.google.android.exoplayer2;

public abstract class Timeline {

    public abstract int getWindowCount();

    public abstract Window getWindow(int windowIndex, Window window);

    public static final class Window {

        public Object manifest;
    }
}
