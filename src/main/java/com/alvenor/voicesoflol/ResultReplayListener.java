/*
 * Starts a new game with the same settings as the finished one. Mode, language, player count and
 * the timer and skins flags are copied from the result activity into the intent extras.
 */
package com.alvenor.voicesoflol;

import android.content.Intent;
import android.view.View;

final class ResultReplayListener implements View.OnClickListener {
    
    private GameResultActivity activity;
    
    ResultReplayListener(GameResultActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        Intent replay = new Intent(activity, GameActivity.class);
        replay.putExtra("com.alvenor.voicesoflol.game_mode", activity.gameMode);
        replay.putExtra("com.alvenor.voicesoflol.game_lang", activity.language);
        replay.putExtra("com.alvenor.voicesoflol.game_players", activity.playerCount);
        replay.putExtra("com.alvenor.voicesoflol.game_timer", activity.noTimer);
        replay.putExtra("com.alvenor.voicesoflol.game_skins", activity.noSkins);
        activity.startActivity(replay);
        // The new game slides in over a still screen, and finishing afterwards keeps the result
        // screen off the back stack.
        activity.overridePendingTransition(R.anim.slide_in, R.anim.stay);
        activity.finish();
    }
}
