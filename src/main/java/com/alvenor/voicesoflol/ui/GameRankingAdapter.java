/*
 * Shows ranking entries, one row each; every entry is a DownloadState with a position, name,
 * language, score and two modifier flags. getView reuses rows through a GameRankingHolder kept in
 * the view tag and sets every field on each call. Because of that, a recycled row never keeps the
 * previous entry's text or icons. The language cell shows a localized label, and the timer and
 * skins icons switch to their off variants when the entry's flags are set.
 */
package com.alvenor.voicesoflol.ui;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvenor.voicesoflol.R;
import com.alvenor.voicesoflol.model.DownloadState;

import java.util.ArrayList;

public final class GameRankingAdapter extends ArrayAdapter {

    private int layoutResId;
    private ArrayList<DownloadState> ranking = new ArrayList<>();
    private Activity activity;

    public GameRankingAdapter(Activity activity, int resource, ArrayList<DownloadState> objects) {
        super(activity, R.layout.element_game_ranking, objects);
        layoutResId = R.layout.element_game_ranking;
        this.activity = activity;
        // Keeps the same list handed to ArrayAdapter, so getCount and getItem read exactly what
        // the caller passed in.
        ranking = objects;
    }

    private DownloadState getRanking(int pos) {
        return ranking.get(pos);
    }

    @Override
    public int getCount() {
        return ranking.size();
    }

    @Override
    public Object getItem(int position) {
        return getRanking(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        GameRankingHolder holder;
        // Views are looked up once per new row and cached in the tag.
        if (convertView == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            convertView = inflater.inflate(layoutResId, parent, false);

            holder = new GameRankingHolder();

            holder.position = (TextView) convertView.findViewById(R.id.game_ranking_element_position);
            holder.name = (TextView) convertView.findViewById(R.id.game_ranking_element_name);
            holder.language = (TextView) convertView.findViewById(R.id.game_ranking_element_lang);
            holder.score = (TextView) convertView.findViewById(R.id.game_ranking_element_score);
            holder.timerIcon = (ImageView) convertView.findViewById(R.id.game_ranking_element_mod_timer);
            holder.skinsIcon = (ImageView) convertView.findViewById(R.id.game_ranking_element_mod_skins);

            convertView.setTag(holder);
        }
        else {
            holder = (GameRankingHolder) convertView.getTag();
        }

        DownloadState element = getRanking(position);
        // The position is converted to text, because passing the int itself to setText would be
        // read as a resource id.
        holder.position
.setText(String.valueOf(element.getPosition()));
        holder.name.setText(element.getName());
        // ALL, in any letter case, maps to the shared all-languages label.
        if (element.getLanguage().equalsIgnoreCase("ALL")) {
            holder.language.setText(activity.getString(R.string.game_settings_languages_all));
        }
        else {
            // Other codes are resolved as string resource names, so each code must have a matching
            // string; setText receives that resource id.
            holder.language.setText(activity.getResources().getIdentifier(element.getLanguage(), "string", activity.getPackageName()));
        }
        // The score also goes through String.valueOf, for the same reason as the position.
        holder.score.setText(String.valueOf(element.getScore()));
        // Both branches set an icon, so a recycled row never keeps a stale one.
        if (element.isTimerOff()) {
            holder.timerIcon.setImageResource(R.drawable.ic_game_timer_off);
        }
        else {
            holder.timerIcon.setImageResource(R.drawable.ic_game_timer);
        }
        if (element.isSkinsOff()) {
            holder.skinsIcon.setImageResource(R.drawable.ic_game_skins_off);
        }
        else {
            holder.skinsIcon.setImageResource(R.drawable.ic_game_skins);
        }

        return convertView;
    }

}
