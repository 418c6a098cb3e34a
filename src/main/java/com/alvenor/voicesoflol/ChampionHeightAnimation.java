package com.alvenor.voicesoflol;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ChampionHeightAnimation extends Animation {
    
    private ChampionActivity activity;
    private int fromHeight;
    private int toHeight;
    
    ChampionHeightAnimation(ChampionActivity activity, int fromHeight, int toHeight) {
        this.activity = activity;
        this.fromHeight = fromHeight;
        this.toHeight = toHeight;
    }
    
    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Height moves from toHeight at the start to fromHeight at the end, and the final frame is
        // set exactly to fromHeight. Example: from 100, to 300, at 0.25 gives 250.
        activity.animatedView.getLayoutParams().height = (interpolatedTime == 1 ? fromHeight : (int)(toHeight - (toHeight - fromHeight)*interpolatedTime));
        activity.animatedView.requestLayout();
    }
    
    @Override
    public final boolean willChangeBounds() {
        // Tells the framework the view's bounds change while the animation runs.
        return true;
    }
}
