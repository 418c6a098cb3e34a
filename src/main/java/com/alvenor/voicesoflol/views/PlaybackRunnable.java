/*
 * Starts the button's MediaPlayer and, until it stops playing, updates the button's progress and
 * posts a redraw to the UI thread every 25 ms.
 */
package com.alvenor.voicesoflol.views;

import android.app.Activity;

final class PlaybackRunnable implements Runnable {

    final SoundButtonView button;
    private Activity activity;

    PlaybackRunnable(SoundButtonView button, Activity activity) {
        this.button = button;
        this.activity = activity;
    }

    @Override
    public final void run() {
        button.player.start();
        long startTime = System.currentTimeMillis();
        while (button.player.isPlaying()) {
            // Progress is wall-clock milliseconds since start, such as 1500 after one and a half
            // seconds, not the player's own position.
            button.progressPosition = (int) (System.currentTimeMillis() - startTime);
            activity.runOnUiThread(new InvalidateRunnable(this));
            try {
                Thread.sleep(25);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
