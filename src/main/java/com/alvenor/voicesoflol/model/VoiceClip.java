package com.alvenor.voicesoflol.model;

import java.util.ArrayList;

/**
 * Represents a single voice clip
 */
public final class VoiceClip {

    /**
     * url of the champion sound clip
     */
    private String url;

    /**
     * Filename of the champion sound clip
     */
    private String fileName;

    /**
     * Transcription text
     */
    private String text;

    /**
     * Translation of the transcription
     */
    private String translation;

    /**
     * The label unique code name
     */
    private String label;

    /**
     * The current skin being played
     */
    private String skin;

    /**
     * The map code name where this clip is played
     */
    private String mapName;

    /**
     * The region to which this clip belongs
     */
    private String region;

    /**
     * The tag of the clip
     */
    private String tag;

    /**
     * List of keywords for this clip
     */
    private ArrayList<String> keywords = new ArrayList<>();

    /**
     * The hash associated to this voice clip
     */
    private String hash;

    /**
     * Returns the URL for this voice clip
     *
     * @return the url
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets the URL for this voice clip
     *
     * @param url the url to set
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Sets the filename for this voice clip
     *
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Checks if a URL has been set for this voice clip
     *
     * @return <code>true</code> if a URL has been set, <code>false</code> otherwise
     */
    public boolean hasUrl(){
        // Any non-null URL counts as set, including an empty string.
        return url != null;
    }

    /**
     * Returns the filename for this voice clip
     *
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * Sets the text transcription of the voice clip
     *
     * @param text the text to set
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the text transcription of the voice clip
     *
     * @return The text transcription
     */
    public String getText(){
        return text;
    }

    /**
     * The translation of the voice clip transcription
     *
     * @param translation The translated text
     */
    public void setTranslation(String translation) { this.translation = translation; }

    /**
     * The label associated to this voice clip
     *
     * @param label The label unique identifier
     */
    public void setLabel(String label) { this.label = label;}

    /**
     * Checks if a transcription has been set
     *
     * @return <code>true</code> if a transcription has been set, <code>false</code> otherwise
     */
    public boolean hasText(){
        // Only null means no transcription; an empty text still counts as present.
        return text != null;
    }

    /**
     * The translation of the transcription
     *
     * @return The translated text
     */
    public String getTranslation() {
        return translation;
    }

    /**
     * The current skin the champion is using for this clip
     *
     * @param skin The current skin
     */
    public void setSkin(String skin) {
        this.skin = skin;
    }

    /**
     * The current map the champion is playing when this is clip is being played,
     * can be null if not applies
     *
     * @param mapName The current map the champion is playing
     */
    public void setMapName(String mapName) {
        // null is the value meaning no map applies, and hasMapName reports it.
        this.mapName = mapName;
    }

    /**
     * Check if the transcription has a translation
     *
     * @return <code>true</code> if it has been translated, <code>false</code> otherwise
     */
    public boolean hasTranslation() {
        // A translation counts as present whenever it is non-null, whatever its content.
        return translation != null;
    }

    /**
     * Returns the label associated to this voice clip
     *
     * @return The label unique identifier
     */
    public String getLabel() {
        return label;
    }

    /**
     * The region code to which this voice clip belongs
     *
     * @param region The region code to which this voice clip belongs
     */
    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Sets the tag of the clip
     *
     * @param tag The tag of the clip
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Checks if a label has been set
     *
     * @return <code>true</code> if the label has been set, <code>false</code> otherwise
     */
    public boolean hasLabel() {
        // The label counts as set whenever it is non-null; its content is not checked.
        return label != null;
    }

    /**
     * The current skin the champion is using for this clip
     *
     * @return The current skin
     */
    public String getSkin() {
        return skin;
    }

    /**
     * Adds a keyword to this voice clip
     *
     * @param keyword The keyword associated with this voice clip
     */
    public void addKeyword(String keyword) {
        // Keywords are kept as given, with their case, and duplicates are not filtered out.
        keywords.add(keyword);
    }

    /**
     * Checks if the skin information for this is provided
     *
     * @return <code>true</code> if there is a skin, <code>false</code> otherwise
     */
    public boolean hasSkin() {
        // Skin presence is only a null check on the stored value.
        return skin != null;
    }

    /**
     * Checks if this clip has the specified keyword, ignoring case
     *
     * @param keyword The keyword to look for
     *
     * @return <code>true</code> if the keyword is associated to this clip, <code>false</code>
     * otherwise
     */
    public boolean hasKeyword(String keyword){
        boolean hasKeyword = false;
        // The scan stops at the first match and ignores case. An empty list or a null keyword
        // gives false, since equalsIgnoreCase(null) is false.
        for (String otherKeyword : keywords)
            if (otherKeyword.equalsIgnoreCase(keyword)){
                hasKeyword = true;
                break;
            }
        return hasKeyword;
    }

    /**
     * The current map the champion is playing when this is clip is being played
     *
     * @return The current map the champion is playing
     */
    public String getMapName() {
        return mapName;
    }

    /**
     * The hash associated with this voice clip
     *
     * @param hash The hash for this voice clip
     */
    public void setHash(String hash) {
        this.hash = hash;
    }

    /**
     * Checks if there is map information associated with this voice clip
     *
     * @return <code>true</code> if there is map information associated with this voice clip,
     * <code>false</code> otherwise
     */
    public boolean hasMapName() {
        // This is false whenever setMapName was never called or was given null.
        return mapName != null;
    }

    /**
     * The region code to which this voice clip belongs
     *
     * @return The region code
     */
    public String getRegion() {
        return region;
    }

    /**
     * Returns the tag of the clip
     *
     * @return The tag of the clip
     */
    public String getTag() {
        return tag;
    }

    /**
     * The hash associated with this voice clip
     *
     * @return The hash for this voice clip
     */
    public String getHash() {
        return hash;
    }

    /**
     * Checks if the hash is available for this voice clip
     *
     * @return <code>true</code> if the hash is available, <code>false</code> otherwise
     */
    public boolean hasHash() {
        // Any non-null hash counts as available; its format is not checked.
        return hash != null;
    }
}
