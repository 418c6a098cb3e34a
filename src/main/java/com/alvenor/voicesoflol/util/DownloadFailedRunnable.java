package com.alvenor.voicesoflol.util;

import android.support.design.widget.Snackbar;

import com.alvenor.voicesoflol.R;

import java.io.IOException;

/**
 * The class that reports a failed download and resets the view.
 */
final class DownloadFailedRunnable implements Runnable {

    /**
     * The task and error for current job.
     */
    private SoundDownloadTask task;
    /**
     * May be null; the message check below allows for that.
     */
    private IOException error;

    /**
     * @param task A task that just failed in this download.
     * @param ex An exception that has occured during current download.
     */
    DownloadFailedRunnable(SoundDownloadTask task, IOException ex) {

        // remember task and exception
        this.task = task;
        this.error = ex;
    }

    /**
     * Runs on the UI thread. Any message containing "404" counts as not available, while a null or
     * other message counts as a general failure. Exceptions from the snackbar are ignored so that
     * the view reset at the end always runs, even when the activity is finishing.
     */
    @Override
    public final void run() {

        // show a snackbar notification for this error
        if (task.activity != null && !task.activity.isFinishing()) {

            // show an exception about error on download
            try {

                // check for the file not found error
                if (error != null && error.getMessage() != null &&
                        error.getMessage().contains("404")) {

                    // the clip is not available on server
                    Snackbar.make(task.view,
                            task.activity.getString(
                                    R.string.champ_download_notavailable),
                            Snackbar.LENGTH_LONG).show();

                } else {

                    // the clip is not properly downloaded.
                    Snackbar.make(task.view,
                            task.activity.getString(
                                    R.string.champ_download_failed),
                            Snackbar.LENGTH_LONG).show();
                }

            } catch (final Exception ex) {

                // catch and ignore
            }
        }

        // remove loading from the current view
        task.view.setLoading(false);
        // Loading was cleared just above, which ends the poll loop. The highlight is cleared and
        // the view is redrawn out of its loading state.
        task.view.setDownloaded(false);
        task.view.invalidate();
    }
}

// 'end class DownloadFailedRunnable'.
