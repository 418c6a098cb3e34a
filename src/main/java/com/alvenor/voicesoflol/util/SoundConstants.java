package com.alvenor.voicesoflol.util;

/**
 * The constants and global flags used by the application.
 */
public final class SoundConstants {

    /**
     * Whether automatic playing is enabled.
     */
    public static boolean autoPlayEnabled;

    /**
     * Whether banner ads are shown.
     */
    public static boolean bannerAdsEnabled = true;

    /**
     * Whether resumes count toward an interstitial ad.
     */
    public static boolean resumeAdsEnabled = true;

    /**
     * Whether downloads count toward an interstitial ad.
     */
    public static boolean downloadAdsEnabled = true;

    /**
     * The supported locales for this application.
     */
    public static final String[] locales
            = { "en_GB", "cs_CZ", "de_DE", "el_GR", "es_MX", "es_ES",
                "fr_FR", "hu_HU", "it_IT", "ko_KR", "pl_PL", "pt_BR",
                "ro_RO", "ru_RU", "tr_TR", "zh_CN", "ja_JP" };

    /**
     * The names of the sound categories.
     */
    public static final String[] eventTypes
            = { "SELECT", "BEGIN", "ATK_MOVE", "ATK", "MOVE", "DIE",
                "EFFORT", "TAUNT", "JOKE", "LAUGH", "SKILL", "PROGRESS",
                "RESPAWN", "DANCE", "EVENT", "SPECIAL", "WELCOME",
                "KILL", "STRUCTURE", "CONNECTION", "GAME", "PURCHASE", "WEST_ALTAR",
                "EAST_ALTAR", "PING", "CHAMPION", "ENTERSTORE", "BROWSESTORE",
                "LEAVESTORE", "IDLE", "WARD" };

    /**
     * A subset of the sound categories.
     */
    public static final String[] championEvents
            = { "SELECT", "BEGIN", "ATK_MOVE", "ATK", "MOVE", "TAUNT", "JOKE", "LAUGH" };
}

// 'end class SoundConstants'.
