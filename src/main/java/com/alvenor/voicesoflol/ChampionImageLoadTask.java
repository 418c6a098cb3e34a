/*
 * Starts the Glide load of the current champion's icon into the activity's championImage. The URL
 * is the shared thumbnail base plus the champion's icon path, and everything is cached on disk.
 * ChampionImageLoader posts this task to the UI thread.
 */
package com.alvenor.voicesoflol;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

final class ChampionImageLoadTask implements Runnable {
    final ChampionImageLoader loader;

    ChampionImageLoadTask(final ChampionImageLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final void run() {
        Glide.with(this.loader.activity.getApplicationContext())
                .load(SoundboardApplication.championThumbsUrl + ChampionActivity.champion.getIconPath())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new ChampionImageRequestListener(this))
                .into(this.loader.activity.championImage);
    }
}
