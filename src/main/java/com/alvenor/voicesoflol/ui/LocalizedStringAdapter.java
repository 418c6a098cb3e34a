/*
 * Feeds a spinner with string resource names and shows each one's localized text. getKey returns
 * the raw name, while getItem and getView resolve it through getIdentifier, so callers can keep
 * the key while the user sees the translation.
 */
package com.alvenor.voicesoflol.ui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public final class LocalizedStringAdapter extends ArrayAdapter {

    private int layoutResId;
    private String[] keys;
    private Context context;

    /**
     * The context must be an Activity, since getView casts it to get the inflater.
     */
    public LocalizedStringAdapter(Context context, int textViewResourceId, String[] objects) {
        super(context, android.R.layout.simple_spinner_dropdown_item, objects);
        this.context = context;
        layoutResId = android.R.layout.simple_spinner_dropdown_item;
        keys = objects;
    }

    public String getKey(int position) {
        return keys[position];
    }

    public String getLocalizedString(int position) {
        // Every key must name a string resource; otherwise getIdentifier yields 0 and getString
        // fails.
        return context.getString(context.getResources().getIdentifier(keys[position], "string", context.getPackageName()));
    }

    @Override
    public Object getItem(int position) {
        // Returning the localized text also makes the dropdown rows, which ArrayAdapter builds
        // from getItem, show it.
        return getLocalizedString(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            convertView = inflater.inflate(layoutResId, parent, false);

            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);

            // Text is set on every call, new or recycled, because a recycled view still holds
            // another key's text.
            textView.setText(context.getString(context.getResources().getIdentifier(keys[position], "string", context.getPackageName())));
        }
        else {
            TextView textView = (TextView) convertView.findViewById(android.R.id.text1);
            textView.setText(context.getString(context.getResources().getIdentifier(keys[position], "string", context.getPackageName())));
        }

        return convertView;
    }

}
