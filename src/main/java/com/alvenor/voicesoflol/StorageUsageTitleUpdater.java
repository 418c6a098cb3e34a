/*
 * Replaces the calculating placeholder of the storage usage preference with the computed size and
 * the MB unit string, on the UI thread.
 */
package com.alvenor.voicesoflol;

final class StorageUsageTitleUpdater implements Runnable {
    private StorageUsageCalculator task;
    private String sizeText;

    StorageUsageTitleUpdater(final StorageUsageCalculator task, final String sizeText) {
        super();
        this.task = task;
        this.sizeText = sizeText;
    }

    public final void run() {
        this.task.preference.setTitle(this.task.fragment.getString(R.string.settings_storage_usage, this.sizeText, this.task.fragment.getString(R.string.settings_storage_usage_mb)));
    }
}
