/*
 * OK handler of the no-Wi-Fi warning shown by SoundButtonClickListener. If the dialog's remember
 * box is ticked, it stores dontask_nowifi so later taps download without asking. It then starts
 * the download with the listener's button, champion, clip, file and current label text.
 */
package com.alvenor.voicesoflol.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.alvenor.voicesoflol.R;
import com.alvenor.voicesoflol.util.SoundHelper;

final class GameWifiWarningListener implements DialogInterface.OnClickListener {

    private SoundButtonClickListener owner;
    private View view;

    GameWifiWarningListener(SoundButtonClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.champ_download_nowifi_remember);
        if (checkbox.isChecked()) {
            owner.adapter.preferences.edit().putBoolean("dontask_nowifi", true).apply();
        }
        SoundHelper.downloadSound(owner.adapter.activity, owner.button,
                owner.champion, owner.sound, owner.file, owner.nameView.getText().toString());
    }

}
