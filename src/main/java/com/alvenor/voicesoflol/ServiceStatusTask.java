/*
 * Runs on a thread started by SettingsFragment's service status entry. It loads the service data
 * and then, only if the status dialog is still open and the fragment still has an activity, posts
 * ServiceStatusUpdater to the UI thread to fill in the message.
 */
package com.alvenor.voicesoflol;

import android.support.v7.app.AlertDialog;

final class ServiceStatusTask implements Runnable {
    final AlertDialog dialog;
    final SettingsFragment fragment;

    ServiceStatusTask(final SettingsFragment fragment, final AlertDialog dialog) {
        super();
        this.fragment = fragment;
        this.dialog = dialog;
    }

    public final void run() {
        SoundboardApplication.loadServiceData(false);

        if (this.dialog.isShowing() && this.fragment.getActivity() != null) {
            this.fragment.getActivity().runOnUiThread(new ServiceStatusUpdater(this));
        }
    }
}
