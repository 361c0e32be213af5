// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2): the view that holds the player (no on-screen controller).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class StyledPlayerView extends FrameLayout {

    private Player player;

    public StyledPlayerView(Context context) {
        super(context);
    }

    public StyledPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** This view has no controller, so there is nothing to show or hide. */
    public void setUseController(boolean useController) {
    }

    public void setPlayer(Player player) {
        // Only stored: no surface is attached, so video never shows, unlike ExoPlayer's view.
        this.player = player;
    }
}
