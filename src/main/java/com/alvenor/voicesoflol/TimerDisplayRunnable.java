/*
 * Refreshes the timer label on the UI thread for CountdownRunnable. It shows the remaining seconds
 * once the countdown has started; before that, the label is invisible but still takes up its
 * space.
 */
package com.alvenor.voicesoflol;

import android.view.View;

final class TimerDisplayRunnable implements Runnable {
    private CountdownRunnable parent;

    TimerDisplayRunnable(CountdownRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        if (GameActivity.countdownStarted) {
            parent.activity.timerText.setText(String.valueOf(GameActivity.timerSeconds));
            parent.activity.timerText.setVisibility(View.VISIBLE);
        } else {
            parent.activity.timerText.setVisibility(View.INVISIBLE);
        }
    }
}
