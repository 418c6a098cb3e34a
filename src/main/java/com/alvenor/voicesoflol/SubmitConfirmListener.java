/*
 * Checks the entered name when submit is tapped. A valid name gets a non-cancelable progress
 * dialog and a new thread running ScoreSubmitTask. Otherwise a name error snackbar appears, unless
 * the activity is finishing.
 */
package com.alvenor.voicesoflol;

import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

final class SubmitConfirmListener implements DialogInterface.OnClickListener {
    
    final SubmitClickListener parent;
    private EditText nameInput;
    
    SubmitConfirmListener(SubmitClickListener clickListener, EditText input) {
        parent = clickListener;
        nameInput = input;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String input = nameInput.getText().toString();

        // The check fails on any character other than an ASCII letter, digit or space, so "Ab_1"
        // is rejected while "Ab 1" passes.
        boolean charCheckFail = input.matches("^.*[^a-zA-Z0-9 ].*$");

        // Length counts spaces too, so a valid name has 3 to 12 characters: "abc" passes and "ab"
        // does not.
        if (input.length() >= 3 && input.length() <= 12 && !charCheckFail) {

            AlertDialog progressDialog = new AlertDialog.Builder(parent.activity).create();
            View v = parent.activity.getLayoutInflater().inflate(R.layout.dialog_infiniteprogress, null);
            progressDialog.setView(v);
            progressDialog.setCancelable(false);
            progressDialog.show();
            
            // The network call blocks, so it runs on its own thread, and results come back through
            // runOnUiThread.
            Thread t = new Thread(new ScoreSubmitTask(this, input, progressDialog));
            t.start();
            
        } else if (!parent.activity.isFinishing()) {

            Snackbar.make(parent.button, parent.activity.getString(R.string.game_ranking_submit_name_err), Snackbar.LENGTH_LONG).show();

        }
    }
}
