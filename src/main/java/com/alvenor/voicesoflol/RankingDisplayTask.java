/*
 * Runs on the UI thread once RankingLoader has built the ranking adapter: re-enables the language
 * spinner, hides the loading text and shows the ladder list with the new entries.
 */
package com.alvenor.voicesoflol;

import android.view.View;

import com.alvenor.voicesoflol.ui.GameRankingAdapter;

final class RankingDisplayTask implements Runnable {
    
    private RankingLoader loader;
    private GameRankingAdapter adapter;
    
    RankingDisplayTask(RankingLoader loader, GameRankingAdapter adapter) {
        this.loader = loader;
        this.adapter = adapter;
    }
    
    @Override
    public final void run() {
        // The spinner is enabled again so another language can be requested.
        loader.host.activity.languageSpinner.setEnabled(true);
        loader.host.activity.loadingText.setVisibility(View.GONE);
        loader.host.activity.ladderList.setAdapter(adapter);
        loader.host.activity.ladderList.setVisibility(View.VISIBLE);
    }
}
