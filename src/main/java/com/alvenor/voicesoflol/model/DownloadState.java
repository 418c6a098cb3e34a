package com.alvenor.voicesoflol.model;

/**
 * Represents a player of the game, or an entry of the online ranking
 */
public final class DownloadState {

    /**
     * The player's index, or the entry's rank
     */
    private int position;

    /**
     * The score
     */
    private int score;

    /**
     * The current number of failed rounds
     */
    private int fails;

    /**
     * The language played
     */
    private String language;

    /**
     * The player's name
     */
    private String name;

    /**
     * Whether the game was played without skins
     */
    private boolean skinsOff;

    /**
     * Whether the game was played without the timer
     */
    private boolean timerOff;

    /**
     * Creates a new state at the given position
     *
     * @param position The player's index, or the entry's rank
     */
    public DownloadState(int position) {
        this.position = position;
        this.score = 0;
        this.fails = 0;
    }

    // Getters and Setters
    public int getPosition() {
        return position;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setLanguage(String language){
        this.language = language;
    }

    public int getScore() {
        return score;
    }

    public void addScore(int score) {
        this.score += score;
    }

    public void setName(String name){
        this.name = name;
    }

    public void setSkinsOff(boolean skinsOff){
        this.skinsOff = skinsOff;
    }

    public int getFails() {
        return fails;
    }

    public void removeScore(int score) {
        // Nothing stops the score from going below zero here.
        this.score -= score;
    }

    public void registerFail() {
        this.fails++;
    }

    public boolean canRetry(){
        // canRetry turns false after the third registerFail call.
        return fails < 3;
    }

    public boolean isTimerOff() {
        return timerOff;
    }

    public boolean isSkinsOff() {
        return skinsOff;
    }

    public void setTimerOff(boolean timerOff){
        // skinsOff and timerOff are independent flags, and both can be true.
        this.timerOff = timerOff;
    }

    public String getLanguage(){
        return language;
    }

    public String getName() {
        return name;
    }

}
