/*
 * Handles the first feedback dialog's three buttons. A positive answer opens a follow-up dialog
 * offering to rate, a negative one opens a dialog offering to contact, and the neutral button
 * stores feedback_status 0. Both follow-ups are non-cancelable and reuse the same owner, so their
 * listeners write feedback_status in turn.
 */
package com.alvenor.voicesoflol.views;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvenor.voicesoflol.R;

final class FeedbackChoiceListener implements DialogInterface.OnClickListener {

    private FeedbackDialog owner;

    FeedbackChoiceListener(FeedbackDialog o) {
        this.owner = o;
    }

    /**
     * Builds the body of a follow-up dialog: a large centred emoticon above a centred description,
     * both chosen by the button that led here, so the positive button gets one pair and any other
     * value gets the other.
     */
    private LinearLayout buildFeedbackView(int choice) {
        LinearLayout feedbackView = new LinearLayout(owner.context);
        feedbackView.setOrientation(LinearLayout.VERTICAL);
        feedbackView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView tvEmoticon = new TextView(owner.context);
        if (choice == DialogInterface.BUTTON_POSITIVE) {
            tvEmoticon.setText("\u263a");
        } else {
            tvEmoticon.setText("\uD83D\uDE1E");
        }
        // Text size 64 is in scaled pixels, the TextView default unit.
        tvEmoticon.setTextSize(64);
        tvEmoticon.setGravity(Gravity.CENTER);
        feedbackView.addView(tvEmoticon);

        TextView tvDesc = new TextView(owner.context);
        if (choice == DialogInterface.BUTTON_POSITIVE) {
            tvDesc.setText(R.string.feedback_dialog_happy_desc);
        } else {
            tvDesc.setText(R.string.feedback_dialog_nothappy_desc);
        }
        tvDesc.setGravity(Gravity.CENTER);
        feedbackView.addView(tvDesc);

        return feedbackView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.context);

        switch (which) {
            // Each follow-up button gets its own FeedbackRateListener, which tells the buttons
            // apart by the which argument.
            case DialogInterface.BUTTON_POSITIVE:
                // Ask to rate
                new AlertDialog.Builder(owner.context)
                        .setTitle(R.string.feedback_dialog_title)
                        .setView(buildFeedbackView(which))
                        .setPositiveButton(R.string.feedback_bt_rate, new FeedbackRateListener(owner))
                        .setNegativeButton(R.string.feedback_bt_nothanks, new FeedbackRateListener(owner))
                        .setNeutralButton(R.string.feedback_bt_notnow, new FeedbackRateListener(owner))
                        .setCancelable(false)
                        .show();
                break;
            // The contact dialog reuses the "nothanks" and "notnow" labels, so its listener sees
            // the same button ids as the rate dialog.
            case DialogInterface.BUTTON_NEGATIVE:
                // Ask for feedback
                new AlertDialog.Builder(owner.context)
                        .setTitle(R.string.feedback_dialog_title)
                        .setView(buildFeedbackView(which))
                        .setPositiveButton(R.string.settings_about_contact, new FeedbackContactListener(owner))
                        .setNegativeButton(R.string.feedback_bt_nothanks, new FeedbackContactListener(owner))
                        .setNeutralButton(R.string.feedback_bt_notnow, new FeedbackContactListener(owner))
                        .setCancelable(false)
                        .show();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                // Later
                prefs.edit().putInt("feedback_status", 0).apply();
                break;
        }
    }
}
