/*
 * OK button of the storage explanation dialog shown before clearing storage. It asks for both
 * storage permissions on the host activity with code 105, which
 * SettingsFragment.onRequestPermissionsResult maps back to clearStorage.
 */
package com.alvenor.voicesoflol;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class StoragePermissionRetryListener implements DialogInterface.OnClickListener {
    private SettingsFragment fragment;

    StoragePermissionRetryListener(final SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @SuppressLint("InlinedApi")
    public final void onClick(final DialogInterface dialog, final int id) {
        ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 105);
    }
}
