package com.alvenor.voicesoflol.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alvenor.voicesoflol.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the list of languages and their storage usage
 */
public final class StorageLanguageAdapter extends ArrayAdapter {

    /**
     * The languages to display and their storage usage in bytes
     */
    private HashMap<String, Long> usageByLanguage;

    /**
     * The languages to display
     */
    private ArrayList<String> languages;

    /**
     * The single language item layout
     */
    private int itemLayout = R.layout.element_storage_language;

    /**
     * The activity this adapter is working for
     */
    private Activity activity;

    /**
     * Creates the adapter with the desired data
     *
     * @param activity The activity requesting the adapter
     * @param layout Not used, the item layout is fixed
     * @param usageByLanguage The languages to display and their storage usage
     * @param languages The languages to display
     */
    public StorageLanguageAdapter(Activity activity, int layout,
            HashMap<String, Long> usageByLanguage, ArrayList<String> languages) {
        // No list is handed to ArrayAdapter. getCount and getItem read from languages instead, so
        // the adapter's own add and remove do not change the rows.
        super(activity, R.layout.element_storage_language);
        this.activity = activity;
        this.usageByLanguage = usageByLanguage;
        this.languages = languages;
    }

    /**
     * Returns the language at a given position.
     *
     * @param position The desired position
     * @return The language at that position
     */
    private String getLanguageAt(int position) {
        return languages.get(position);
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return getLanguageAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are stable only while the languages list is
        // unchanged.
        return position;
    }

    /**
     * The lint warnings are suppressed because the row text is built by concatenation.
     */
    @SuppressLint({"NewApi", "SetTextI18n"})
    @Override
    public View getView(int position, View existingView, ViewGroup parent) {
        StorageLanguageHolder holder;
        if (existingView == null) {
            existingView = activity.getLayoutInflater().inflate(itemLayout, parent, false);
            holder = new StorageLanguageHolder();
            holder.colorView = existingView.findViewById(R.id.storage_language_color);
            holder.nameView = (TextView) existingView.findViewById(R.id.storage_language_name);
            existingView.setTag(holder);
        } else
            holder = (StorageLanguageHolder) existingView.getTag();
        // Each language code needs a color resource named "mt_" plus the code, and a string
        // resource named as the code. For a missing one getIdentifier returns 0, and the lookup
        // then throws.
        String language = getLanguageAt(position);
        // Set the data
        holder.colorView.setBackgroundColor(ContextCompat.getColor(getContext(), getContext().getResources()
                .getIdentifier("mt_" + language, "color", getContext().getPackageName())));
        // Bytes are shown as MiB with two decimals, e.g. 5242880 / 1048576 = 5.00. The language
        // must be a key in usageByLanguage, or unboxing null throws. The format uses the default
        // locale, so the decimal separator follows the device.
        holder.nameView.setText(getContext().getString(getContext().getResources()
                .getIdentifier(language, "string", activity.getPackageName())) +
                " - " +
                String.format("%.2f ", usageByLanguage.get(language) / 1048576F) +
                getContext().getString(R.string.settings_storage_usage_mb));
        return existingView;
    }
}
