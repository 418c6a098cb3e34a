package com.alvenor.voicesoflol;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/**
 * Toggles visibilities as the search text changes. nextButton appears from two characters, the
 * clear button from one.
 */
final class SearchTextWatcher implements TextWatcher
{
    private GameActivity activity;
    private TextView clearButton;

    SearchTextWatcher(GameActivity activity, TextView clearButton)
    {
        this.activity = activity;
        this.clearButton = clearButton;
    }

    @Override
    public final void afterTextChanged(Editable editable)
    {

    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start, int count, int after)
    {

    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start, int before, int count)
    {
        // show next button
        if (sequence.length() >= 2)
        {
            // INVISIBLE rather than GONE keeps the button's layout space, so the row does not
            // shift as it toggles.
            activity.nextButton.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.nextButton.setVisibility(View.INVISIBLE);
        }

        // The clear button shows for any non-empty text and hides again when the text is
        // cleared.
        if (sequence.length() > 0)
        {
            this.clearButton.setVisibility(View.VISIBLE);
        }
        else
        {
            this.clearButton.setVisibility(View.INVISIBLE);
        }
    }
}
