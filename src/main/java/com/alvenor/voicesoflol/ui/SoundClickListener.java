/*
 * Handles a tap on a sound button in a ChampionCategoryAdapter grid, first recording the button as
 * the adapter's clickedButton. Without storage permission, a tap only requests it, by explanation
 * dialog or directly. With permission, a downloaded clip stops if it is playing, or else starts
 * with the bottom bar set up. A missing clip is skipped while loading and stopped if playing.
 * Otherwise SoundHelper.startDownload fetches it, at once on Wi-Fi or when warnings are off, and
 * otherwise after a confirm dialog. Champion, language and preferences come from the adapter.
 */
package com.alvenor.voicesoflol.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alvenor.voicesoflol.R;
import com.alvenor.voicesoflol.model.VoiceClip;
import com.alvenor.voicesoflol.util.AdHelper;
import com.alvenor.voicesoflol.util.BottomBar;
import com.alvenor.voicesoflol.util.SoundHelper;
import com.alvenor.voicesoflol.views.SoundButtonView;

import java.io.File;

final class SoundClickListener implements View.OnClickListener {

    /**
     * Supplies the activity, champion, language and preferences; StorageRationaleListener and
     * WifiWarningListener reach it as owner.owner.
     */
    final ChampionCategoryAdapter owner;

    final SoundButtonView button;
    final TextView nameView;
    final File file;
    final VoiceClip sound;

    SoundClickListener(ChampionCategoryAdapter owner, SoundButtonView button,
                                      TextView name, File file, VoiceClip sound) {
        this.owner = owner;
        this.button = button;
        nameView = name;
        this.file = file;
        this.sound = sound;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View view) {
        // Recorded before the permission check, so clickButton can repeat this tap even when it
        // only led to a permission request.
        owner.clickedButton = button;
        if (ContextCompat.checkSelfPermission(owner.activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // When no rationale is needed, the explanation dialog is shown first and its OK button
            // makes the request.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(owner.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(owner.activity)
                        .setTitle(R.string.permission_request_title)
                        .setMessage(R.string.permission_request_storage_desc)
                        .setPositiveButton(android.R.string.ok, new StorageRationaleListener(this))
                        .show();
            }
            else {
                // Same request code 103 that StorageRationaleListener uses.
                ActivityCompat.requestPermissions(owner.activity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        103);
            }
        }
        else {
            // Sound is downloaded
            if (button.isDownloaded()) {
                // Sound is currently playing
                if (button.player != null && button.player.isPlaying()) {
                    // A tap on a clip that is playing stops it.
                    button.stopPlayback();
                }
                else {
                    // Each playback start bumps the shared AdHelper counter.
                    AdHelper.adCounter++;
                    BottomBar bottomBar = BottomBar.getInstance(owner.activity);
                    bottomBar.setSoundButton(button);
                    bottomBar.setTitle(nameView.getText().toString());
                    bottomBar.setChampion(owner.champion);
                    // The bottom bar gets the clip's hash when it has one, otherwise the language.
                    bottomBar.bind(file, sound.hasHash() ? sound.getHash() : owner.language);
                    bottomBar.showBar();
                    button.play(owner.activity, file);
                }
            }

            // Not downloaded
            else {
                // Sound is not currently being download
                if (!button.isLoading()) {
                    // Sound is currently playing
                    if (button.isPlaying()) {
                        button.stopPlayback();
                    }
                    else {
                        ConnectivityManager cm = (ConnectivityManager) owner.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        // Null when offline, which counts as not Wi-Fi.
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        // Stored by WifiWarningListener; once true, downloads on other networks
                        // start without the dialog.
                        boolean dontAsk = owner.preferences.getBoolean("dontask_nowifi", false);
                        if ((activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                                || dontAsk) {
                            // Unlike the group listener, the language comes from the adapter and
                            // the clip object itself is passed along.
                            SoundHelper.startDownload(owner.activity, button,
                                    owner.champion, owner.language, file, sound, nameView.getText().toString());
                        }
                        else {
                            LayoutInflater inflater = owner.activity.getLayoutInflater();
                            // No parent, since the dialog hosts it; WifiWarningListener reads its
                            // remember checkbox.
                            View dialog = inflater.inflate(R.layout.dialog_common_nowifi, null);

                            // Cancel only closes the dialog, so nothing downloads.
                            new AlertDialog.Builder(owner.activity)
                                    .setTitle(owner.activity.getString(R.string.champ_download_nowifi_title))
                                    .setView(dialog)
                                    .setPositiveButton(android.R.string.ok, new WifiWarningListener(this, dialog))
                                    .setNegativeButton(android.R.string.cancel, null)
                                    .show();
                        }
                    }
                }
            }
        }
    }

}
