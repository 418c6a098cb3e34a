/*
 * Neutral-button handler of the changelog dialog that opens a fixed changelog web page through an
 * ACTION_VIEW intent started from the dialog's context.
 */
package com.alvenor.voicesoflol.views;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class ChangelogClickListener implements DialogInterface.OnClickListener {

    private ChangelogDialog owner;

    ChangelogClickListener(ChangelogDialog o) {
        this.owner = o;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Reads the package-private context field of ChangelogDialog, so both classes must stay in
        // this package.
        owner.context.startActivity(
                new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://www.developer.example/vol_changelog.html")));
    }
}
