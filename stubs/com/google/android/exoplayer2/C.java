// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): constants.
package com.google.android.exoplayer2;

public final class C {

    /** Marks a time that is not known. */
    public static final long TIME_UNSET = Long.MIN_VALUE + 1;
}
