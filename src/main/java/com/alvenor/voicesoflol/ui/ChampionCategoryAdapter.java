/*
 * Lists one champion's voice categories for one language. The constructor first drops the
 * categories named in the PREF_CATEGORY_HIDE preference. getView then reuses rows through
 * CategoryViewHolder, rebuilds each grid from the clips not excluded for the language, and hides
 * any row that ends up empty. Each button gets a SoundClickListener that records itself as
 * clickedButton on this adapter, which clickButton can tap again. The listeners read activity,
 * champion, language and preferences straight from these package-private fields.
 */
package com.alvenor.voicesoflol.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvenor.voicesoflol.R;
import com.alvenor.voicesoflol.model.Champion;
import com.alvenor.voicesoflol.model.ChampionCategory;
import com.alvenor.voicesoflol.model.VoiceClip;
import com.alvenor.voicesoflol.util.SoundHelper;
import com.alvenor.voicesoflol.views.SoundButtonView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * One row per voice category of a champion. Each row is a grid of sound buttons, one for each clip
 * the language has.
 */
public final class ChampionCategoryAdapter extends ArrayAdapter {

    private ArrayList<ChampionCategory> categories;
    /**
     * Last button tapped, set by SoundClickListener; it stays null until the first tap.
     */
    SoundButtonView clickedButton;
    /**
     * Language used both as the storage folder and as the clip filter for every row.
     */
    String language;
    Activity activity;
    Champion champion;
    SharedPreferences preferences;

    public ChampionCategoryAdapter(Activity context, Champion champion, String language) {
        super(context, R.layout.element_sound_category, champion.getCategories());
        activity = context;
        categories = champion.getCategories();
        this.champion = champion;
        this.language = language;

        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Names of categories the user chose to hide; an empty set hides nothing.
        Set<String> hiddenCategories = preferences.getStringSet("PREF_CATEGORY_HIDE", new HashSet<String>());
        // Matches are gathered first and removed afterwards, since removing from categories while
        // iterating over it would throw ConcurrentModificationException.
        ArrayList<ChampionCategory> cat2hide = new ArrayList<>();

        String[] hidden = hiddenCategories.toArray(new String[hiddenCategories.size()]);
        for (String category : hidden) {
            // Every category with a matching name is hidden, e.g. hidden {Joke} turns [Attack,
            // Joke, Move] into [Attack, Move].
            for (ChampionCategory champCat : categories) {
                if (category.equals(champCat.getName())) {
                    cat2hide.add(champCat);
                }
            }
        }
        for (ChampionCategory champCat : cat2hide) {
            categories.remove(champCat);
        }
    }

    private ChampionCategory getCategory(int pos) {
        return categories.get(pos);
    }

    /**
     * Repeats the last tap. It needs a prior tap, because clickedButton stays null until one
     * happens.
     */
    public void clickButton() {
        clickedButton.performClick();
    }

    public SoundButtonView getClickedButton() {
        return clickedButton;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getCategory(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(R.layout.element_sound_category, parent, false);

            holder = new CategoryViewHolder();

            holder.name = (TextView) convertView.findViewById(R.id.champ_voice_category_name);
            holder.sounds = (GridLayout) convertView.findViewById(R.id.champ_voice_category_sounds);

            convertView.setTag(holder);
        }
        else {
            holder = (CategoryViewHolder) convertView.getTag();
        }

        ChampionCategory category = getCategory(position);
        // The category name is mapped to a string resource so the title shows localized.
        holder.name.setText(activity.getString(ChampionCategory.getCategoryResId(category.getName())));

        convertView.setOnClickListener(null);
        // Clears the buttons left by the row's previous category.
        holder.sounds.removeAllViews();
        // Resets the shared SoundHelper counter before this row's labels are built.
        SoundHelper.labelCounter = 1;
        // Counts the buttons added, which decides the row's visibility below.
        int visibleClips = 0;
        for (VoiceClip clip : category.getClips()) {
            // Clips that carry the language as a keyword are left out of this language's grid.
            if (!clip.hasKeyword(language)) {
                visibleClips++;

                View view = LayoutInflater.from(activity).inflate(R.layout.element_sound_button, parent, false);

                // The cast holds because the list, passed as parent, supplies the layout params.
                AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams) view.getLayoutParams();
                // One column's share of the window width, e.g. 720 px over 4 columns gives 180 px.
                layoutParams.width = activity.getWindow().getDecorView().getWidth() / holder.sounds.getColumnCount();
                view.setLayoutParams(layoutParams);

                TextView name = (TextView) view.findViewById(R.id.champ_voice_item_name);
                name.setText(SoundHelper.getLabel(activity, category, clip));

                SoundButtonView canvas = (SoundButtonView) view.findViewById(R.id.champ_voice_item_canvas);
                String defStorage = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Voices of LoL";
                String localStorage = preferences.getString("PREF_STORAGE_PATH", defStorage);
                // Same path layout as the group adapter, but the language and codename come from
                // this adapter rather than from the clip.
                File file = new File(localStorage + File.separator + language + File.separator + champion.getCodename() + File.separator + clip.getFileName());
                // A clip already on disk plays on a tap instead of downloading.
                canvas.setDownloaded(file.exists());
                canvas.invalidate();

                // The listener keeps this adapter, the button, the label and the file, so a tap
                // can play, stop or download.
                canvas.setOnClickListener(new SoundClickListener(this, canvas, name, file, clip));

                holder.sounds.addView(view);
            }
        }

        // Recycled rows may have been hidden before
        if (visibleClips <= 0) {
            // A category with no clips for this language hides its whole row.
            convertView.setVisibility(View.GONE);
        }
        else {
            convertView.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
