package com.alvenor.voicesoflol.util;

/**
 * Ends the game download's loading state and marks the clip as on disk. It doesn't play the clip:
 * the player taps the button to hear it.
 */
final class ProgressResetTask implements Runnable {

    /**
     * The game download that finished.
     */
    private GameSoundDownloadTask task;

    ProgressResetTask(GameSoundDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {

        // clearing loading also ends the redraw loop
        task.view.setLoading(false);
        task.view.setDownloaded(true);
        task.view.invalidate();
    }
}

// 'end class ProgressResetTask'.
