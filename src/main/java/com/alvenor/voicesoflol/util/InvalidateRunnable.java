package com.alvenor.voicesoflol.util;

/**
 * The class that invalidates the given view.
 */
final class InvalidateRunnable implements Runnable {

    /**
     * The poll task that owns this runnable.
     */
    private ProgressPollRunnable pollTask;

    /**
     * @param task A task to invalidate current view.
     */
    InvalidateRunnable(ProgressPollRunnable task) {

        // technically describe task
        this.pollTask = task;
    }

    /**
     * Posted by the poll loop so that invalidate is called on the UI thread.
     */
    @Override
    public final void run() {

        // invalidate current view
        pollTask.task.view.invalidate();
    }
}

// 'end class InvalidateRunnable'.
