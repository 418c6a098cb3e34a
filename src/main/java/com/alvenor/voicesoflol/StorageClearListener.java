/*
 * Confirmation handler for clearing storage: it empties the storage folder named by
 * PREF_STORAGE_PATH, then refreshes the usage title and shows a success toast.
 */
package com.alvenor.voicesoflol;

import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

final class StorageClearListener implements DialogInterface.OnClickListener {
    private SettingsFragment fragment;

    StorageClearListener(final SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        try {
            final String path = SettingsActivity.prefs.getString("PREF_STORAGE_PATH",
                    Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Voices of LoL");

            // cleanDirectory deletes everything inside the folder but keeps the folder itself, so
            // the storage path still points at an existing folder.
            org.apache.commons.io.FileUtils.cleanDirectory(new File(path));
            // These two steps run only when cleaning finished without an IOException; after a
            // failure, neither the refresh nor the toast happens.
            this.fragment.refreshStorageUsage();
            Toast.makeText(fragment.getActivity(), this.fragment.getString(R.string.settings_storage_clear_success), Toast.LENGTH_LONG).show();
        } catch (final IOException ignored) {
            // A failed clear is silently ignored
        }
    }
}
