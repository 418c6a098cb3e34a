/*
 * Leaves the game from the exit dialog. It clears the static initialized and countdownStarted
 * flags and sets timerSeconds to -1, because these statics outlive the activity. It then finishes
 * with the slide-out animation.
 */
package com.alvenor.voicesoflol;

import android.content.DialogInterface;

final class ExitDialogListener implements DialogInterface.OnClickListener {
    private GameActivity activity;

    ExitDialogListener(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GameActivity.initialized = false;
        GameActivity.countdownStarted = false;
        GameActivity.timerSeconds = -1;
        activity.finish();

        activity.overridePendingTransition(R.anim.stay, R.anim.slide_out);
    }
}
