package com.alvenor.voicesoflol.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View cache for the champions list
 */
public final class ChampionViewHolder {

    /**
     * View for the champion icon in the list
     */
    public ImageView iconView;

    /**
     * View of the champion name in the list
     */
    public TextView nameView;

    /**
     * The border around the champion icon, opens the champion when clicked
     */
    public ImageView borderView;

    /**
     * The champion unique codename
     */
    public String codename;
}
