/*
 * Makes sure the thumbnail base URL is loaded, then hands the actual image request to
 * ChampionImageLoadTask on the activity's UI thread.
 */
package com.alvenor.voicesoflol;

final class ChampionImageLoader implements Runnable {
    final ChampionActivity activity;

    ChampionImageLoader(final ChampionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // ChampionImageLoadTask reads championThumbsUrl, so the service data is fetched here first
        // whenever it is still null.
        if (SoundboardApplication.championThumbsUrl == null) {
            SoundboardApplication.loadServiceData(false);
        }

        this.activity.runOnUiThread(new ChampionImageLoadTask(this));
    }
}
