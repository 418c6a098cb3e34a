/*
 * Caches a category row's title and sound grid for ChampionCategoryAdapter.
 */
package com.alvenor.voicesoflol.ui;

import android.support.v7.widget.GridLayout;
import android.widget.TextView;

final class CategoryViewHolder {
    TextView name;
    GridLayout sounds;
}
