/*
 * Runs on the UI thread after a failed submission: closes the progress dialog if it is still
 * showing and, unless the activity is finishing, shows the submit error snackbar anchored to the
 * submit button.
 */
package com.alvenor.voicesoflol;

import android.support.design.widget.Snackbar;

final class SubmitErrorTask implements Runnable {
    
    private ScoreSubmitTask task;
    
    SubmitErrorTask(ScoreSubmitTask task) {
        this.task = task;
    }
    
    public final void run() {
        if (task.dialog.isShowing()) {
            task.dialog.dismiss();
        }
        if (!task.submitListener.parent.activity.isFinishing()) {
            Snackbar.make(task.submitListener.parent.button, task.submitListener.parent.activity.getString(R.string.game_ranking_submit_err), Snackbar.LENGTH_LONG).show();
        }
    }
}
