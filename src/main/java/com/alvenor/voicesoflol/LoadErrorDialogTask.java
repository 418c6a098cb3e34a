/*
 * Runs on the UI thread after a failed champion list load and shows a titled error dialog whose OK
 * button, through LoadErrorOkListener, finishes the main list activity.
 */
package com.alvenor.voicesoflol;

import android.support.v7.app.AlertDialog;

final class LoadErrorDialogTask implements Runnable {

    final ChampionListLoadTask task;

    LoadErrorDialogTask(ChampionListLoadTask task) {

        this.task = task;
    }

    @Override
    public void run() {
        AlertDialog.Builder alert = new AlertDialog.Builder(task.activity)
                .setTitle(R.string.menu_err_load_title)
                .setMessage(R.string.menu_err_load_desc)
                .setPositiveButton(android.R.string.ok, new LoadErrorOkListener(this));
        alert.show();
    }
}
