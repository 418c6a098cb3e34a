package com.alvenor.voicesoflol;

final class StorageUsageTitleUpdater implements Runnable {
    private StorageUsageCalculator task;
    private String status;

    StorageUsageTitleUpdater(final StorageUsageCalculator task, final String status) {
        super();
        this.task = task;
        this.status = status;
    }

    /**
     * Runs on the UI thread and fills the size and the MB unit into the usage title.
     */
    public final void run() {
        this.task.preference.setTitle(this.task.fragment.getString(R.string.settings_storage_usage, this.status, this.task.fragment.getString(R.string.settings_storage_usage_mb)));
    }
}
