/*
 * Wraps the sound list's fade-in. At the start it makes a GONE list visible so the fade can be
 * seen. At the end it sets the activity back as the language spinner's item-selected listener.
 */
package com.alvenor.voicesoflol;

import android.view.View;
import android.view.animation.Animation;

final class ListSelectionRestoreListener implements Animation.AnimationListener
{
    private ChampionPanelAnimationListener owner;

    ListSelectionRestoreListener(ChampionPanelAnimationListener owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // The activity gets spinner selection events again only once the fade has finished.
        owner.activity.languageSpinner.setOnItemSelectedListener(owner.activity);
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
        if (owner.activity.soundList.getVisibility() == View.GONE)
        {
            owner.activity.soundList.setVisibility(View.VISIBLE);
        }
    }
}
