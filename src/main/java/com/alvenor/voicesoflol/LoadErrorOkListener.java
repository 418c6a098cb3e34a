/*
 * Handles OK on the load error dialog by finishing the main list activity that started the failed
 * load.
 */
package com.alvenor.voicesoflol;

import android.content.DialogInterface;

final class LoadErrorOkListener implements DialogInterface.OnClickListener {

    private LoadErrorDialogTask dialogTask;

    LoadErrorOkListener(LoadErrorDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialogTask.task.activity.finish();
    }
}
