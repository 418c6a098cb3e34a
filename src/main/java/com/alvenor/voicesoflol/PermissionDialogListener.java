/*
 * Runs when OK is pressed in the storage explanation dialog. It requests write and read storage
 * permission on the parent listener's game activity, using the same request code 103 as the direct
 * request.
 */
package com.alvenor.voicesoflol;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionDialogListener implements DialogInterface.OnClickListener {
    private DownloadClickListener parentListener;

    PermissionDialogListener(DownloadClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(parentListener.activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 103);
    }
}
