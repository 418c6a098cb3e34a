/*
 * Runs on the UI thread after a successful submission: closes the progress dialog if it is still
 * open and shows the success snackbar unless the activity is finishing.
 */
package com.alvenor.voicesoflol;

import android.support.design.widget.Snackbar;
import android.view.View;

final class SubmitSuccessTask implements Runnable {
    
    private ScoreSubmitTask task;
    
    SubmitSuccessTask(ScoreSubmitTask task) {
        this.task = task;
    }
    
    public final void run() {
        if (task.dialog.isShowing()) {
            task.dialog.dismiss();
        }
        if (!task.submitListener.parent.activity.isFinishing()) {
            Snackbar.make(task.submitListener.parent.button, task.submitListener.parent.activity.getString(R.string.game_ranking_submit_success), Snackbar.LENGTH_LONG).show();
        }

        // The submit button is hidden even when the activity is finishing, and INVISIBLE keeps its
        // space so the layout does not shift.
        task.submitListener.parent.button.setVisibility(View.INVISIBLE);
    }
}
