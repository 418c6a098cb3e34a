package com.alvenor.voicesoflol.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvenor.voicesoflol.ChampionActivity;
import com.alvenor.voicesoflol.R;
import com.alvenor.voicesoflol.model.Champion;
import com.alvenor.voicesoflol.util.AdHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Shows the list of champions
 */
public final class ChampionListAdapter extends ArrayAdapter implements OnClickListener {

    /**
     * The champions to show
     */
    private ArrayList<Champion> champions;
    /**
     * The filtered champions if applies
     */
    private ArrayList<Champion> filteredChampions = new ArrayList<>();
    /**
     * The single champion item layout
     */
    private int itemLayout = R.layout.element_main_list;
    /**
     * The activity this adapter is working for
     */
    Activity activity;

    /**
     * Creates the adapter with the desired data
     *
     * @param activity The activity requesting the adapter
     * @param layout Not used, the item layout is fixed
     * @param champions The champions to show
     */
    public ChampionListAdapter(Activity activity, int layout, ArrayList<Champion> champions) {
        // The layout argument is ignored and the fixed item layout is always used. The list passed
        // in also becomes the unfiltered source for getChampionAt.
        super(activity, R.layout.element_main_list, champions);
        this.activity = activity;
        this.champions = champions;
    }

    /**
     * Returns the champion at a given position, taking into account the filtered
     * champions if applies
     *
     * @param position The desired position
     * @return The champion at that position
     */
    private Champion getChampionAt(int position) {
        // An empty filter result falls back to the full list. A search with no matches therefore
        // shows every champion rather than an empty list.
        if (filteredChampions.isEmpty())
            return champions.get(position);
        else
            return filteredChampions.get(position);
    }

    /**
     * Filters the list of champions based on a full string
     *
     * @param fullFilter The full filter string
     * @return <code>true</code> if there were results for that search or the filter is empty,
     * <code>false</code> otherwise
     */
    public boolean filterChampions(String fullFilter) {
        // The previous results are cleared first, so each search starts fresh and matches never
        // pile up across searches.
        filteredChampions.clear();
        for (Champion allChampion : champions)
            if (allChampion.getName().toLowerCase(Locale.ENGLISH)
                    .contains(fullFilter.toLowerCase(Locale.ENGLISH)))
                filteredChampions.add(allChampion);
        notifyDataSetChanged();
        // This is false only for a non-empty filter with no matches. In that case the list still
        // shows all champions.
        return !filteredChampions.isEmpty() || fullFilter.isEmpty();
    }


    @Override
    public int getCount() {
        // This count must pick the same list as getChampionAt. Otherwise positions would index
        // past the end of the shorter list.
        if (filteredChampions.isEmpty())
            return champions.size();
        return filteredChampions.size();
    }

    @Override
    public Object getItem(int position) {
        return getChampionAt(position);
    }

    @Override
    public View getView(int position, View existingView, ViewGroup parent) {
        ChampionViewHolder holder;
        // Rows are recycled. A new view is inflated only when none is offered, and its child
        // lookups are cached in the tag.
        if (existingView == null) {
            existingView = activity.getLayoutInflater().inflate(itemLayout, parent, false);
            holder = new ChampionViewHolder();
            holder.iconView = (ImageView) existingView.findViewById(R.id.main_list_item_icon);
            holder.nameView = (TextView) existingView.findViewById(R.id.main_list_item_name);
            holder.borderView = (ImageView) existingView.findViewById(R.id.main_list_item_icon_border);
            existingView.setTag(holder);
        } else
            holder = (ChampionViewHolder) existingView.getTag();
        // Set the data
        Champion champion = getChampionAt(position);
        holder.nameView.setText(champion.getName());
        // The codename is stored on the holder so the shared click handler opens the champion
        // currently bound to this recycled row.
        holder.codename = champion.getCodename();
        // Download asynchronously the icon
        new Thread(new IconLoadTask(this, champion, holder.iconView)).start();
        // Set the click listener
        holder.borderView.setTag(holder);
        // The adapter is the single listener for every row. The holder in the border's tag tells
        // rows apart.
        holder.borderView.setOnClickListener(this);
        return existingView;
    }

    @Override
    public void onClick(View view) {
        // Recreate the view holder
        ChampionViewHolder holder = (ChampionViewHolder) view.getTag();
        final Intent intent = new Intent(activity, ChampionActivity.class);
        intent.putExtra("com.alvenor.voicesoflol.champion_codename", holder.codename);
        // Fancy transition
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Either system bar background can be missing, so each one is added as a shared
            // element only when found.
            final View statusBar = activity.findViewById(android.R.id.statusBarBackground);
            final View navigationBar = activity.findViewById(android.R.id.navigationBarBackground);
            final List<Pair<View, String>> pairs = new ArrayList<>();
            if (statusBar != null)
                pairs.add(Pair.create(statusBar, Window.STATUS_BAR_BACKGROUND_TRANSITION_NAME));
            if (navigationBar != null)
                //noinspection ResourceType
                pairs.add(Pair.create(navigationBar, Window.NAVIGATION_BAR_BACKGROUND_TRANSITION_NAME));
            // The icon and border transition names come from string resources. The launched
            // activity must use the same names for them to animate across.
            pairs.add(Pair.create((View) holder.iconView,
                    activity.getString(R.string.transition_champ_icon)));
            pairs.add(Pair.create((View) holder.borderView,
                    activity.getString(R.string.transition_champ_icon_border)));
            // The typed array is needed because makeSceneTransitionAnimation takes the pairs as
            // varargs.
            final ActivityOptionsCompat transitionActivityOptions = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(activity, pairs.toArray(new Pair[pairs.size()]));
            Bundle transitionBundle = transitionActivityOptions.toBundle();
            ActivityCompat.startActivity(activity, intent, transitionBundle);
        } else {
            // Before Lollipop there are no scene transitions, so a slide-in window animation is
            // used instead.
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in, R.anim.stay);
        }
        // Show the interstitial if it was loaded
        if (AdHelper.interstitialReady) AdHelper.showPendingInterstitial();
    }
}
