package com.alvenor.voicesoflol.util;

/**
 * Redraws the game's sound button every 25 ms while it is loading, as ProgressPollRunnable does.
 */
final class RedrawLoop implements Runnable {

    /**
     * The game download being shown.
     */
    private GameSoundDownloadTask task;

    RedrawLoop(GameSoundDownloadTask task) {
        this.task = task;
    }

    @Override
    public final void run() {

        // keep redrawing while loading
        while (task.view.isLoading()) {
            task.view.postInvalidate();
            try {
                Thread.sleep(25);
            } catch (final InterruptedException ex) {}
        }
    }
}

// 'end class RedrawLoop'.
