package com.alvenor.voicesoflol.util;

import android.support.design.widget.Snackbar;

import com.alvenor.voicesoflol.R;

import java.io.IOException;

/**
 * Reports a failed game download and resets the button, as DownloadFailedRunnable does.
 */
final class DownloadFailedTask implements Runnable {

    /**
     * The game download that failed and its error.
     */
    private GameSoundDownloadTask task;
    private IOException error;

    DownloadFailedTask(GameSoundDownloadTask task, IOException error) {
        this.task = task;
        this.error = error;
    }

    @Override
    public final void run() {

        // a message containing 404 means the clip is not on the server
        if (task.activity != null && !task.activity.isFinishing()) {
            try {
                Snackbar.make(task.view, task.activity.getString(
                        error != null && error.getMessage() != null && error.getMessage().contains("404") ?
                                R.string.champ_download_notavailable : R.string.champ_download_failed),
                        Snackbar.LENGTH_LONG).show();
            } catch (final Exception ex) {

                // catch and ignore
            }
        }

        // leave the loading state
        task.view.setLoading(false);
        task.view.setDownloaded(false);
        task.view.invalidate();
    }
}

// 'end class DownloadFailedTask'.
