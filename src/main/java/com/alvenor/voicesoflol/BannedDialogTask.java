/*
 * Shows, on the UI thread, a dialog telling the player their score submission was refused, with
 * the server's response text placed into the banned message string; its OK button only closes it.
 */
package com.alvenor.voicesoflol;

import android.support.v7.app.AlertDialog;

final class BannedDialogTask implements Runnable {
    
    private ScoreSubmitTask task;
    private String message;

    BannedDialogTask(ScoreSubmitTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(task.submitListener.parent.activity)
                .setMessage(task.submitListener.parent.activity.getString(R.string.game_ranking_submit_banned, message))
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
