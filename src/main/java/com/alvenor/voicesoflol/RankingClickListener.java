/*
 * Opens the ranking screen from the game menu without finishing the menu, so back returns to it;
 * the new screen slides in over a still menu.
 */
package com.alvenor.voicesoflol;

import android.content.Intent;
import android.view.View;

final class RankingClickListener implements View.OnClickListener {
    private GameMainActivity activity;

    RankingClickListener(GameMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, GameRankingActivity.class));
        activity.overridePendingTransition(R.anim.slide_in, R.anim.stay);
    }
}
