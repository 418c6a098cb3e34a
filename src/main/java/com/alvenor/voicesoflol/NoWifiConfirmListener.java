/*
 * Confirms a download without Wi-Fi. If the dialog's remember checkbox is ticked, it stores
 * dontask_nowifi so later clicks skip the prompt. Either way it starts the download through the
 * owner's activity.
 */
package com.alvenor.voicesoflol;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

final class NoWifiConfirmListener implements DialogInterface.OnClickListener
{
    private MultiDownloadClickListener owner;
    private View dialogView;

    NoWifiConfirmListener(MultiDownloadClickListener owner, View dialogView)
    {
        this.owner = owner;
        this.dialogView = dialogView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        boolean doNotAskAgain = ((CheckBox) dialogView.findViewById(R.id.champ_download_nowifi_remember)).isChecked();
        if (doNotAskAgain)
        {
            ChampionActivity.preferences.edit().putBoolean("dontask_nowifi", true).apply();
        }
        owner.activity.startDownload();
    }
}
