package com.alvenor.voicesoflol.util;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

/**
 * OK button of the storage rationale dialog of deleteFileIfExists. It requests both storage
 * permissions with code 102.
 */
final class StoragePermissionListener implements DialogInterface.OnClickListener {

    private Activity activity;

    StoragePermissionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(activity,
                new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE },
                102);
    }
}

// 'end class StoragePermissionListener'.
