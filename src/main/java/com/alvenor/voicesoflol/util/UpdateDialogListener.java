package com.alvenor.voicesoflol.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The update button of the update dialog: opens the app's store page.
 */
final class UpdateDialogListener implements DialogInterface.OnClickListener {

    private Activity activity;

    UpdateDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + activity.getPackageName())));
    }
}

// 'end class UpdateDialogListener'.
