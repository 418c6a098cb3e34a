/*
 * OK button of the storage explanation dialog shown before choosing a new storage folder. It asks
 * for both storage permissions on the host activity with code 104, the code
 * SettingsFragment.onRequestPermissionsResult maps to reopening the chooser.
 */
package com.alvenor.voicesoflol;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class StorageChooserPermissionListener implements DialogInterface.OnClickListener {
    private SettingsFragment fragment;

    StorageChooserPermissionListener(final SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void onClick(final DialogInterface dialog, final int id) {
        ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 104);
    }
}
