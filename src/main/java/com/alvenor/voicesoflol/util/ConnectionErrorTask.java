package com.alvenor.voicesoflol.util;

import android.support.design.widget.Snackbar;

import com.alvenor.voicesoflol.R;

/**
 * The game download's no connection message, as NoConnectionRunnable shows it.
 */
final class ConnectionErrorTask implements Runnable {

    /**
     * The game download that found no service.
     */
    private GameSoundDownloadTask task;

    ConnectionErrorTask(GameSoundDownloadTask task) {

        // describe runnable here
        this.task = task;
    }

    @Override
    public final void run() {

        // show a snackbar unless the activity is going away
        if (task.activity != null && !task.activity.isFinishing()) {
            Snackbar.make(task.view,
                    task.activity.getString(R.string.champ_button_notconnection),
                    Snackbar.LENGTH_LONG).show();
        }
    }
}

// 'end class ConnectionErrorTask'.
