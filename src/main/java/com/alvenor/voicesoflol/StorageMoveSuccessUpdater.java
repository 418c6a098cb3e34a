/*
 * Posted to the UI thread by StorageMoveTask after a successful move. It shows the new folder as
 * the summary of the STORAGE_LOCATION preference, found through SettingsActivity.settingsFragment.
 */
package com.alvenor.voicesoflol;

import android.preference.Preference;

final class StorageMoveSuccessUpdater implements Runnable {
    private StorageMoveTask task;

    StorageMoveSuccessUpdater(final StorageMoveTask task) {
        super();
        this.task = task;
    }

    public final void run() {
        final Preference pref = SettingsActivity.settingsFragment.findPreference("STORAGE_LOCATION");
        pref.setSummary(this.task.targetPath);
    }
}
