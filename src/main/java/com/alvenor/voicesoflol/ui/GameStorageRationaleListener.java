/*
 * OK handler of the storage explanation dialog shown by SoundButtonClickListener. It requests
 * write and read storage permission on the adapter's activity, using the same request code 103 as
 * the direct request.
 */
package com.alvenor.voicesoflol.ui;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class GameStorageRationaleListener implements DialogInterface.OnClickListener {

    private SoundButtonClickListener owner;

    GameStorageRationaleListener(SoundButtonClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ActivityCompat.requestPermissions(owner.adapter.activity,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                103);
    }

}
