/*
 * Handles the rate follow-up dialog: rating opens the store listing and then falls through to
 * store feedback_status -1, "no thanks" stores -1 and "not now" stores 0.
 */
package com.alvenor.voicesoflol.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;

final class FeedbackRateListener implements DialogInterface.OnClickListener {

    private FeedbackDialog owner;

    FeedbackRateListener(FeedbackDialog o) {
        this.owner = o;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.context);

        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                //Rate!
                owner.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + owner.context.getPackageName())));
            // Reached both directly and by fall-through from the positive case, so rating and
            // declining leave the same status.
            case DialogInterface.BUTTON_NEGATIVE:
                // Not thanks!
                prefs.edit().putInt("feedback_status",-1).apply();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                // Not now!
                prefs.edit().putInt("feedback_status",0).apply();
                break;
        }
    }
}
