package com.alvenor.voicesoflol.util;

/**
 * The class that updates the view and plays the sound after a download.
 */
final class DownloadSuccessRunnable implements Runnable {

    /**
     * The task of current download.
     */
    private SoundDownloadTask task;

    /**
     * The language code for current download.
     */
    private String language;

    /**
     * @param task A task related to current download.
     * @param language The language for current download.
     */
    DownloadSuccessRunnable(SoundDownloadTask task, String language) {

        // describe task and language here
        this.task = task;
        // The resolved language: the clip hash when it has one, otherwise the requested language.
        // It is passed on to bind.
        this.language = language;
    }

    @Override
    public final void run() {

        // hide the sound button from loading
        task.view.setLoading(false);
        // Clearing loading first also lets the poll thread exit at its next check.
        task.view.setDownloaded(true);

        // invalidate the view to updated one
        task.view.invalidate();

        // find the player and proceed to playing the sound
        BottomBar bottomBar = BottomBar.getInstance(task.activity);
        // The bar gets its button, title, sound and file before showBar, so it appears already
        // holding this download.
        bottomBar.setSoundButton(task.view);
        bottomBar.setTitle(task.name);
        bottomBar.setChampion(task.champion);
        bottomBar.bind(task.file, language);

        // show the bottom bar
        bottomBar.showBar();

        // play the loaded sound immediately
        task.view.play(task.activity, task.file);
    }
}

// 'end class DownloadSuccessRunnable'.
