package com.alvenor.voicesoflol.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * The animation listener responsible for hiding the player.
 */
final class HideAnimationListener implements Animation.AnimationListener {

    /**
     * The bottom bar whose container is hidden.
     */
    private BottomBar holder;

    /**
     * @param holder An instance of this listener's holder.
     */
    HideAnimationListener(BottomBar holder) {

        // just set the holder
        this.holder = holder;
    }

    /**
     * Nothing to do here, because the container must stay visible while it animates out.
     */
    @Override
    public final void onAnimationStart(Animation animation) {

        // empty block
    }

    /**
     * GONE is applied only after the animation has played. Unlike INVISIBLE, it also releases the
     * container's layout space.
     */
    @Override
    public final void onAnimationEnd(Animation animation) {

        // set the container as invisible
        holder.container.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

        // empty block
    }
}

// 'end class HideAnimationListener'.
