/*
 * Animates the height of the activity's animatedView from startHeight to targetHeight by rewriting
 * its layout height on each frame and requesting a new layout so the change is drawn.
 */
package com.alvenor.voicesoflol;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ChampionHeightAnimation extends Animation {
    
    private ChampionActivity activity;
    private int targetHeight;
    private int startHeight;
    
    ChampionHeightAnimation(ChampionActivity activity, int targetHeight, int startHeight) {
        this.activity = activity;
        this.targetHeight = targetHeight;
        this.startHeight = startHeight;
    }
    
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Linear interpolation: with start 400 and target 100, time 0.5 gives 400 - 300 * 0.5 =
        // 250, truncated to int; at time 1 targetHeight is used directly.
        activity.animatedView.getLayoutParams().height = (interpolatedTime == 1 ? targetHeight : (int)(startHeight - (startHeight - targetHeight)*interpolatedTime));
        activity.animatedView.requestLayout();
    }
    
    @Override
    public final boolean willChangeBounds() {
        // Returning true tells the animation framework that the view's bounds change while this
        // runs.
        return true;
    }
}
