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
     * The champion's icon URL path
     */
    private String iconUrl;

    /**
     * The champion's splash URL path
     */
    private String splashUrl;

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
     * Gets the champion's icon URL
     *
     * @return the iconUrl
     */
	public String getIconUrl() {
		return iconUrl;
	}

	/**
     * Sets the champion's icon URL
     *
     * @param iconUrl the iconUrl to set
     */
    public void setIconUrl(String iconUrl) {
		// The value is stored as given, with no URL parsing or checking.
		this.iconUrl = iconUrl;
	}

	/**
     * Gets the champion's splash URL
     *
     * @return the splashUrl
     */
	public String getSplashUrl() {
		return splashUrl;
	}

	/**
     * Sets the champion's splash URL
     *
     * @param splashUrl the splashUrl to set
     */
    public void setSplashUrl(String splashUrl) {
		// The splash path is stored as given, just like the icon URL.
		this.splashUrl = splashUrl;
	}
}
