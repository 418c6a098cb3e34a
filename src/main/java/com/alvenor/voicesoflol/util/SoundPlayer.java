package com.alvenor.voicesoflol.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * A class that plays sound from the application itself.
 */
public final class SoundPlayer {

    /**
     * The current player in this class.
     */
    private MediaPlayer player;

    /**
     * Creates a sound player with no sound loaded.
     */
    public SoundPlayer() {

        // empty block
    }

    /**
     * Stops the current player executing if any.
     */
    public final void stop() {

        // check if player instantiated
        if (player != null) {

            // stop it and release memory
            player.release();
            // Clearing the reference after release lets stop be called again, from play or from
            // the completion listener, without touching a released player.
            player = null;
        }
    }

    /**
     * @param context The context for current runtime.
     * @param resId The resource id of the sound file.
     */
    public final void play(Context context, int resId) {

        // stop the current and play the new sound
        stop();
        // MediaPlayer.create returns null when the resource cannot be prepared. The player then
        // stays null and nothing plays.
        player = MediaPlayer.create(context, resId);

        // avoid problem if sound file not found
        if (player != null) {

            // set volume and register completion listener
            player.setVolume(0.3f, 0.3f);
            // Volume is a 0.0 to 1.0 scale per channel, so 0.3 plays at 30% on both sides. The
            // listener releases the player once playback ends.
            player.setOnCompletionListener(
                    new PlayerCompletionListener(this));

            // start the player and return here
            player.start();
        }
    }
}

// 'end class SoundPlayer'.
