/*
 * Finishes the container collapse started by ChampionCollapseListener: once
 * HeightCollapseAnimation ends, the container is set to GONE.
 */
package com.alvenor.voicesoflol;

import android.view.View;
import android.view.animation.Animation;

final class CollapseEndListener implements Animation.AnimationListener {
    private ChampionCollapseListener listener;

    CollapseEndListener(final ChampionCollapseListener collapseListener) {
        super();
        this.listener = collapseListener;
    }

    public final void onAnimationStart(final Animation animation) {
        // Does nothing
    }

    public final void onAnimationEnd(final Animation animation) {
        // The height is already 0 here; GONE also keeps the view from being measured or drawn.
        this.listener.activity.container.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(final Animation animation) {
        // Does nothing
    }
}
