/*
 * When the dialog button is clicked, asks the system for write and read external storage
 * permissions for the champion activity. It uses request code 101, unlike the 100 of
 * StoragePermissionPromptListener, so the activity's permission result callback can tell the two
 * apart.
 */
package com.alvenor.voicesoflol;

import android.Manifest;
import android.content.DialogInterface;

final class ChampionPermissionRequestListener implements DialogInterface.OnClickListener
{
    private ChampionActivity activity;

    ChampionPermissionRequestListener(ChampionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        activity.requestPermissions(new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        }, 101);
    }
}
