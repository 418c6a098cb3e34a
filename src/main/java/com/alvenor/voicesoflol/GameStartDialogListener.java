/*
 * Starts a local game from the settings dialog. It saves the language position, player count, and
 * timer and skins flags under the keys the dialog reads back. It then launches GameActivity with
 * the same values as extras plus game mode 0, and logs a start event to the analytics tracker. The
 * preferences are written with apply, so storing them does not hold up the launch.
 */
package com.alvenor.voicesoflol;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.google.android.gms.analytics.HitBuilders;

final class GameStartDialogListener implements DialogInterface.OnClickListener {
    private GameSettingsClickListener parentListener;
    private Spinner spinner;
    private NumberPicker picker;
    private CheckBox timerBox;
    private CheckBox skinsBox;

    GameStartDialogListener(GameSettingsClickListener parentListener, Spinner spinner, NumberPicker picker, CheckBox timerBox, CheckBox skinsBox) {
        this.parentListener = parentListener;
        this.spinner = spinner;
        this.picker = picker;
        this.timerBox = timerBox;
        this.skinsBox = skinsBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        parentListener.activity.preferences
                .edit()
                .putInt("game_last_language", spinner.getSelectedItemPosition())
                .putInt("game_last_players", picker.getValue())
                .putBoolean("game_last_timer", timerBox.isChecked())
                .putBoolean("game_last_skin", skinsBox.isChecked())
                .apply();

        Intent gameIntent = new Intent(parentListener.activity, GameActivity.class);

        gameIntent.putExtra("com.alvenor.voicesoflol.game_mode", 0);
        // This is the spinner position: 0 means all languages, and n means locale n - 1.
        gameIntent.putExtra("com.alvenor.voicesoflol.game_lang", spinner.getSelectedItemPosition());
        gameIntent.putExtra("com.alvenor.voicesoflol.game_players", picker.getValue());
        gameIntent.putExtra("com.alvenor.voicesoflol.game_timer", timerBox.isChecked());
        gameIntent.putExtra("com.alvenor.voicesoflol.game_skins", skinsBox.isChecked());

        parentListener.activity.startActivity(gameIntent);

        // The game screen slides in while the settings screen stays in place beneath it.
        parentListener.activity.overridePendingTransition(R.anim.slide_in, R.anim.stay);
        // The event label records language, players and timer, but not the skins choice.
        SoundboardApplication.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("GAME")
                .setAction("start")
                .setLabel("Start game (local). Language: " + spinner.getSelectedItem() + " Players: " + picker.getValue() + " Timer: " + timerBox.isChecked())
                .build()
        );
    }
}
