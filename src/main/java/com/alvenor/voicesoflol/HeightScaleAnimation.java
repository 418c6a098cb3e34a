/*
 * Used by ChampionPanelAnimationListener to animate the language spinner's height. On each frame
 * it writes the height into the spinner's layout params and requests a new layout.
 */
package com.alvenor.voicesoflol;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows languageSpinner from 0 to targetHeight pixels. For example, targetHeight 120 at time 0.5
 * gives 60.
 */
final class HeightScaleAnimation extends Animation
{
    private ChampionPanelAnimationListener owner;
    private int targetHeight;

    HeightScaleAnimation(ChampionPanelAnimationListener owner, int targetHeight)
    {
        this.owner  = owner;
        this.targetHeight = targetHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t)
    {
        // The int cast truncates, so a frame before the end can fall short of the target. The
        // final frame, at time 1, therefore sets the target exactly.
        int newHeight = (int)(targetHeight * interpolatedTime);
        if (interpolatedTime == 1)
        {
            newHeight = targetHeight;
        }
        owner.activity.languageSpinner.getLayoutParams().height = newHeight;
        owner.activity.languageSpinner.requestLayout();
    }

    @Override
    public final boolean willChangeBounds()
    {
        // Returning true tells the framework that this animation changes the view's bounds.
        return true;
    }
}
