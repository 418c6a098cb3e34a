/*
 * Follows the language spinner's growth animation. It makes the spinner visible as the growth
 * begins, and when the growth ends it shows the sound panel and fades it from transparent to
 * opaque over 250 ms.
 */
package com.alvenor.voicesoflol;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FadeInAnimationListener implements Animation.AnimationListener
{
    private ChampionPanelAnimationListener owner;

    FadeInAnimationListener(ChampionPanelAnimationListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        Animation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(250);
        owner.activity.soundPanel.setVisibility(View.VISIBLE);
        owner.activity.soundPanel.startAnimation(fadeInAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        // The spinner becomes visible as the growth begins, so it is seen expanding from height 0.
        owner.activity.languageSpinner.setVisibility(View.VISIBLE);
    }
}
