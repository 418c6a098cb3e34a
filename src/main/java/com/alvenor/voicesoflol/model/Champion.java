package com.alvenor.voicesoflol.model;

import com.google.android.gms.analytics.HitBuilders;
import com.alvenor.voicesoflol.SoundboardApplication;
import com.alvenor.voicesoflol.util.SoundConstants;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

/**
 * Models a single champion
 */
public final class Champion {

    /**
     * The champion's display name
     */
    private String name;

    /**
     * The path of the icon, relative to the thumbnails URL
     */
    private String iconPath;

    /**
     * The languages this champion has clips in
     */
    private String[] languages;

    /**
     * The categories this champion has
     */
    private ArrayList<ChampionCategory> categories = new ArrayList<>();

    /**
     * The unique codename of the champion
     */
    private String codename;

    /**
     * Returns the unique champion codename
     *
     * @return the codename
     */
    public String getCodename() {
        return codename;
    }

    /**
     * Adds a category to this champion
     *
     * @param category The category
     */
    public void addCategory(ChampionCategory category) {
        // No duplicate check is made here; hasCategory can be used to test first.
        categories.add(category);
    }

    /**
     * Sets the unique champion's codename
     *
     * @param codename The new codename
     */
    public void setCodename(String codename) {
        this.codename = codename;
    }

    /**
     * Sets the languages of this champion
     *
     * @param languages The new languages
     */
    public void setLanguages(String[] languages) {
        this.languages = languages;
    }

    /**
     * Returns the champion's display name
     *
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the champion's display name
     *
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Checks if this champion has the desired category
     *
     * @param category The category to check
     *
     * @return <code>true</code> if this champion already has that category,<code>false</code>
     *         otherwise
     */
    public boolean hasCategory(ChampionCategory category) {
        // Categories match by name, exactly and case-sensitively, not by object identity.
        @SuppressWarnings("BooleanMethodIsAlwaysInverted")
        boolean hasCategory = false;
        for (ChampionCategory otherCategory : categories)
            if (otherCategory.getName().equals(category.getName())) {
                hasCategory = true;
                break;
            }
        return hasCategory;
    }

    /**
     * Returns the champion icon's filename
     *
     * @return the iconPath
     */
    public String getIconPath() {
        return iconPath;
    }

    /**
     * Sets the icon path for the champion
     *
     * @param iconPath the iconPath to set
     */
    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /**
     * Checks if this champion has clips in a language
     *
     * @param language The language to check for
     *
     * @return <code>true</code> if this champion has the language,<code>false</code> otherwise
     */
    public boolean hasLanguage(String language) {
        boolean hasLanguage = false;
        // languages must be set before this call, or the loop throws. Matching is exact and
        // case-sensitive.
        for (String otherLanguage : languages)
            if (otherLanguage.equals(language)) {
                hasLanguage = true;
                break;
            }
        return hasLanguage;
    }

    /**
     * Returns the languages of this champion
     *
     * @return The array of languages
     */
    public String[] getLanguages() {
        return languages;
    }

    /**
     * Returns the list of categories of this champion
     *
     * @return the categories
     */
    public ArrayList<ChampionCategory> getCategories() {
        // This is the live list, so changes made by callers affect this champion.
        return categories;
    }

    /**
     * Checks if this champion has any of the first eight default categories (Events)
     *
     * @return <code>true</code> if this champion has one of the default categories,
     * <code>false</code> otherwise
     */
    public boolean hasStandardCategory() {
        // Only the first eight entries of championEvents are checked, so that array must hold at
        // least eight.
        for (int i = 0; i < 8; i++)
            for (ChampionCategory category : categories)
                if (category.getName().equals(SoundConstants.championEvents[i]))
                    return true;
        return false;
    }

    /**
     * Returns the first language of this champion
     *
     * @return The first language
     */
    public String getPrimaryLanguage() {
        // This assumes languages has been set and holds at least one entry.
        return languages[0];
    }

    /**
     * Picks the filename of a random clip from a random event category
     *
     * @return The filename, or <code>null</code> if none was found
     */
    public String pickRandomVoice() {
        String randomEvent, filename = null;
        // Try a limited number of times
        int tries = 0;
        do {
            // Any of the eight events that hasStandardCategory checks can be picked.
            randomEvent = SoundConstants.championEvents[new Random().nextInt(8)];
            // Matching here ignores case, unlike hasCategory.
            for (ChampionCategory category : categories)
                if (category.getName().equalsIgnoreCase(randomEvent)) {
                    // A matching category with no clips makes nextInt(0) throw
                    // IllegalArgumentException.
                    filename = category.getClips().get(new Random()
                            .nextInt(category.getClips().size())).getFileName();
                    break;
                }
            // Each try draws a new event independently. A champion with none of those eight
            // categories always runs all 62 tries.
            tries++;
        } while(filename == null && tries < 62);
        // Still nothing, we have a problem!
        if (filename == null)
            SoundboardApplication.tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("GAME").setAction("error")
                    .setLabel("Error generating random voice: " + codename).build());
        // The result is null when all tries fail, after the error is reported to the tracker, so
        // callers must handle null.
        return filename;
    }

    /**
     * Checks if this champion is a skin or legacy champion
     *
     * @return <code>true</code> if it is a skin or legacy champion, <code>false</code> otherwise
     */
    public boolean isSkinOrLegacy() {
        // Both checks lowercase with the English locale, so "Old" and "OLD" also match. A null
        // codename or name throws.
        return codename.toLowerCase(Locale.ENGLISH).contains("_skin") ||
                name.toLowerCase(Locale.ENGLISH).startsWith("old");
    }
}
