/*
 * Runs the animations that bring a champion's panel into view. When the watched animation starts,
 * the language spinner grows back to its current layout height twice and then the sound panel
 * fades in. When it ends, the activity's sounds are reloaded and the list refreshed, the list
 * fades in, and after that the activity again receives the spinner's selection events.
 */
package com.alvenor.voicesoflol;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class ChampionPanelAnimationListener implements Animation.AnimationListener
{
    final ChampionActivity activity;

    ChampionPanelAnimationListener(ChampionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        activity.soundManager.reload();
        activity.refresh();

        Animation fadeInAnimation = new AlphaAnimation(0, 1);
        fadeInAnimation.setDuration(500);
        fadeInAnimation.setAnimationListener(new ListSelectionRestoreListener(this));
        activity.soundList.startAnimation(fadeInAnimation);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        // The height is read before the growth starts, because HeightScaleAnimation overwrites the
        // spinner's layout height on every frame. For example, a spinner of 120 px grows from 0
        // back to 120.
        final int initialSpinnerHeight = activity.languageSpinner.getLayoutParams().height;
        Animation spinnerAnimation = new HeightScaleAnimation(this, initialSpinnerHeight);
        // A repeat count of 1 plays the growth twice at 250 ms each. FadeInAnimationListener's end
        // callback, which shows the sound panel, fires only after both runs.
        spinnerAnimation.setRepeatCount(1);
        spinnerAnimation.setDuration(250);
        spinnerAnimation.setAnimationListener(new FadeInAnimationListener(this));
        activity.languageSpinner.startAnimation(spinnerAnimation);
    }
}
