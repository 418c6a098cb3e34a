/*
 * Fills a list with one row per champion group, each row a grid of sound buttons, one for each
 * member clip. getView reuses a row through the CategoryRowHolder kept in its tag. It then clears
 * and rebuilds the grid, sizes each button to one column of the window width, and marks a button
 * downloaded when its clip file exists under the storage path. Each button gets a
 * SoundButtonClickListener that holds this adapter, so the listener reaches the activity and
 * preferences through the package-private fields.
 */
package com.alvenor.voicesoflol.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvenor.voicesoflol.model.ChampionData;
import com.alvenor.voicesoflol.R;
import com.alvenor.voicesoflol.model.Champion;
import com.alvenor.voicesoflol.model.ChampionGroup;
import com.alvenor.voicesoflol.model.ChampionMeta;
import com.alvenor.voicesoflol.views.SoundButtonView;

import java.io.File;
import java.util.ArrayList;

public final class CategoryListAdapter extends ArrayAdapter {

    /**
     * Backing list read by getCount and getItem; setGroups swaps it.
     */
    private ArrayList<ChampionGroup> groups;
    /**
     * Read by SoundButtonClickListener and its dialog listeners, which is why these fields stay
     * package-private.
     */
    Activity activity;
    SharedPreferences preferences;

    public CategoryListAdapter(Activity context, ArrayList<ChampionGroup> groups) {
        super(context, R.layout.element_sound_category, groups);

        activity = context;
        this.groups = groups;

        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private ChampionGroup getGroup(int pos) {
        return groups.get(pos);
    }

    /**
     * Replaces the list as given, with no filtering, and tells the list view to redraw.
     */
    public void setGroups(ArrayList<ChampionGroup> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever the groups change.
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getGroup(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryRowHolder holder;
        // A row is inflated only when there is none to recycle; its views are looked up once and
        // kept in the tag.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.element_sound_category, parent, false);

            holder = new CategoryRowHolder();

            holder.name = (TextView) convertView.findViewById(R.id.champ_voice_category_name);
            holder.sounds = (GridLayout) convertView.findViewById(R.id.champ_voice_category_sounds);

            convertView.setTag(holder);
        }
        else {
            holder = (CategoryRowHolder) convertView.getTag();
        }

        ChampionGroup group = getGroup(position);
        holder.name.setText(group.getName());

        LayoutInflater inflater = activity.getLayoutInflater();
        // Drops any row-level listener a recycled view may carry; taps are handled by the button
        // listeners attached below.
        convertView.setOnClickListener(null);
        // A recycled row still holds the previous group's buttons, which would otherwise pile up.
        holder.sounds.removeAllViews();
        for (ChampionMeta meta : group.getMembers()) {
            View view = inflater.inflate(R.layout.element_sound_button, parent, false);

            // The cast holds because inflating with the list as parent gives list layout params.
            AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
            // Each button takes one column of the window width, e.g. 1080 px over 3 columns gives
            // 360 px.
            layoutParams.width = activity.getWindow().getDecorView().getWidth() / holder.sounds.getColumnCount();
            view.setLayoutParams(layoutParams);

            TextView name = (TextView) view.findViewById(R.id.champ_voice_item_name);
            name.setText(meta.getTitle());
            // The champion is looked up by the meta's own codename, so the listener can hand it to
            // the bottom bar and the download.
            Champion champ = ChampionData.getChampion(activity, meta.getCodename());

            SoundButtonView canvas = (SoundButtonView) view.findViewById(R.id.champ_voice_item_canvas);
            String defStorage = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Voices of LoL";
            String localStorage = preferences.getString("PREF_STORAGE_PATH", defStorage);
            // The path is <storage>/<language>/<codename>/<fileName>. Storage defaults to "Voices
            // of LoL" unless PREF_STORAGE_PATH is set.
            File localFile = new File(localStorage + File.separator + meta.getLanguage() + File.separator + meta.getCodename() + File.separator + meta.getFileName());
            // A clip already on disk plays on a tap instead of downloading.
            canvas.setDownloaded(localFile.exists());
            // Redraws the button so the new downloaded state shows at once.
            canvas.invalidate();

            canvas.setOnClickListener(new SoundButtonClickListener(this, canvas, name, champ, localFile, meta));

            holder.sounds.addView(view);
        }

        return convertView;
    }
}
