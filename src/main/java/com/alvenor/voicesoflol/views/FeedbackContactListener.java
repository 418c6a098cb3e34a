/*
 * Handles the contact follow-up dialog. "Not now" stores feedback_status 0; "contact" opens an
 * email chooser whose body holds the device model, API level and ANDROID_ID, then falls through
 * into the negative case so the status also becomes -1.
 */
package com.alvenor.voicesoflol.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;

import com.alvenor.voicesoflol.R;

final class FeedbackContactListener implements DialogInterface.OnClickListener {

    private FeedbackDialog owner;

    FeedbackContactListener(FeedbackDialog o) {
        this.owner = o;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(owner.context);

        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                // Not now
                prefs.edit().putInt("feedback_status", 0).apply();
                break;
            case DialogInterface.BUTTON_POSITIVE:
                // Contact me
                String mailto = "mailto:" + owner.context.getString(R.string.settings_about_contact_email_to) +
                        "?subject=VOL - " + owner.context.getString(R.string.feedback_dialog_title) +
                        "&body=" + "\n\n\n---------------" +
                        "\nDevice: " + Build.MODEL +
                        "\nAPI version: " + Build.VERSION.SDK_INT +
                        "\nClient ID: " + Settings.Secure.getString(owner.context.getContentResolver(), Settings.Secure.ANDROID_ID);

                // ACTION_SENDTO with a mailto: URI limits the chooser to apps that handle email
                // addresses.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setData(Uri.parse(mailto));

                owner.context.startActivity(Intent.createChooser(emailIntent, owner.context.getString(R.string.settings_about_contact_prompt)));
            // No break before this case, so after the chooser starts the positive button also
            // stores -1, the same value as "no thanks".
            case DialogInterface.BUTTON_NEGATIVE:
                // No thanks
                prefs.edit().putInt("feedback_status",-1).apply();
                break;
        }
    }
}
