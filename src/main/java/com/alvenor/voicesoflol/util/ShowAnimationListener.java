package com.alvenor.voicesoflol.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * The animation listener responsible for showing the player.
 */
final class ShowAnimationListener implements Animation.AnimationListener {

    /**
     * The bottom bar whose container is shown.
     */
    private BottomBar holder;

    /**
     * @param holder An instance of this listener's holder.
     */
    ShowAnimationListener(BottomBar holder) {

        // just set the holder
        this.holder = holder;
    }

    /**
     * Visibility is set at the start rather than the end so the container is seen while it
     * animates in.
     */
    @Override
    public final void onAnimationStart(Animation animation) {

        // set the container as visible
        holder.container.setVisibility(View.VISIBLE);
    }

    /**
     * Nothing to do here, because the container is already visible from the start callback.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {

        // empty block
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

        // empty block
    }

}

// 'end class ShowAnimationListener'.
