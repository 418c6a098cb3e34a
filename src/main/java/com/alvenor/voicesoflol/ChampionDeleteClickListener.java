/*
 * Handles the delete button of the champion screen. Without storage write permission, it either
 * explains the need first or asks for the permission directly. With permission, it asks the user
 * to confirm deleting the current champion's sounds and names the champion in the message. The
 * deletion itself runs in DeleteAllSoundsListener once the user accepts.
 */
package com.alvenor.voicesoflol;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;

final class ChampionDeleteClickListener implements View.OnClickListener {
    final ChampionActivity activity;

    ChampionDeleteClickListener(final ChampionActivity activity) {
        super();
        this.activity = activity;
    }

    @SuppressLint("InlinedApi")
    @Override
    public final void onClick(final View v) {
        if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When the system says no rationale is due, an explanation dialog comes first and its
            // OK button goes on through StoragePermissionPromptListener; otherwise both storage
            // permissions are requested straight away with request code 100.
            if (!this.activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(this.activity)
                        .setTitle(R.string.permission_request_title)
                        .setMessage(R.string.permission_request_storage_desc)
                        .setPositiveButton(android.R.string.ok, new StoragePermissionPromptListener(this))
                        .show();
            } else {
                this.activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            }
        } else {
            // Cancel has a null listener, so it only closes the dialog and nothing is deleted.
            new AlertDialog.Builder(this.activity)
                    .setTitle(R.string.champ_delete_confirm_title)
                    .setMessage(this.activity.getString(R.string.champ_delete_confirm_desc, ChampionActivity.champion.getName()))
                    .setPositiveButton(android.R.string.yes, new DeleteAllSoundsListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }
}
