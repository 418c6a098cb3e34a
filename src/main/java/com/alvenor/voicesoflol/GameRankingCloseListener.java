/*
 * Closes the ranking screen when its view is clicked, then overrides the exit transition so the
 * ranking slides out while the screen beneath stays still.
 */
package com.alvenor.voicesoflol;

import android.view.View;

final class GameRankingCloseListener implements View.OnClickListener {
    
    private GameRankingActivity activity;
    
    GameRankingCloseListener(GameRankingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.stay, R.anim.slide_out);
    }
}
