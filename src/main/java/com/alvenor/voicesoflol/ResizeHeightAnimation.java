/*
 * Animates the champion panel's layout height linearly from startHeight to targetHeight, writing
 * the new height and requesting a layout on each frame. Note that the constructor takes the target
 * height before the start height.
 */
package com.alvenor.voicesoflol;

import android.view.animation.Animation;
import android.view.animation.Transformation;

final class ResizeHeightAnimation extends Animation
{
    private ChampionActivity activity;
    private int startHeight;
    private int targetHeight;

    ResizeHeightAnimation(ChampionActivity activity, int targetHeight, int startHeight)
    {
        this.activity = activity;
        this.startHeight = startHeight;
        this.targetHeight = targetHeight;
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t)
    {
        // Example: start 200, target 50 and time 0.4 give 200 + (−150 × 0.4) = 140. The formula
        // handles shrinking as well as growing.
        int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);
        // Truncation can leave the last frames short of the target, so time 1 sets the target
        // exactly.
        if (interpolatedTime == 1)
        {
            newHeight = targetHeight;
        }
        activity.championPanel.getLayoutParams().height = newHeight;
        activity.championPanel.requestLayout();
    }

    @Override
    public final boolean willChangeBounds()
    {
        return true;
    }
}
