package com.alvenor.voicesoflol;

import com.alvenor.voicesoflol.model.DownloadState;
import com.alvenor.voicesoflol.ui.GameRankingAdapter;
import com.alvenor.voicesoflol.ui.LocalizedStringAdapter;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Fetches the ranking for the language picked in the spinner off the UI thread, then posts either
 * the filled list or the error state back to it.
 */
final class RankingLoader implements Runnable {
    
    final RankingSpinnerListener host;
    private int languagePosition;
    
    RankingLoader(RankingSpinnerListener spinnerListener, int position) {
        host = spinnerListener;
        languagePosition = position;
    }
    
    @Override
    public final void run() {
        
        try {
            // The spinner's adapter turns the position into a language key, which is sent as the
            // language query parameter.
            okhttp3.Response response = new okhttp3.OkHttpClient().newCall(
                    new okhttp3.Request.Builder().url(
                            SoundboardApplication.rankingUrl + "?action=ranking&language=" + ((LocalizedStringAdapter)host.activity.languageSpinner.getAdapter())
                    .getKey(languagePosition))
                            .build()
            )
                    .execute();

            // When isSuccessful() is false the response counts as failed; the throw lands in the catch below,
            // so the error view is shown.
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

            JSONArray json = new JSONArray(response.body().string());
            ArrayList<DownloadState> rankingList = new ArrayList<>();

            for (int i = 0; i < json.length(); i++) {
                // Rank is position plus one, so the order of the JSON array is the displayed
                // order.
                DownloadState entry = new DownloadState(i+1);
                entry.setName(json.getJSONObject(i).getString("name"));
                entry.setLanguage(json.getJSONObject(i).getString("language"));
                entry.setScore(Integer.valueOf(json.getJSONObject(i).getString("score")));
                // mods uses the same values ScoreSubmitTask sends: 1 sets timerOff, 2 sets skinsOff,
                // 3 sets both. Other values keep the flags as constructed. A non-numeric score or
                // mods throws and shows the error view.
                int mods = Integer.valueOf(json.getJSONObject(i).getString("mods"));
                if (mods == 0) {
                    entry.setTimerOff(false);
                    entry.setSkinsOff(false);
                }
                else if (mods == 1) {
                    entry.setTimerOff(true);
                    entry.setSkinsOff(false);
                }
                else if (mods == 2) {
                    entry.setTimerOff(false);
                    entry.setSkinsOff(true);
                }
                else if (mods == 3) {
                    entry.setTimerOff(true);
                    entry.setSkinsOff(true);
                }

                rankingList.add(entry);
            }

            // The adapter is built here but only attached on the UI thread.
            GameRankingAdapter adapter = new GameRankingAdapter(host.activity, R.layout.element_game_ranking, rankingList);

            host.activity.runOnUiThread(new RankingDisplayTask(this, adapter));

        } catch (Exception e) {

            host.activity.runOnUiThread(new RankingErrorTask(this));

        }
        
    }
}
