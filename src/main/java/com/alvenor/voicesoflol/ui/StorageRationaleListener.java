/*
 * OK handler of the storage explanation dialog from SoundClickListener. It requests write and read
 * storage permission on the category adapter's activity, with the same request code 103 as the
 * direct request.
 */
package com.alvenor.voicesoflol.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class StorageRationaleListener implements DialogInterface.OnClickListener {

    private SoundClickListener owner;

    StorageRationaleListener(SoundClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(owner.owner.activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                103);
    }

}
