package com.alvenor.voicesoflol.ui;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alvenor.voicesoflol.SoundboardApplication;

/**
 * Glide image loader task
 */
final class GlideLoadTask implements Runnable {

    /**
     * Previous loader from which we can access relevant data
     */
    final IconLoadTask loader;

    /**
     * Creates a Glide load task for the icon from an IconLoadTask
     *
     * @param loader The icon task that started this loader
     *
     */
    GlideLoadTask(IconLoadTask loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // This runs on the UI thread. The application context ties the request to the app rather
        // than the activity. The icon path is appended directly to the thumbnails URL.
        Glide.with(loader.adapter.activity.getApplicationContext())
                .load(SoundboardApplication.championThumbsUrl + loader.champion.getIconPath()) // Get the icon URL
                .diskCacheStrategy(DiskCacheStrategy.ALL) // Force disk caching of the image
                .listener(new IconLoadListener(this))
                .into(loader.iconView); // Show it
    }
}
