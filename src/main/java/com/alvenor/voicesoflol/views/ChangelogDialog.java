/*
 * Shows the changelog once per installed version: showChangelog compares the version code stored
 * under APP_CHANGELOG_VERSION with the current one, and on a mismatch it shows an AlertDialog with
 * the HTML changelog string and stores the current code so the dialog does not show again for that
 * version.
 */
package com.alvenor.voicesoflol.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;

import com.alvenor.voicesoflol.R;

public class ChangelogDialog {

    Context context;

    public ChangelogDialog(Context c) {
        context = c;
    }

    /**
     * Falls back to 0 when the package lookup fails, which matches the preference default, so in
     * that case the dialog is never shown.
     */
    private int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public final void showChangelog() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // On a first launch the stored value is the default 0; with a version code of 57 the codes
        // differ, the dialog shows and 57 is saved.
        if (prefs.getInt("APP_CHANGELOG_VERSION",0) != getVersionCode()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(R.string.licenses_dialog_changelog);
            // Html.fromHtml lets the string resource carry markup such as bold text and line
            // breaks.
            builder.setMessage(Html.fromHtml(context.getString(R.string.changelog_content)));
            builder.setNeutralButton(R.string.licenses_dialog_changelog, new ChangelogClickListener(this));
            builder.setPositiveButton(android.R.string.ok, null);

            builder.show();

            // The new version is stored right after show(), before the user dismisses the dialog,
            // so closing it any way still counts as seen.
            prefs.edit().putInt("APP_CHANGELOG_VERSION", getVersionCode()).apply();
        }
    }
}
