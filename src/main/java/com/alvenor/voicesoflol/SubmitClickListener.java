/*
 * Opens the name entry dialog for submitting a score, with a one-line text field, a submit button
 * handled by SubmitConfirmListener and a cancel button. The dialog is not cancelable, so back and
 * outside taps do not close it; only its buttons do.
 */
package com.alvenor.voicesoflol;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

final class SubmitClickListener implements View.OnClickListener {
    
    final GameResultActivity activity;
    /**
     * Kept so later snackbars can anchor to it and a successful submission can hide it.
     */
    final Button button;
    
    SubmitClickListener(GameResultActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }
    
    @Override
    public final void onClick(View view) {
        EditText userInput = new EditText(activity);
        userInput.setHint(R.string.game_ranking_submit_hint);
        userInput.setMaxLines(1);
        
        AlertDialog.Builder alert = new AlertDialog.Builder(activity)
                .setTitle(R.string.game_ranking_submit_title)
                .setView(userInput)
                .setPositiveButton(R.string.game_ranking_submit, new SubmitConfirmListener(this, userInput))
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false);
        alert.show();
    }
}
