/*
 * Sets the sound panel to GONE once its animation ends, so the panel stops taking layout space
 * instead of merely turning invisible. Start and repeat callbacks do nothing.
 */
package com.alvenor.voicesoflol;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener implements Animation.AnimationListener
{
    private ChampionActivity activity;

    HideOnAnimationEndListener(ChampionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation)
    {

    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.soundPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {

    }
}
