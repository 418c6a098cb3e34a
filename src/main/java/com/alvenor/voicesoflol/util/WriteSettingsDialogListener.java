package com.alvenor.voicesoflol.util;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Write settings permission for Android 6.0 (M).
 */
final class WriteSettingsDialogListener
        implements DialogInterface.OnClickListener {

    /**
     * Object with enclosing class.
     */
    private SetAsSoundListener listener;

    /**
     * @param listener The listener that showed the dialog.
     */
    WriteSettingsDialogListener(SetAsSoundListener listener) {

        // just set the owner listener
        this.listener = listener;
    }

    /**
     * @param dialogInterface An interface to the Dialog box.
     * @param i The button that was clicked.
     */
    @SuppressLint({ "InlinedApi", "NewApi" })
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        // take the manage settings intent action
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The package URI makes the settings screen open for this app itself. Request code 200 is
        // what identifies this result when it comes back to the activity.
        intent.setData(Uri.fromParts("package",
                listener.owner.bar.activity.getPackageName(), null));

        // launch this activity for write permission
        listener.owner.bar.activity.startActivityForResult(intent, 200);
    }
}

// 'end class WriteSettingsDialogListener'.
