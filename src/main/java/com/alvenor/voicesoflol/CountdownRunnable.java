/*
 * Counts down each round on a background thread. Once the clip is seen playing, it adds the clip
 * length to the remaining seconds, then ticks down once per second and posts a
 * TimerDisplayRunnable to the UI thread on each pass. If time runs out, it records a fail for the
 * current player and posts a TimeoutRunnable. If the round counter changes first, the loop ends
 * without a fail.
 */
package com.alvenor.voicesoflol;

import com.alvenor.voicesoflol.util.SoundPlayer;

final class CountdownRunnable implements Runnable {
    final GameActivity activity;

    CountdownRunnable(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!GameActivity.noTimer) {
            // Remembering the starting round lets the loop notice that an answer moved the game
            // on.
            int startRound = GameActivity.round;

            // Counts down once per second until time runs out or the round changes
            do {
                // countdownStarted ensures the clip length is added only once per countdown, the
                // first time playback is seen.
                if (GameActivity.soundButton.isPlaying() && !GameActivity.countdownStarted) {
                    GameActivity.countdownStarted = true;
                    GameActivity.timerSeconds += GameActivity.soundButton.getDuration() / 1000;
                }

                if (GameActivity.countdownStarted && GameActivity.timerSeconds > 0) {
                    GameActivity.timerSeconds -= 1;
                }

                // A beep plays on each of the last five seconds, but not on zero.
                if (GameActivity.countdownStarted && GameActivity.timerSeconds <= 5 && GameActivity.timerSeconds > 0) {
                    new SoundPlayer().play(activity, R.raw.sfx_game_countdown);
                }

                activity.runOnUiThread(new TimerDisplayRunnable(this));

                // The loop breaks before sleeping, so the timeout is handled at once rather than a
                // second later.
                if (GameActivity.timerSeconds <= 0) {
                    break;
                }

                // An interrupt only cuts this sleep short; the loop carries on.
                try { Thread.sleep(1000); } catch (InterruptedException ignored) {}
            } while (startRound == GameActivity.round);

            if (GameActivity.timerSeconds <= 0) {
                GameActivity.timerSeconds = 0;
                GameActivity.players[GameActivity.currentPlayer].registerFail();
                activity.runOnUiThread(new TimeoutRunnable(this));
            }
        }
    }
}
