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
        String category;

        String[] eventTypes = SoundConstants.eventTypes;
        for (int i = 0; i < 31; i++) {
            category = eventTypes[i];
            entries.add(context.getString(ChampionCategory.getCategoryResId(category)));
            entryValues.add(category);
        }

        setEntries(entries.toArray(new CharSequence[0]));
        setEntryValues(entryValues.toArray(new CharSequence[0]));
    }
}
