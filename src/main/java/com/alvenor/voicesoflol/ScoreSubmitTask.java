package com.alvenor.voicesoflol;

import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.alvenor.voicesoflol.util.SoundConstants;

import java.io.IOException;

/**
 * Sends the score with name, language, install id and mods, then reports the outcome on the UI
 * thread.
 */
final class ScoreSubmitTask implements Runnable {
    
    final SubmitConfirmListener submitListener;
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
        
        // Language 0 is sent as "ALL"; otherwise the locales entry at language minus one is sent.
        if (submitListener.parent.activity.language == 0) {
            languageString = "ALL";
        } else {
            languageString = SoundConstants.locales[submitListener.parent.activity.language - 1];
        }
        
        // mods is a sum of two flags: timer adds 1 and skins add 2, so both give "3" and neither
        // keeps "0". RankingLoader decodes the same values.
        String mods = "0";

        if (submitListener.parent.activity.timerEnabled && submitListener.parent.activity.skinsEnabled)
            mods = "3";
        else if (submitListener.parent.activity.timerEnabled && !submitListener.parent.activity.skinsEnabled)
            mods = "1";
        else if (!submitListener.parent.activity.timerEnabled && submitListener.parent.activity.skinsEnabled)
            mods = "2";

        try {

            b.ai client = new b.ai();

            // Spaces allowed by the name dialog are stripped here, e.g. "Pro Gamer" is sent as
            // "ProGamer".
            b.af postBody = new b.ag()
                    .a(b.af.b_3)
                    .a("name", playerName.replaceAll("[^A-Za-z0-9]", ""))
                    .a("language", languageString)
                    .a("score", String.valueOf(submitListener.parent.activity.scores[0]))
                    .a("install_id", SoundboardApplication.getAndroidId(submitListener.parent.activity))
                    .a("mods", mods)
                    .a();

            b.as response = client.a(
                    new b.ap().a(SoundboardApplication.rankingUrl + "?action=submit").a("POST", postBody).a()
            ).a();

            // When b() is 401, the progress dialog is closed and the response text goes to the
            // banned dialog instead of the error snackbar.
            if (response.b() == 401) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }

                String responseMessage = response.f().e();

                submitListener.parent.activity.runOnUiThread(new BannedDialogTask(this, responseMessage));

            } else if (!response.c()) {
                // Any other result where c() is false throws into the catch, which shows the error
                // snackbar.
                throw new IOException("Unexpected code " + response);
            } else {
                submitListener.parent.activity.runOnUiThread(new SubmitSuccessTask(this));
                
                // The last submitted score is stored under keys suffixed with the language string,
                // so each language keeps its own.
                PreferenceManager.getDefaultSharedPreferences(submitListener.parent.activity)
                        .edit()
                        .putString("game_last_score_language_" + languageString, languageString)
                        .putInt("game_last_score_" + languageString, submitListener.parent.activity.scores[0])
                        .apply();
            }
        } catch (Exception e) {
            // Any exception, including one while building the request, ends in the error snackbar.
            e.printStackTrace();
            submitListener.parent.activity.runOnUiThread(new SubmitErrorTask(this));
        }
    }
}
