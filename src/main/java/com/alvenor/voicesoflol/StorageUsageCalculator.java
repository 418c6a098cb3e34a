/*
 * Runs on the thread started by SettingsFragment.refreshStorageUsage. It measures the storage
 * folder, turns the byte count into a two-decimal megabyte text, and posts
 * StorageUsageTitleUpdater to the UI thread while the activity is alive.
 */
package com.alvenor.voicesoflol;

import android.os.Environment;
import android.preference.Preference;

import com.alvenor.voicesoflol.util.BottomBar;

import java.io.File;
import java.util.Locale;

final class StorageUsageCalculator implements Runnable {
    final Preference preference;
    final SettingsFragment fragment;

    StorageUsageCalculator(final SettingsFragment fragment, final Preference preference) {
        super();
        this.fragment = fragment;
        this.preference = preference;
    }

    public final void run() {
        final long size = BottomBar.getDirectorySize(new File(SettingsActivity.prefs.getString("PREF_STORAGE_PATH",
                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Voices of LoL")));

        // A size of -1 shows as "0.00"; otherwise the bytes are divided by 1048576 (1024 × 1024),
        // e.g. 5767168 bytes gives "5.50". Locale.ENGLISH keeps the decimal separator a dot
        // whatever the device language.
        final String result = (size == -1) ? String.format(Locale.ENGLISH, "%.2f", 0f) : String.format(Locale.ENGLISH, "%.2f", size / 1048576f);

        if (this.fragment.getActivity() != null && !this.fragment.getActivity().isFinishing()) {
            this.fragment.getActivity().runOnUiThread(new StorageUsageTitleUpdater(this, result));
        }
    }
}
