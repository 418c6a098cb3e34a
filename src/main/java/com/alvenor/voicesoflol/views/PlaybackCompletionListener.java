/*
 * Handles a MediaPlayer finishing: it resets the player, clears the button's playing flag and
 * redraws the button to reflect the cleared flag.
 */
package com.alvenor.voicesoflol.views;

import android.media.MediaPlayer;

final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

    private SoundButtonView button;

    PlaybackCompletionListener(SoundButtonView button) {
        this.button = button;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.reset();
        button.playing = false;
        button.invalidate();
    }
}
