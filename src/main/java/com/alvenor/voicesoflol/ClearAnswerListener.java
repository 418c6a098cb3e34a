/*
 * Empties the game's answer field when the clear button is tapped, leaving all other game state
 * unchanged.
 */
package com.alvenor.voicesoflol;

import android.view.View;

final class ClearAnswerListener implements View.OnClickListener {
    private GameActivity activity;

    ClearAnswerListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.answerField.setText("");
    }
}
