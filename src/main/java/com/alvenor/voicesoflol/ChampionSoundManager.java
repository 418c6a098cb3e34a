package com.alvenor.voicesoflol;

import com.alvenor.voicesoflol.model.ChampionData;

/**
 * Reloads the champion screen's clips when the language changes: the champion is read anew (so that
 * categories hidden meanwhile are left out and shown ones come back), the cached lists are dropped
 * and the bar of the old language's clip slides out.
 */
final class ChampionSoundManager {
    private ChampionActivity activity;

    ChampionSoundManager(ChampionActivity activity) {
        this.activity = activity;
    }

    final void reload() {
        ChampionActivity.champion = ChampionData.readChampion(activity, ChampionActivity.champion.getCodename());
        activity.soundCache.clear();
        activity.bottomBar.hideBar();
    }
}
