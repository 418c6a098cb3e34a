/*
 * Runs on the UI thread when CountdownRunnable finds that time has run out. It shows the timeout
 * result in yellow with the correct name and its language, reveals the next button, disables the
 * answer field and adds a fail marker. It sets answerSubmitted, so the next tap on the answer
 * button starts a new round. Unlike an answer, it neither advances the round counter nor plays a
 * sound, and the fail is already recorded before this is posted.
 */
package com.alvenor.voicesoflol;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class TimeoutRunnable implements Runnable {
    private CountdownRunnable parent;

    TimeoutRunnable(CountdownRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.activity.resultText.setText(R.string.game_answer_timeout);
        parent.activity.answerText.setText(GameActivity.currentEntry.getName());
        parent.activity.languageText.setText(parent.activity.getResources().getIdentifier(GameActivity.currentLocale, "string", parent.activity.getPackageName()));

        parent.activity.resultText.setTextColor(ContextCompat.getColor(parent.activity, R.color.mt_yellow_dark));
        parent.activity.resultText.setVisibility(View.VISIBLE);
        parent.activity.answerText.setVisibility(View.VISIBLE);
        parent.activity.languageText.setVisibility(View.VISIBLE);

        parent.activity.nextButton.setText(parent.activity.getString(R.string.game_answer_next));
        parent.activity.nextButton.setVisibility(View.VISIBLE);
        parent.activity.answerField.setEnabled(false);

        GameActivity.answerSubmitted = true;

        parent.activity.addFailView();

        // getCurrentFocus is null when no view has focus, and the keyboard is then left alone.
        final View view = parent.activity.getCurrentFocus();
        if (view != null) {
            final InputMethodManager imm = (InputMethodManager) parent.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The suggestion list is closed too, so it does not hang over the result.
        parent.activity.answerField.dismissDropDown();
    }
}
