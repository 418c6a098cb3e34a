/*
 * Reacts to a ranking filter choice. It shows a loading message naming the choice, hides the list
 * and locks the spinner, then starts a RankingLoader for that position on a new thread. Positions
 * 0 and 1 are the global and all-languages entries; later positions take their label from the
 * spinner's adapter.
 */
package com.alvenor.voicesoflol;

import android.view.View;
import android.widget.AdapterView;

import com.alvenor.voicesoflol.ui.LocalizedStringAdapter;

final class RankingSpinnerListener implements AdapterView.OnItemSelectedListener {
    final GameRankingActivity activity;

    RankingSpinnerListener(GameRankingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String language;
        if (position == 0) {
            language = activity.getString(R.string.game_ranking_global);
        } else if (position == 1) {
            language = activity.getString(R.string.game_settings_languages_all);
        } else {
            language = ((LocalizedStringAdapter) activity.languageSpinner.getAdapter()).getLocalizedString(position);
        }

        activity.loadingText.setText(activity.getString(R.string.game_ranking_loading, language));
        activity.loadingText.setVisibility(View.VISIBLE);
        activity.ladderList.setVisibility(View.GONE);

        // Locking the spinner stops another selection from starting a second load thread in the
        // meantime.
        activity.languageSpinner.setEnabled(false);

        new Thread(new RankingLoader(this, position)).start();
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {}
}
