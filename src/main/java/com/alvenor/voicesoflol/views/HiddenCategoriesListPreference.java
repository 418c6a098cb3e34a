/*
 * Multi-select preference whose choices come from SoundConstants.eventTypes: each category string
 * is the stored value and its label is the string resource that ChampionCategory.getCategoryResId
 * maps it to. Both lists are filled in one loop, so entry i always labels value i.
 */
package com.alvenor.voicesoflol.views;

import android.content.Context;
import android.preference.MultiSelectListPreference;
import android.util.AttributeSet;

import com.alvenor.voicesoflol.util.SoundConstants;
import com.alvenor.voicesoflol.model.ChampionCategory;

import java.util.ArrayList;
import java.util.List;

public class HiddenCategoriesListPreference extends MultiSelectListPreference {

    public HiddenCategoriesListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        List<CharSequence> entries = new ArrayList<>();
        List<CharSequence> entryValues = new ArrayList<>();

        for (String category : SoundConstants.eventTypes) {
            entries.add(context.getString(ChampionCategory.getCategoryResId(category)));
            entryValues.add(category);
        }

        // toArray with a zero-length array lets the runtime allocate an array of the right size
        // and type.
        setEntries(entries.toArray(new CharSequence[0]));
        setEntryValues(entryValues.toArray(new CharSequence[0]));
    }
}
