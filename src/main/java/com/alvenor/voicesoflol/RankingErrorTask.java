/*
 * Runs on the UI thread when a ranking load fails: re-enables the language spinner, puts the error
 * message in the loading text, shows it and hides the ladder list.
 */
package com.alvenor.voicesoflol;

import android.view.View;

final class RankingErrorTask implements Runnable {
    
    private RankingLoader loader;
    
    RankingErrorTask(RankingLoader loader) {
        this.loader = loader;
    }
    
    @Override
    public final void run() {
        loader.host.activity.languageSpinner.setEnabled(true);
        loader.host.activity.loadingText.setText(R.string.game_ranking_loading_err);
        loader.host.activity.loadingText.setVisibility(View.VISIBLE);
        loader.host.activity.ladderList.setVisibility(View.GONE);
    }
}
