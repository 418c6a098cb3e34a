/*
 * On click, requests write and read external storage permissions for the champion activity held by
 * the ChampionDeleteClickListener host. It uses request code 100, unlike the 101 used by
 * ChampionPermissionRequestListener, so the results can be told apart.
 */
package com.alvenor.voicesoflol;

import android.Manifest;
import android.content.DialogInterface;

final class StoragePermissionPromptListener implements DialogInterface.OnClickListener
{
    private ChampionDeleteClickListener host;

    StoragePermissionPromptListener(ChampionDeleteClickListener host)
    {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        host.activity.requestPermissions(new String[] {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        }, 100);
    }
}
