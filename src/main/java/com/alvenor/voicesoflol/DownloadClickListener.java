/*
 * Handles the play button of a game round. It first checks storage permission, then plays the clip
 * if it is already downloaded, or starts a download when none is loading; a tap while a clip plays
 * stops it instead. Without permission, it either shows an explanation dialog whose OK button asks
 * through PermissionDialogListener, or asks directly. Both requests ask for write and read storage
 * with request code 103.
 */
package com.alvenor.voicesoflol;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

import java.io.File;

import com.alvenor.voicesoflol.util.SoundHelper;

final class DownloadClickListener implements View.OnClickListener {
    private File file;
    private String fileName;
    final GameActivity activity;

    DownloadClickListener(GameActivity activity, File file, String fileName) {
        this.activity = activity;
        this.file = file;
        this.fileName = fileName;
    }

    @SuppressLint("InflateParams")
    @Override
    public final void onClick(View v) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The explanation dialog appears when shouldShowRequestPermissionRationale returns
            // false, and the direct request when it returns true.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.permission_request_title)
                        .setMessage(R.string.permission_request_storage_desc)
                        .setPositiveButton(android.R.string.ok, new PermissionDialogListener(this))
                        .show();
            } else {
                ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 103);
            }
        } else if (GameActivity.soundButton.isDownloaded()) {
            // For a downloaded clip, the media player's state decides between stopping and playing
            // the file again.
            if (GameActivity.soundButton.player != null && GameActivity.soundButton.player.isPlaying()) {
                GameActivity.soundButton.stopPlayback();
            } else {
                GameActivity.soundButton.play(activity, file);
            }
        } else if (!GameActivity.soundButton.isLoading()) {
            if (GameActivity.soundButton.isPlaying()) {
                GameActivity.soundButton.stopPlayback();
            } else {
                SoundHelper.startGameDownload(activity, GameActivity.soundButton, GameActivity.currentEntry, GameActivity.currentLocale, fileName, file);
            }
        }
    }

}
