package com.alvenor.voicesoflol.model;

/**
 * Models metadata for a champion
 */
public final class ChampionMeta {

    /**
     * The champion's codename
     */
    private String codename;

    /**
     * The champion's title
     */
    private String title;

    /**
     * The clip's language
     */
    private String language;

    /**
     * The clip's file name
     */
    private String fileName;

    /**
     * Gets the champion's codename
     *
     * @return the codename
     */
	public String getCodename() {
		// This is a plain data holder with no validation. Every field stays null until its setter
		// is called.
		return codename;
	}

    /**
     * Sets the champion's codename
     *
     * @param codename the codename to set
     */
    public void setCodename(String codename) {
		this.codename = codename;
	}

	/**
     * Gets the champion's title
     *
     * @return the title
     */
	public String getTitle() {
		return title;
	}

	/**
     * Sets the champion's title
     *
     * @param title the title to set
     */
    public void setTitle(String title) {
		this.title = title;
	}

	/**
     * Gets the clip's language
     *
     * @return the language
     */
	public String getLanguage() {
		return language;
	}

	/**
     * Sets the clip's language
     *
     * @param language the language to set
     */
    public void setLanguage(String language) {
		this.language = language;
	}

	/**
     * Gets the clip's file name
     *
     * @return the fileName
     */
	public String getFileName() {
		return fileName;
	}

	/**
     * Sets the clip's file name
     *
     * @param fileName the fileName to set
     */
    public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
