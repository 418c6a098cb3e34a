/*
 * Handles a tap on a sound button in a CategoryListAdapter grid. Without storage permission, a tap
 * only requests it, either through an explanation dialog or directly. With permission, a
 * downloaded clip is stopped if it is playing; otherwise it starts playing with the bottom bar set
 * up. A clip not yet downloaded is ignored while loading and stopped if playing. Otherwise it is
 * downloaded, at once on Wi-Fi or when the user opted out of warnings, or else after a confirm
 * dialog. The dialog listeners reach back into these package-private fields.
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
import com.alvenor.voicesoflol.model.Champion;
import com.alvenor.voicesoflol.model.ChampionMeta;
import com.alvenor.voicesoflol.util.AdHelper;
import com.alvenor.voicesoflol.util.BottomBar;
import com.alvenor.voicesoflol.util.SoundHelper;
import com.alvenor.voicesoflol.views.SoundButtonView;

import java.io.File;

final class SoundButtonClickListener implements View.OnClickListener {

    /**
     * Package-private so GameStorageRationaleListener and GameWifiWarningListener can read these
     * fields.
     */
    final CategoryListAdapter adapter;
    final SoundButtonView button;
    final TextView nameView;
    final Champion champion;
    final File file;
    final ChampionMeta sound;

    SoundButtonClickListener(CategoryListAdapter adapter, SoundButtonView button,
                                      TextView name, Champion champion, File localFile, ChampionMeta sound) {
        this.adapter = adapter;
        this.button = button;
        this.nameView = name;
        this.champion = champion;
        this.file = localFile;
        this.sound = sound;
    }

    @SuppressLint("InflateParams")
    @Override
    public void onClick(View view) {
        // Write permission gates every other branch: until it is granted, a tap only leads to a
        // permission request.
        if (ContextCompat.checkSelfPermission(adapter.activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // When the platform reports that no rationale is needed, an explanation dialog comes
            // first and its OK button makes the request; otherwise the request is made at once.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(adapter.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(adapter.activity)
                        .setTitle(R.string.permission_request_title)
                        .setMessage(R.string.permission_request_storage_desc)
                        .setPositiveButton(android.R.string.ok, new GameStorageRationaleListener(this))
                        .show();
            }
            else {
                // Request code 103 matches the one in GameStorageRationaleListener, so both paths
                // report under one code.
                ActivityCompat.requestPermissions(adapter.activity,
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
                    // The bottom bar gets this button, title and champion before it is shown and
                    // the clip plays.
                    BottomBar bottomBar = BottomBar.getInstance(adapter.activity);
                    bottomBar.setSoundButton(button);
                    bottomBar.setTitle(nameView.getText().toString());
                    bottomBar.setChampion(champion);
                    // The clip adapter binds a hash or a language here instead.
                    bottomBar.bind(file, sound.getLanguage());
                    bottomBar.showBar();
                    button.play(adapter.activity, file);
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
                        ConnectivityManager cm = (ConnectivityManager) adapter.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        // With no active network this is null, which counts as not Wi-Fi and leads
                        // to the warning dialog unless dontAsk is set.
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        // Set true by GameWifiWarningListener when the remember box is ticked;
                        // from then on, downloads off Wi-Fi start without the dialog.
                        boolean dontAsk = adapter.preferences.getBoolean("dontask_nowifi", false);
                        if ((activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
                                || dontAsk) {
                            SoundHelper.downloadSound(adapter.activity, button,
                                    champion, sound, file, nameView.getText().toString());
                        }
                        else {
                            LayoutInflater inflater = adapter.activity.getLayoutInflater();
                            // Inflated without a parent because the dialog hosts it; the view
                            // carries the remember checkbox that GameWifiWarningListener reads.
                            View dialog = inflater.inflate(R.layout.dialog_common_nowifi, null);

                            // Cancel passes a null listener, so it only closes the dialog and
                            // nothing downloads.
                            new AlertDialog.Builder(adapter.activity)
                                    .setTitle(adapter.activity.getString(R.string.champ_download_nowifi_title))
                                    .setView(dialog)
                                    .setPositiveButton(android.R.string.ok, new GameWifiWarningListener(this, dialog))
                                    .setNegativeButton(android.R.string.cancel, null)
                                    .show();
                        }
                    }
                }
            }
        }
    }

}
