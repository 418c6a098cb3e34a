/*
 * On confirmation, clears the stored favorites, refills the list adapter's groups from the
 * activity's favorites and hides the clear menu item.
 */
package com.alvenor.voicesoflol;

import android.content.DialogInterface;

import com.alvenor.voicesoflol.model.ChampionData;
import com.alvenor.voicesoflol.ui.CategoryListAdapter;

final class ClearFavoritesListener implements DialogInterface.OnClickListener
{
    private FavoritesActivity activity;

    ClearFavoritesListener(FavoritesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // Clearing comes first so that the adapter is refilled from the favorites as they stand
        // after clearing.
        ChampionData.clearFavorites(this.activity);
        ((CategoryListAdapter) this.activity.listView.getAdapter()).setGroups(this.activity.getFavorites());
        activity.clearMenuItem.setVisible(false);
    }
}
