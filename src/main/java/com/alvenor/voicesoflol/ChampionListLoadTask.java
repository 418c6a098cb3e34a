/*
 * Loads the champion list on a background thread, then on the UI thread fills the main grid with
 * it and swaps the progress text for the list container. The list lives in the static
 * ChampionData.champions, so it is read once and reused by later runs. On a read or parse failure
 * the background step posts an error dialog, sends a non-fatal exception hit to the analytics
 * tracker and returns false, which leaves the grid untouched.
 */
package com.alvenor.voicesoflol;

import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;

import com.alvenor.voicesoflol.model.ChampionData;
import com.google.android.gms.analytics.HitBuilders;
import com.alvenor.voicesoflol.ui.ChampionListAdapter;

import java.io.IOException;

import org.json.JSONException;

final class ChampionListLoadTask extends AsyncTask {
    
    final MainListActivity activity;
    
    ChampionListLoadTask(MainListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadChampions();
    }


    /**
     * Returns false only when reading or parsing fails; when the list is already loaded it returns
     * true without doing any work.
     */
    private Boolean loadChampions() {

        // ChampionData.champions is loaded only while null, so later runs reuse the value already set.
        if (ChampionData.champions == null) {
            try {
                ChampionData.champions = ChampionData.loadChampions(activity);
            } catch (IOException | JSONException e) {
                // Dialogs must be built on the UI thread, so this background thread posts the
                // error dialog there.
                activity.runOnUiThread(new LoadErrorDialogTask(this));

                SoundboardApplication.tracker.send(new HitBuilders.ExceptionBuilder()
                        .setDescription("loading champ list err: " + e.getClass().getName() + ":" + e.getMessage())
                        .setFatal(false)
                        .build());

                return false;
            }
        }

        return true;
    }

    @Override
    protected void onPostExecute(Object result) {

        // The grid is filled only when loading reported success and the static list is actually
        // set.
        if ((Boolean)result && ChampionData.champions != null) {

            activity.championGrid = (GridView) activity.findViewById(R.id.main_list);

            View progressText = activity.findViewById(R.id.main_progress_text);
            View containerLayout = activity.findViewById(R.id.main_container_layout);

            if (activity.championGrid != null) {
                activity.championGrid.setAdapter(new ChampionListAdapter(activity, R.layout.element_main_list, ChampionData.champions));
            }

            // The progress text is hidden only when the container exists, so a missing container
            // leaves the progress text showing.
            if (containerLayout != null) {
                if (progressText != null) {
                    progressText.setVisibility(View.GONE);
                }
                containerLayout.setVisibility(View.VISIBLE);
            }
        }

    }
}
