/*
 * Redraws the sound button of a PlaybackRunnable when posted to the UI thread from its progress
 * loop.
 */
package com.alvenor.voicesoflol.views;

final class InvalidateRunnable implements Runnable {

    private PlaybackRunnable runnable;

    InvalidateRunnable(PlaybackRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        runnable.button.invalidate();
    }
}
