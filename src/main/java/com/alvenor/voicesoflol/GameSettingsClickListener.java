/*
 * Opens the dialog shown before a local game. It inflates the layout and fills a language spinner,
 * a player picker and timer and skins checkboxes from the last saved choices. It then hands those
 * views to GameStartDialogListener, which reads them when Play is pressed. Because the dialog is
 * not cancelable, back and outside taps do not close it; only its buttons do.
 */
package com.alvenor.voicesoflol;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.Spinner;

import com.alvenor.voicesoflol.util.SoundConstants;
import com.alvenor.voicesoflol.ui.LocalizedStringAdapter;

final class GameSettingsClickListener implements View.OnClickListener {
    final GameMainActivity activity;

    GameSettingsClickListener(GameMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_game_settings, null);

        Spinner languages = (Spinner) view.findViewById(R.id.game_dialog_languages_spinner);
        NumberPicker players = (NumberPicker) view.findViewById(R.id.game_dialog_players_spinner);
        // The range is set before setValue below, as NumberPicker clamps values to its range,
        // giving 1 to 5 players.
        players.setMinValue(1);
        players.setMaxValue(5);

        // First entry stands for all languages, followed by the locales
        String[] languageArray = new String[SoundConstants.locales.length + 1];
        // Position 0 is the all-languages entry, so every locale sits one place after its index in
        // SoundConstants.locales.
        languageArray[0] = "game_settings_languages_all";
        for (int i = 0; i < SoundConstants.locales.length; i++) {
            languageArray[i + 1] = SoundConstants.locales[i];
        }

        CheckBox timer = (CheckBox) view.findViewById(R.id.game_dialog_time);
        CheckBox skins = (CheckBox) view.findViewById(R.id.game_dialog_skins);

        languages.setAdapter(new LocalizedStringAdapter(this.activity, android.R.layout.simple_spinner_dropdown_item, languageArray));
        // On first use the defaults are all languages, 1 player, and timer and skins unchecked.
        languages.setSelection(activity.preferences.getInt("game_last_language", 0));

        players.setValue(activity.preferences.getInt("game_last_players", 1));

        timer.setChecked(activity.preferences.getBoolean("game_last_timer", false));
        skins.setChecked(activity.preferences.getBoolean("game_last_skin", false));

        new AlertDialog.Builder(activity)
                .setView(view)
                .setPositiveButton(R.string.game_settings_play, new GameStartDialogListener(this, languages, players, timer, skins))
                .setNegativeButton(android.R.string.cancel, null)
                .setCancelable(false)
                .show();
    }
}
