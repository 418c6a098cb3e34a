/*
 * Hides the soft keyboard whenever an item in the game screen's list is clicked, using the window
 * token of the view that currently has focus.
 */
package com.alvenor.voicesoflol;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

final class HideKeyboardOnItemClickListener implements AdapterView.OnItemClickListener
{
    private GameActivity activity;

    HideKeyboardOnItemClickListener(GameActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // hide keyboard on item click
        View currentFocus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so the keyboard is left alone.
        // Flag 0 requests no extra hide options.
        if (currentFocus != null)
        {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                                                    currentFocus.getWindowToken(), 0);
        }
    }
}
