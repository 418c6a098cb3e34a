/*
 * Holds one named category and the voice clips filed under it, and maps raw category names to
 * localized string resources. Callers build an instance with setName and repeated addClip calls.
 * The clip list starts empty, so addClip needs no setup. The static getCategoryResId needs no
 * instance and only looks at the name it is given. Champion compares these names exactly in
 * hasCategory and hasStandardCategory, but ignoring case in pickRandomVoice.
 */
package com.alvenor.voicesoflol.model;

import com.alvenor.voicesoflol.R;

import java.util.ArrayList;

/**
 * Models a champion category
 */
public final class ChampionCategory {

    /**
     * The category name
     */
    private String name;

    /**
     * The category clips
     */
    private ArrayList<VoiceClip> clips = new ArrayList<>();

    /**
     * Returns the string resource ID for a champion category
     *
     * @param categoryName The category name to get the resource for
     *
     * @return The string locale resource ID
     */
    public static int getCategoryResId(String categoryName) {
        int resId;
        // A switch on a String matches with equals, so matching is exact and case-sensitive:
        // "ATK_MOVE" gives champ_category_atkmove, while "Atk_Move" or " ATK" falls to the
        // default. A null categoryName throws NullPointerException here.
        switch (categoryName){
            case "SELECT":
                resId = R.string.champ_category_select;
                break;
            case "BEGIN":
                resId = R.string.champ_category_begin;
                break;
            case "ATK":
                resId = R.string.champ_category_atk;
                break;
            case "ATK_MOVE":
                resId = R.string.champ_category_atkmove;
                break;
            case "DIE":
                resId = R.string.champ_category_die;
                break;
            case "EFFORT":
                resId = R.string.champ_category_effort;
                break;
            case "MOVE":
                resId = R.string.champ_category_move;
                break;
            case "TAUNT":
                resId = R.string.champ_category_taunt;
                break;
            case "JOKE":
                resId = R.string.champ_category_joke;
                break;
            case "LAUGH":
                resId = R.string.champ_category_laugh;
                break;
            case "SKILL":
                resId = R.string.champ_category_skill;
                break;
            case "PROGRESS":
                resId = R.string.champ_category_progress;
                break;
            case "RESPAWN":
                resId = R.string.champ_category_respawn;
                break;
            case "DANCE":
                resId = R.string.champ_category_dance;
                break;
            case "EVENT":
                resId = R.string.champ_category_event;
                break;
            case "SPECIAL":
                resId = R.string.champ_category_special;
                break;
            case "PURCHASE":
                resId = R.string.champ_category_purchase;
                break;
            case "WELCOME":
                resId = R.string.champ_category_welcome;
                break;
            case "KILL":
                resId = R.string.champ_category_kill;
                break;
            case "STRUCTURE":
                resId = R.string.champ_category_struct;
                break;
            case "CONNECTION":
                resId = R.string.champ_category_connection;
                break;
            case "GAME":
                resId = R.string.champ_category_game;
                break;
            case "WEST_ALTAR":
                resId = R.string.champ_category_westatlar;
                break;
            case "EAST_ALTAR":
                resId = R.string.champ_category_eastaltar;
                break;
            case "PING":
                resId = R.string.champ_category_ping;
                break;
            case "CHAMPION":
                resId = R.string.champ_category_champion;
                break;
            case "ENTERSTORE":
                resId = R.string.champ_category_enterstore;
                break;
            case "BROWSESTORE":
                resId = R.string.champ_category_browsestore;
                break;
            case "LEAVESTORE":
                resId = R.string.champ_category_leavestore;
                break;
            case "IDLE":
                resId = R.string.champ_category_idle;
                break;
            case "WARD":
                resId = R.string.champ_category_ward;
                break;
            // Any non-null name not listed above, including an empty string, maps to the generic
            // unknown resource, so the method never fails for unlisted names.
            default:
                resId = R.string.champ_category_unk;
        }
        // The caller must resolve this ID through a Context, for example with getString, to get
        // the text in the device's locale.
        return resId;
    }

    /**
     * The name of this category
     *
     * @return the name
     */
    public String getName() {
        // Stays null until setName is called, and Champion.hasCategory calls equals on this value,
        // so the name must be set before the category is compared there.
        return name;
    }

    /**
     * Adds a voice clip to this category
     *
     * @param clip The voice clip to add
     */
    public void addClip(VoiceClip clip) {
        // Clips keep their insertion order and duplicates are allowed. Champion.pickRandomVoice
        // picks an index with nextInt on the list size, which needs at least one clip in any
        // category it selects.
        clips.add(clip);
    }

    /**
     * Sets the category name
     *
     * @param name the name to set
     */
    public void setName(String name) {
        // Stored as given with no check; getCategoryResId and Champion's lookups expect the
        // uppercase event names.
        this.name = name;
    }

    /**
     * Returns the list of voice clips for this category
     *
     * @return the clips
     */
    public ArrayList<VoiceClip> getClips() {
        // Returns the field itself, so clips that callers add to or remove from this list change
        // the category.
        return clips;
    }
}
