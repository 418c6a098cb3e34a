package com.alvenor.voicesoflol;

import com.bumptech.glide.f_2;

final class ChampionImageLoadTask implements Runnable {
    final ChampionImageLoader loader;

    ChampionImageLoadTask(final ChampionImageLoader loader) {
        super();
        this.loader = loader;
    }

    @Override
    public final void run() {
        // The image URL is the thumbnail base URL followed by the champion's image file name. The
        // result goes to ChampionImageRequestListener.
        f_2.b(this.loader.activity.getApplicationContext())
                .a(SoundboardApplication.championThumbsUrl + ChampionActivity.champion.getImageFileName())
                .a(com.bumptech.glide.load.b.e.ALL)
                .a(new ChampionImageRequestListener(this))
                .a(this.loader.activity.championImage);
    }
}
