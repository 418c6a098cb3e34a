/*
 * Posted to the UI thread by StorageMoveTask when copying to the new storage folder fails; it
 * shows a short toast about missing write access.
 */
package com.alvenor.voicesoflol;

import android.widget.Toast;

final class StorageMoveErrorNotifier implements Runnable {
    private StorageMoveTask task;

    StorageMoveErrorNotifier(final StorageMoveTask task) {
        super();
        this.task = task;
    }

    @Override
    public final void run() {
        Toast.makeText(this.task.fragment.getActivity(), R.string.create_folder_error_no_write_access, Toast.LENGTH_SHORT).show();
    }
}
