package com.alvenor.voicesoflol.ui;

import android.widget.ImageView;

import com.alvenor.voicesoflol.SoundboardApplication;
import com.alvenor.voicesoflol.model.Champion;

/**
 * Asynchronously loads the icon for a given champion
 */
final class IconLoadTask implements Runnable {

    /**
     * The adapter creating this task
     */
    final ChampionListAdapter adapter;

    /**
     * Current champion we are operating on
     */
    final Champion champion;

    /**
     * View holding the icon image
     */
    final ImageView iconView;

    /**
     * Creates an async task to load the icon
     *
     * @param adapter   The adapter requesting the icon
     * @param champion  The current champion the icon is being viewed for
     * @param iconView  View that will hold the icon image
     */
    IconLoadTask(ChampionListAdapter adapter, Champion champion, ImageView iconView){
        this.adapter = adapter;
        this.champion = champion;
        this.iconView = iconView;
    }

    /**
     * This runs on the background thread started in getView, so any service data load here stays
     * off the UI thread. The Glide call is posted back to the UI thread, and only while the
     * activity is still alive and not finishing.
     */
    @Override
    public void run() {
        // Load the service data if the thumbnails URL is not known yet
        if (SoundboardApplication.championThumbsUrl == null)
            SoundboardApplication.loadServiceData(false);
        // Go back to the UI thread and set the image
        if (adapter.activity != null && !adapter.activity.isFinishing())
            adapter.activity.runOnUiThread(new GlideLoadTask(this));
    }
}
