/*
 * Copies the storage folder to the chosen target on the thread started by
 * SettingsFragment.onSelectDirectory. It then dismisses the progress spinner and reports back to
 * the UI thread. Only a successful copy updates PREF_STORAGE_PATH; after a failure the old
 * location stays in use.
 */
package com.alvenor.voicesoflol;

import android.app.ProgressDialog;

import com.alvenor.voicesoflol.util.BottomBar;

final class StorageMoveTask implements Runnable {
    final String targetPath;
    final SettingsFragment fragment;
    private String sourcePath;
    private ProgressDialog dialog;

    StorageMoveTask(final SettingsFragment fragment, final String sourcePath, final String targetPath, final ProgressDialog dialog) {
        super();
        this.fragment = fragment;
        this.sourcePath = sourcePath;
        this.targetPath = targetPath;
        this.dialog = dialog;
    }

    public final void run() {
        if (BottomBar.copyDirectory(this.sourcePath, this.targetPath)) {
            this.dialog.dismiss();
            // apply() writes to disk asynchronously, but later reads of PREF_STORAGE_PATH through
            // the same SharedPreferences see the new path right away.
            SettingsActivity.prefs.edit().putString("PREF_STORAGE_PATH", this.targetPath).apply();

            // UI work is posted only while the activity exists and is not finishing, since
            // runOnUiThread is called on it.
            if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
                this.fragment.getActivity().runOnUiThread(new StorageMoveSuccessUpdater(this));
            }
        } else {
            if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
                this.fragment.getActivity().runOnUiThread(new StorageMoveErrorNotifier(this));
            }

            this.dialog.dismiss();
        }
    }
}
