/*
 * Caches a category row's title and button grid for CategoryListAdapter.
 */
package com.alvenor.voicesoflol.ui;

import android.support.v7.widget.GridLayout;
import android.widget.TextView;

public final class CategoryRowHolder {
    public TextView name;
    public GridLayout sounds;
}
