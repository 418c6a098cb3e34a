/*
 * Drives a two-stage collapse for ChampionActivity. When some other animation starts, it shows the
 * bottom bar and shrinks the container to zero height over 200 ms with HeightCollapseAnimation,
 * and CollapseEndListener hides the container at the end of that shrink. The end of the outer
 * animation is reported back to the activity.
 */
package com.alvenor.voicesoflol;

import android.view.animation.Animation;

final class ChampionCollapseListener implements Animation.AnimationListener {
    final ChampionActivity activity;

    ChampionCollapseListener(final ChampionActivity activity) {
        super();
        this.activity = activity;
    }

    public final void onAnimationEnd(final Animation anim) {
        this.activity.onCollapseAnimationEnd();
    }

    public final void onAnimationRepeat(final Animation anim) {
        // Does nothing
    }

    public final void onAnimationStart(final Animation animation) {
        this.activity.bottomBar.showBar();
        // The starting height is read from the layout params at this moment, so the shrink begins
        // from whatever height the container has when the outer animation starts.
        final Animation collapse = new HeightCollapseAnimation(this, this.activity.container.getLayoutParams().height);
        collapse.setDuration(200);
        collapse.setAnimationListener(new CollapseEndListener(this));
        this.activity.container.startAnimation(collapse);
    }
}
