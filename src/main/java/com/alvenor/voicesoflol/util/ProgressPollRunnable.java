package com.alvenor.voicesoflol.util;

/**
 * The poll runnable for tracking the progress of the given view.
 */
final class ProgressPollRunnable implements Runnable {

    /**
     * The task of the current download.
     */
    final SoundDownloadTask task;

    /**
     * @param task The task of the current download.
     */
    ProgressPollRunnable(SoundDownloadTask task) {

        // describe task
        this.task = task;
    }

    /**
     * Redraws every 25 ms, about 40 times a second, until the success or failure runnable clears
     * loading on the view.
     */
    @Override
    public final void run() {

        // keep redrawing while loading
        while (task.view.isLoading()) {

            // invalidate current task
            task.activity.runOnUiThread(new InvalidateRunnable(this));

            // wait for some time in background
            try {
                // An interrupt only cuts the current sleep short. The loop still runs until
                // loading ends.
                Thread.sleep(25);
            } catch (final InterruptedException ex) {}
        }
    }
}

// 'end class ProgressPollRunnable'.
