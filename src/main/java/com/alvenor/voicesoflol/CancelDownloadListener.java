/*
 * Backs the Cancel button of the download progress dialog. It only raises the task's volatile
 * cancelled flag, which the download loop checks before starting each next file, so a file already
 * in progress still finishes.
 */
package com.alvenor.voicesoflol;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener
{
    private SoundDownloadTask task;

    CancelDownloadListener(SoundDownloadTask task)
    {
        this.task = task;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        task.cancelled = true;
    }
}
