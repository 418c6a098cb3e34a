/*
 * Filters the champion grid as the search text changes. When the adapter reports that the filter
 * failed, a no-results view replaces the grid. Submitting does nothing extra, since filtering
 * already ran while the text was typed.
 */
package com.alvenor.voicesoflol;

import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.alvenor.voicesoflol.ui.ChampionListAdapter;

final class MainListSearchListener implements SearchView.OnQueryTextListener {
    
    private MainListActivity activity;
    
    MainListSearchListener(MainListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default handling.
        return false;
    }
    
    @Override
    public final boolean onQueryTextChange(String newText) {
        ChampionListAdapter adapter = (ChampionListAdapter) activity.championGrid.getAdapter();
        
        TextView noResults = (TextView) activity.findViewById(R.id.main_list_noresults);
        
        // Until an adapter is set nothing is filtered, but the change is still reported as
        // handled.
        if (adapter != null) {
            boolean filterOk = adapter.filterChampions(newText);
            if (!filterOk) {
                activity.championGrid.setVisibility(View.GONE);
                noResults.setVisibility(View.VISIBLE);
            } else {
                activity.championGrid.setVisibility(View.VISIBLE);
                noResults.setVisibility(View.GONE);
            }
        }
        return true;
    }
}
