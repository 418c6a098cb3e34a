package com.alvenor.voicesoflol;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows languageSpinner from 0 to startHeight pixels. For example, startHeight 120 at time 0.5
 * gives 60.
 */
final class HeightScaleAnimation extends Animation
{
    private ChampionPanelAnimationListener owner;
    private int startHeight;

    HeightScaleAnimation(ChampionPanelAnimationListener owner, int startHeight)
    {
        this.owner  = owner;
        this.startHeight = startHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t)
    {
        int newHeight = (int)(startHeight * interpolatedTime);
        // The last frame restores exactly the original layout height.
        if (interpolatedTime == 1)
        {
            newHeight = startHeight;
        }
        owner.activity.languageSpinner.getLayoutParams().height = newHeight;
        owner.activity.languageSpinner.requestLayout();
    }

    @Override
    public final boolean willChangeBounds()
    {
        return true;
    }
}
