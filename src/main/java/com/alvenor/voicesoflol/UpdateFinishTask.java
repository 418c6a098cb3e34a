/*
 * Ends the update screen: it loads the service data, opens the main list and finishes
 * UpdateActivity, so going back does not return to it.
 */
package com.alvenor.voicesoflol;

import android.content.Intent;

final class UpdateFinishTask implements Runnable {
    private UpdateActivity activity;

    UpdateFinishTask(final UpdateActivity activity) {
        super();
        this.activity = activity;
    }

    public final void run() {
        SoundboardApplication.loadServiceData(false);
        this.activity.startActivity(new Intent(this.activity, MainListActivity.class));
        this.activity.finish();
    }

}
