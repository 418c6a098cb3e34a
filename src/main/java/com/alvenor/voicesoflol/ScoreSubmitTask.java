/*
 * Sends a score to the ranking server on a background thread and reports the outcome back on the
 * UI thread. The form post holds the cleaned player name, language code, first score, install id
 * and mods value. A 401 reply opens the banned dialog with the server's text, and other failures
 * or exceptions show the error snackbar through SubmitErrorTask. Success posts SubmitSuccessTask
 * and stores the submitted score in default shared preferences under a key for the language. The
 * progress dialog passed in is closed on each of these paths.
 */
package com.alvenor.voicesoflol;

import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.alvenor.voicesoflol.util.SoundConstants;

import java.io.IOException;

final class ScoreSubmitTask implements Runnable {
    
    final SubmitConfirmListener submitListener;
    /**
     * The progress dialog shown while the request runs; this task or the tasks it posts dismiss
     * it.
     */
    final AlertDialog dialog;
    private String playerName;
    
    ScoreSubmitTask(SubmitConfirmListener listener, String name, AlertDialog dialog) {
    
        this.submitListener = listener;
        this.playerName = name;
        this.dialog = dialog;
    
    }
    
    @Override
    public final void run() {
        String languageString;
        
        // Language 0 is sent as ALL; otherwise language n sends locales[n-1], the same code that
        // keys the saved preferences below.
        if (submitListener.parent.activity.language == 0) {
            languageString = "ALL";
        } else {
            languageString = SoundConstants.locales[submitListener.parent.activity.language - 1];
        }
        
        // mods is a sum of two flags: noTimer adds 1 and noSkins adds 2, so both give "3" and neither
        // keeps "0". RankingLoader decodes the same values.
        String mods = "0";

        if (submitListener.parent.activity.noTimer && submitListener.parent.activity.noSkins)
            mods = "3";
        else if (submitListener.parent.activity.noTimer && !submitListener.parent.activity.noSkins)
            mods = "1";
        else if (!submitListener.parent.activity.noTimer && submitListener.parent.activity.noSkins)
            mods = "2";

        try {

            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();

            okhttp3.MultipartBody postBody = new okhttp3.MultipartBody.Builder()
                    .setType(okhttp3.MultipartBody.FORM)
                    .addFormDataPart("name", playerName.replaceAll("[^A-Za-z0-9]", ""))
                    .addFormDataPart("language", languageString)
                    .addFormDataPart("score", String.valueOf(submitListener.parent.activity.scores[0]))
                    .addFormDataPart("install_id", SoundboardApplication.getAndroidId(submitListener.parent.activity))
                    .addFormDataPart("mods", mods)
                    .build();

            okhttp3.Response response = client.newCall(
                    new okhttp3.Request.Builder().url(SoundboardApplication.rankingUrl + "?action=submit").method("POST", postBody).build()
            ).execute();

            // When code() is 401, the progress dialog is closed and the response text goes to the
            // banned dialog instead of the error snackbar.
            if (response.code() == 401) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                String responseMessage = response.body().string();

                submitListener.parent.activity.runOnUiThread(new BannedDialogTask(this, responseMessage));

            } else if (!response.isSuccessful()) {
                // Any other result where isSuccessful() is false throws into the catch, which shows the error
                // snackbar.
                response.close();
                throw new IOException("Unexpected code " + response);
            } else {
                response.close();
                // The success UI is posted before the preferences write, and apply() saves in the
                // background without blocking this thread.
                submitListener.parent.activity.runOnUiThread(new SubmitSuccessTask(this));
                
                // The keys embed the language, so each language keeps its own last score, for
                // example game_last_score_ALL.
                PreferenceManager.getDefaultSharedPreferences(submitListener.parent.activity)
                        .edit()
                        .putString("game_last_score_language_" + languageString, languageString)
                        .putInt("game_last_score_" + languageString, submitListener.parent.activity.scores[0])
                        .apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
            submitListener.parent.activity.runOnUiThread(new SubmitErrorTask(this));
        }
    }
}
