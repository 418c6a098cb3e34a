package com.alvenor.voicesoflol.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.apache.commons.io.IOUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The app's champion data: the bundled list (assets/champions.json) with each champion's categories
 * and clips, and the favourite clips, kept in the preferences under PREF_FAVORITES.
 */
public final class ChampionData {

    /**
     * The champion list, loaded once by ChampionListLoadTask
     */
    public static ArrayList<Champion> champions;

    /**
     * Reads the champion list from the bundled asset
     *
     * @param activity The activity whose assets hold the list
     * @return A new list of every champion, with its categories and clips
     */
    public static ArrayList<Champion> loadChampions(Activity activity) throws IOException, JSONException {
        return read(activity);
    }

    /**
     * Returns a champion of the loaded list, loading the list first when needed
     *
     * @param context A context for the assets
     * @param codename The champion's codename
     * @return The champion, or <code>null</code> if there is none of that codename
     */
    public static Champion getChampion(Context context, String codename) {
        try {
            if (champions == null) champions = read(context);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
        return find(champions, codename);
    }

    /**
     * Reads a champion anew, so that changes to its categories leave the list and other reads alone
     *
     * @param context A context for the assets
     * @param codename The champion's codename
     * @return A fresh champion, or <code>null</code> if there is none of that codename
     */
    public static Champion readChampion(Context context, String codename) {
        try {
            return find(read(context), codename);
        } catch (IOException | JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The names the game's answer field offers
     *
     * @param noSkins The game's no-skins switch: when set, skin and legacy entries are left out, as
     *                the game's draw leaves them out
     * @return The display names of the loaded champions
     */
    public static ArrayList<String> getAnswerNames(boolean noSkins) {
        ArrayList<String> names = new ArrayList<>();
        for (Champion champion : champions)
            if (!noSkins || !champion.isSkinOrLegacy())
                names.add(champion.getName());
        return names;
    }

    /**
     * Adds a clip to the favourites, unless it is there already
     *
     * @param context A context for the preferences
     * @param clip The champion's codename, the clip's label, its language and its file name
     */
    public static void addFavorite(Context context, ChampionMeta clip) {
        try {
            JSONArray favorites = favorites(context);
            for (int i = 0; i < favorites.length(); i++) {
                JSONObject favorite = favorites.getJSONObject(i);
                if (favorite.getString("codename").equals(clip.getCodename())
                        && favorite.getString("language").equals(clip.getLanguage())
                        && favorite.getString("file").equals(clip.getFileName()))
                    return;
            }
            favorites.put(new JSONObject().put("codename", clip.getCodename()).put("title", clip.getTitle())
                    .put("language", clip.getLanguage()).put("file", clip.getFileName()));
            preferences(context).edit().putString("PREF_FAVORITES", favorites.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Clears the favourites
     *
     * @param activity The activity asking
     */
    public static void clearFavorites(Activity activity) {
        preferences(activity).edit().remove("PREF_FAVORITES").apply();
    }

    /**
     * Returns the favourites in the order they were added
     *
     * @param context A context for the preferences
     * @return One entry a clip: codename, title (label), language, file name
     */
    public static ArrayList<ChampionMeta> getFavorites(Context context) {
        ArrayList<ChampionMeta> clips = new ArrayList<>();
        try {
            JSONArray favorites = favorites(context);
            for (int i = 0; i < favorites.length(); i++) {
                JSONObject favorite = favorites.getJSONObject(i);
                ChampionMeta clip = new ChampionMeta();
                clip.setCodename(favorite.getString("codename"));
                clip.setTitle(favorite.getString("title"));
                clip.setLanguage(favorite.getString("language"));
                clip.setFileName(favorite.getString("file"));
                clips.add(clip);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return clips;
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static JSONArray favorites(Context context) throws JSONException {
        return new JSONArray(preferences(context).getString("PREF_FAVORITES", "[]"));
    }

    private static Champion find(ArrayList<Champion> champions, String codename) {
        for (Champion champion : champions)
            if (champion.getCodename().equals(codename))
                return champion;
        return null;
    }

    private static ArrayList<Champion> read(Context context) throws IOException, JSONException {
        String json;
        try (InputStream in = context.getAssets().open("champions.json")) {
            json = IOUtils.toString(in, StandardCharsets.UTF_8);
        }
        JSONArray array = new JSONArray(json);
        ArrayList<Champion> champions = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Champion champion = new Champion();
            champion.setCodename(item.getString("codename"));
            champion.setName(item.getString("skin"));
            champion.setIconPath(item.getString("icon"));
            JSONArray names = item.getJSONArray("names");
            String[] locales = new String[names.length()];
            for (int n = 0; n < locales.length; n++) locales[n] = names.getString(n);
            champion.setLanguages(locales);
            JSONArray categories = item.getJSONArray("categories");
            for (int c = 0; c < categories.length(); c++) {
                JSONObject categoryItem = categories.getJSONObject(c);
                ChampionCategory category = new ChampionCategory();
                category.setName(categoryItem.getString("name"));
                JSONArray clips = categoryItem.getJSONArray("clips");
                for (int v = 0; v < clips.length(); v++) category.addClip(clip(clips.getJSONObject(v)));
                champion.addCategory(category);
            }
            champions.add(champion);
        }
        return champions;
    }

    private static VoiceClip clip(JSONObject item) throws JSONException {
        VoiceClip clip = new VoiceClip();
        clip.setFileName(item.getString("file"));
        clip.setText(item.optString("text", null));
        clip.setTranslation(item.optString("translation", null));
        clip.setLabel(item.optString("label", null));
        clip.setUrl(item.optString("url", null));
        clip.setSkin(item.optString("skin", null));
        clip.setMapName(item.optString("map", null));
        clip.setRegion(item.optString("region", null));
        clip.setTag(item.optString("tag", null));
        clip.setHash(item.optString("hash", null));
        JSONArray keywords = item.optJSONArray("keywords");
        for (int k = 0; keywords != null && k < keywords.length(); k++) clip.addKeyword(keywords.getString(k));
        return clip;
    }
}
