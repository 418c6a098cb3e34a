package com.alvenor.voicesoflol.model;

import java.util.ArrayList;

/**
 * Models the set of related champions
 */
public final class ChampionGroup {

    /**
     * The group name
     */
    private String name;

    /**
     * The group members
     */
    private ArrayList<ChampionMeta> members = new ArrayList<>();

    /**
     * The name of this group
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Adds a member to this group
     *
     * @param member The group member to add
     */
    public void addMember(ChampionMeta member) {
        // Members keep insertion order and are not checked for duplicates.
        members.add(member);
    }

    /**
     * Sets the group name
     *
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the list of champion members for this group
     *
     * @return the members
     */
    public ArrayList<ChampionMeta> getMembers() {
        // The live list is returned, so changes made by callers alter the group.
        return members;
    }
}
