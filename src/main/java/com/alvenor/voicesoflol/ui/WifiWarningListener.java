/*
 * OK handler of the no-Wi-Fi warning from SoundClickListener. A ticked remember box stores
 * dontask_nowifi in the adapter's preferences, so later taps skip the warning. It then starts the
 * download with the adapter's champion and language and the listener's button, file, clip and
 * label.
 */
package com.alvenor.voicesoflol.ui;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.alvenor.voicesoflol.R;
import com.alvenor.voicesoflol.util.SoundHelper;

final class WifiWarningListener implements DialogInterface.OnClickListener {

    private SoundClickListener owner;
    private View view;

    WifiWarningListener(SoundClickListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        CheckBox checkbox = (CheckBox) view.findViewById(R.id.champ_download_nowifi_remember);
        if (checkbox.isChecked()) {
            owner.owner.preferences.edit().putBoolean("dontask_nowifi", true).apply();
        }
        SoundHelper.startDownload(owner.owner.activity, owner.button,
                owner.owner.champion, owner.owner.language, owner.file, owner.sound, owner.nameView.getText().toString());
    }

}
