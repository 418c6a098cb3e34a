package com.alvenor.voicesoflol;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * The changelog button of the licences dialog: opens the changelog page, as the changelog dialog's
 * button does.
 */
final class ServiceStatusUpdaterListener implements DialogInterface.OnClickListener {
    private SettingsFragment fragment;

    ServiceStatusUpdaterListener(final SettingsFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.developer.example/vol_changelog.html")));
    }
}
