/*
 * Handles the answer button of a round in two phases, keyed on GameActivity.answerSubmitted. The
 * first click compares the typed text with the current entry's name, shows the result, scores the
 * answer or records a fail, and sets the flag. The next click stops any playing clip and starts a
 * new round. All game state lives in static fields on GameActivity, while the views come through
 * the activity instance passed in.
 */
package com.alvenor.voicesoflol;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alvenor.voicesoflol.util.SoundPlayer;

final class AnswerCheckListener implements View.OnClickListener {
    private GameActivity activity;
    private TextView clearButton;

    AnswerCheckListener(GameActivity activity, TextView clearButton) {
        this.activity = activity;
        this.clearButton = clearButton;
    }

    @Override
    public final void onClick(View v) {
        if (!GameActivity.answerSubmitted) {
            // The match ignores case but nothing else, so the typed text must equal the name
            // letter for letter, including spaces.
            if (GameActivity.currentEntry.getName().equalsIgnoreCase(activity.answerField.getText().toString())) {
                activity.resultText.setText(R.string.game_answer_ok);
                activity.answerText.setText(GameActivity.currentEntry.getName());
                // The language label is found as a string resource whose name is the current
                // locale code.
                activity.languageText.setText(activity.getResources().getIdentifier(GameActivity.currentLocale, "string", activity.getPackageName()));

                activity.resultText.setTextColor(ContextCompat.getColor(activity, R.color.button_game_next_bg));
                activity.resultText.setVisibility(View.VISIBLE);
                activity.answerText.setVisibility(View.VISIBLE);
                activity.languageText.setVisibility(View.VISIBLE);

                activity.nextButton.setText(activity.getString(R.string.game_answer_next));
                activity.answerField.setEnabled(false);

                // answerTime stays 0 when the timer is off, so untimed answers are charged no
                // time.
                int answerTime = 0;
                if (!GameActivity.noTimer) {
                    // With under 5 seconds left the answer counts as taking 15 seconds. Otherwise
                    // the time taken is the clip length plus 15 minus the seconds left: a 10
                    // second clip with 20 seconds left gives 10 + 15 - 20 = 5.
                    if (GameActivity.timerSeconds < 5) {
                        answerTime = 15;
                    } else {
                        answerTime = (GameActivity.soundButton.getDuration() / 1000) + 15 - GameActivity.timerSeconds;
                    }
                }


                // Each second taken costs 10 points of the answer reward
                if (GameActivity.language == 0) {
                    // Language setting 0 starts from 250 and any other setting from 200, so the 5
                    // second example earns 200 or 150 points.
                    GameActivity.players[GameActivity.currentPlayer].addScore(250 - (answerTime * 10));
                } else {
                    GameActivity.players[GameActivity.currentPlayer].addScore(200 - (answerTime * 10));
                }


                // With the timer off, answerTime is 0, so this test passes and untimed games add
                // 80. The skins bonus below passes only while answerTime is under 24.
                if (GameActivity.noTimer && (250 - (answerTime * 10)) > 10) {
                    GameActivity.players[GameActivity.currentPlayer].addScore(80);
                }

                if (GameActivity.noSkins && (250 - (answerTime * 10)) > 10) {
                    GameActivity.players[GameActivity.currentPlayer].addScore(20);
                }

                // The label is refreshed after every bonus is added, so it shows the final total.
                activity.scoreText.setText(String.valueOf(GameActivity.players[GameActivity.currentPlayer].getScore()));

                new SoundPlayer().play(activity, R.raw.sfx_game_correct);
                activity.nextButton.setVisibility(View.VISIBLE);
            } else {
                // A wrong answer shows the correct name in red, records a fail and adds a fail
                // marker, leaving the score unchanged.
                activity.resultText.setText(R.string.game_answer_fail);
                activity.answerText.setText(GameActivity.currentEntry.getName());
                activity.languageText.setText(activity.getResources().getIdentifier(GameActivity.currentLocale, "string", activity.getPackageName()));

                activity.resultText.setTextColor(ContextCompat.getColor(activity, R.color.mt_red_dark));
                activity.resultText.setVisibility(View.VISIBLE);
                activity.answerText.setVisibility(View.VISIBLE);
                activity.languageText.setVisibility(View.VISIBLE);

                activity.nextButton.setText(activity.getString(R.string.game_answer_next));
                activity.answerField.setEnabled(false);

                GameActivity.players[GameActivity.currentPlayer].registerFail();
                activity.addFailView();
                new SoundPlayer().play(activity, R.raw.sfx_game_fail);

                activity.nextButton.setVisibility(View.VISIBLE);
            }

            // The round is advanced in both branches. CountdownRunnable compares this counter with
            // its starting round to stop counting.
            GameActivity.round = GameActivity.round + 1;
            // From here on, the next click on this button starts a new round instead of checking
            // again.
            GameActivity.answerSubmitted = true;

            clearButton.setVisibility(View.INVISIBLE);

        } else {
            // Stopping playback before startRound keeps the old clip from running into the next
            // round.
            if (GameActivity.soundButton.player != null && GameActivity.soundButton.isPlaying()) {
                GameActivity.soundButton.stopPlayback();
            }

            activity.startRound();
        }
    }
}
