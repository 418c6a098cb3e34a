/*
 * Replaces the status dialog's loading text with the loaded status message, or with a
 * not-available string when SoundboardApplication.statusMessage is still null.
 */
package com.alvenor.voicesoflol;

final class ServiceStatusUpdater implements Runnable {
    private ServiceStatusTask task;

    ServiceStatusUpdater(final ServiceStatusTask task) {
        super();
        this.task = task;
    }

    /**
     * Runs on the UI thread, where the dialog text may be changed.
     */
    public final void run() {
        if (SoundboardApplication.statusMessage != null) {
            this.task.dialog.setMessage(SoundboardApplication.statusMessage);
        } else {
            this.task.dialog.setMessage(this.task.fragment.getString(R.string.settings_about_service_status_notavailable));
        }
    }
}
