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
    private int rankingMode;
    
    RankingLoader(RankingSpinnerListener spinnerListener, int mode) {
        host = spinnerListener;
        rankingMode = mode;
    }
    
    @Override
    public final void run() {
        
        try {
            // The spinner's adapter turns the mode index into a language key, which is sent as the
            // language query parameter.
            okhttp3.Response rsp = new okhttp3.OkHttpClient().newCall(
                    new okhttp3.Request.Builder().url(
                            SoundboardApplication.rankingUrl + "?action=ranking&language=" + ((LocalizedStringAdapter)host.activity.languageSpinner.getAdapter())
                    .getKey(rankingMode))
                            .build()
            )
                    .execute();

            // When isSuccessful() is false the response counts as failed; the throw lands in the catch below,
            // so the error view is shown.
            if (!rsp.isSuccessful()) throw new IOException("Unexpected code " + rsp);

            JSONArray json = new JSONArray(rsp.body().string());
            ArrayList<DownloadState> rankingList = new ArrayList<>();

            for (int i = 0; i < json.length(); i++) {
                // Rank is position plus one, so the order of the JSON array is the displayed
                // order.
                DownloadState ds = new DownloadState(i+1);
                ds.setName(json.getJSONObject(i).getString("name"));
                ds.setLanguage(json.getJSONObject(i).getString("language"));
                ds.setScore(Integer.valueOf(json.getJSONObject(i).getString("score")));
                // mods uses the same values ScoreSubmitTask sends: 1 sets timerOff, 2 sets skinsOff,
                // 3 sets both. Other values keep the flags as constructed. A non-numeric score or
                // mods throws and shows the error view.
                int tmp = Integer.valueOf(json.getJSONObject(i).getString("mods"));
                if (tmp == 0) {
                    ds.setTimerOff(false);
                    ds.setSkinsOff(false);
                }
                else if (tmp == 1) {
                    ds.setTimerOff(true);
                    ds.setSkinsOff(false);
                }
                else if (tmp == 2) {
                    ds.setTimerOff(false);
                    ds.setSkinsOff(true);
                }
                else if (tmp == 3) {
                    ds.setTimerOff(true);
                    ds.setSkinsOff(true);
                }

                rankingList.add(ds);
            }

            // The adapter is built here but only attached on the UI thread.
            GameRankingAdapter ga = new GameRankingAdapter(host.activity, R.layout.element_game_ranking, rankingList);

            Runnable displayRunnable = new RankingDisplayTask(this, ga);

            host.activity.runOnUiThread(displayRunnable);

        } catch (Exception e) {

            Runnable errorRunnable = new RankingErrorTask(this);
            host.activity.runOnUiThread(errorRunnable);

        }
        
    }
}
