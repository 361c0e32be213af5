// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): a type only named in callbacks.
package com.google.android.exoplayer2;

public final class MediaMetadata {
}
