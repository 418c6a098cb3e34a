/*
 * Closes the game menu screen with a custom exit animation: the screen beneath stays still while
 * this one slides out.
 */
package com.alvenor.voicesoflol;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private GameMainActivity activity;

    CloseClickListener(GameMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.stay, R.anim.slide_out);
    }
}
