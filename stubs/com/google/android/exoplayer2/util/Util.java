// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): helpers.
package com.google.android.exoplayer2.util;

public final class Util {

    /** Returns the value limited to the range from min to max. */
    public static long constrainValue(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }
}
