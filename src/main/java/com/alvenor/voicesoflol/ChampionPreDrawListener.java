/*
 * Runs once just before the champion screen is first drawn. It unregisters itself, resumes the
 * activity's postponed enter transition, and sets the toolbar height to the theme's action bar
 * size.
 */
package com.alvenor.voicesoflol;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;

final class ChampionPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private ChampionActivity activity;
    private View view;

    ChampionPreDrawListener(ChampionActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final boolean onPreDraw() {
        // Removing itself first keeps this from running again on later frames.
        view.getViewTreeObserver().removeOnPreDrawListener(this);
        activity.startPostponedEnterTransition();
        final TypedValue typedValue = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            activity.toolbar.getLayoutParams().height = TypedValue.complexToDimensionPixelSize(typedValue.data, activity.getResources().getDisplayMetrics());
        }
        // Returning true lets the pending frame be drawn.
        return true;
    }
}
