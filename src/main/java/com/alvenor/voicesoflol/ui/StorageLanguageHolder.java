package com.alvenor.voicesoflol.ui;

import android.view.View;
import android.widget.TextView;

/**
 * View cache for the languages list
 */
public final class StorageLanguageHolder {

    /**
     * View for the language item's color
     */
    public View colorView;

    /**
     * View of the language name and storage usage
     */
    public TextView nameView;
}
