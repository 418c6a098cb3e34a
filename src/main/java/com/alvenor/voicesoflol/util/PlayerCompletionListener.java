package com.alvenor.voicesoflol.util;

import android.media.MediaPlayer;

/**
 * The sound completion listener for this application.
 */
final class PlayerCompletionListener
        implements MediaPlayer.OnCompletionListener {

    /**
     * The sound player to stop on completion.
     */
    private SoundPlayer soundPlayer;

    /**
     * @param soundPlayer The sound player to stop on completion.
     */
    PlayerCompletionListener(SoundPlayer soundPlayer) {

        // just set the container object
        this.soundPlayer = soundPlayer;
    }

    /**
     * Releasing on completion means a finished sound holds no MediaPlayer, and the next play
     * starts from a fresh one.
     */
    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {

        // stop the sound player
        soundPlayer.stop();
    }
}

// 'end class PlayerCompletionListener'.
