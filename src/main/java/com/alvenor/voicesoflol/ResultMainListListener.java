/*
 * Returns from the result screen to the main champion list. It starts that activity with a
 * slide-out transition while the new screen stays still, then finishes the result screen so back
 * does not return to it.
 */
package com.alvenor.voicesoflol;

import android.content.Intent;
import android.view.View;

final class ResultMainListListener implements View.OnClickListener {
    
    private GameResultActivity activity;
    
    ResultMainListListener(GameResultActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View view) {
        Intent mainList = new Intent(activity, MainListActivity.class);
        activity.startActivity(mainList);
        activity.overridePendingTransition(R.anim.stay, R.anim.slide_out);
        activity.finish();
    }
}
