package com.alvenor.voicesoflol.util;

import android.support.design.widget.Snackbar;

import com.alvenor.voicesoflol.R;

/**
 * The class that shows a no connection message.
 */
final class NoConnectionRunnable implements Runnable {

    /**
     * The description of this sound download.
     */
    private SoundDownloadTask task;

    /**
     * @param task The task responsible of downloads.
     */
    NoConnectionRunnable(SoundDownloadTask task) {

        // describe runnable here
        this.task = task;
    }

    /**
     * Runs on the UI thread. The snackbar is skipped once the activity is gone or finishing, and a
     * NullPointerException raised while building it is ignored.
     */
    @Override
    public final void run() {

        // show a snackbar for network connection error
        try {

            // make sure the activity is still running
            if (task.activity != null &&
                    !task.activity.isFinishing()) {

                // generate a snack bar no internet access
                Snackbar.make(task.view,
                        task.activity.getString(
                                R.string.champ_button_notconnection),
                        Snackbar.LENGTH_LONG).show();
            }

        } catch (final NullPointerException ex) {

            // catch and ignore
        }
    }
}

// 'end class NoConnectionRunnable'.
