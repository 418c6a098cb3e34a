/*
 * Shrinks ChampionActivity's container linearly from a fixed start height to 0, rewriting its
 * layout height on every frame and requesting a new layout.
 */
package com.alvenor.voicesoflol;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class HeightCollapseAnimation extends Animation {
    private ChampionCollapseListener listener;
    private int startHeight;

    HeightCollapseAnimation(final ChampionCollapseListener collapseListener, final int initialHeight) {
        super();
        this.listener = collapseListener;
        this.startHeight = initialHeight;
    }

    public final boolean willChangeBounds() {
        // True tells the framework that the view's bounds change while this animation runs.
        return true;
    }

    protected final void applyTransformation(final float interpolatedTime, final Transformation t) {
        // Example: with startHeight 400 and interpolatedTime 0.25, the height is (int)(400 - 100)
        // = 300; the last frame, at 1.0, sets exactly 0.
        this.listener.activity.container.getLayoutParams().height = (interpolatedTime == 1.0F) ? 0 : (int) (this.startHeight - this.startHeight * interpolatedTime);
        this.listener.activity.container.requestLayout();
    }
}
