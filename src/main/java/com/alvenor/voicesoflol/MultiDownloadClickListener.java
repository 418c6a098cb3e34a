/*
 * Guards the bulk download button with an hourly limit and a Wi-Fi check. The limit lives in
 * preferences as a window start time plus a count, which SoundDownloadTask raises. When the count
 * reaches 20 within one hour, a dialog shows the minutes left. Otherwise an expired window is
 * reset, and the download starts at once on Wi-Fi or when the user has opted out of the check; in
 * all other cases it starts only after a confirmation dialog.
 */
package com.alvenor.voicesoflol;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;

final class MultiDownloadClickListener implements View.OnClickListener
{
    /**
     * Package-visible so that NoWifiConfirmListener can start the download on this activity.
     */
    final ChampionActivity activity;

    MultiDownloadClickListener(ChampionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        // at most 20 multi-downloads per hour
        if (ChampionActivity.preferences.getLong("multidownload_limit_time", 0) == 0)
        {
            // The first click ever records the window start, so the hour is measured from then.
            ChampionActivity.preferences.edit().putLong("multidownload_limit_time", System.currentTimeMillis()).apply();
        }
        int downloads = ChampionActivity.preferences.getInt("multidownload_limit_count", 0);
        long windowStart = ChampionActivity.preferences.getLong("multidownload_limit_time", System.currentTimeMillis());
        // Example: with a count of 20 and a window that started 40 minutes ago (2,400,000 ms), the
        // limit applies.
        if (downloads >= 20 && (System.currentTimeMillis() - windowStart) < 3600000)
        {
            // Continuing that example: (3,600,000 − 2,400,000) / 1000 = 1200 s, which is 20
            // minutes. Integer division rounds down, so 59 seconds left shows as 0 minutes.
            int seconds = (3600000 - (int)(System.currentTimeMillis() - windowStart)) / 1000;
            int minutes = seconds / 60;
            String minutesStr = String.valueOf(minutes);
            new AlertDialog.Builder(activity)
                    .setTitle(R.string.champ_download_language_limit_title)
                    .setMessage(activity.getString(R.string.champ_download_language_limit_desc, 20, minutesStr))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
        else
        {
            // reset
            if (System.currentTimeMillis() - windowStart > 3600000)
            {
                // When more than an hour has passed, the window restarts now with a count of 0.
                // This is reached only when the limit did not block the click.
                ChampionActivity.preferences.edit()
                        .putLong("multidownload_limit_time", System.currentTimeMillis())
                        .putInt("multidownload_limit_count", 0)
                        .apply();
            }
            ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The active network info is null when there is no connection, and that case counts as
            // not Wi-Fi.
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            boolean isWiFi = false;
            if (activeNetwork != null)
            {
                isWiFi = activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            }
            // NoWifiConfirmListener sets this to true when the dialog's remember checkbox is
            // ticked.
            boolean dismissWifiCheck = ChampionActivity.preferences.getBoolean("dontask_nowifi", false);
            if (isWiFi || dismissWifiCheck)
            {
                activity.startDownload();
            }
            else
            {
                // The layout is inflated here so the confirm listener can read the checkbox it
                // contains. Cancel simply closes the dialog.
                View layout = activity.getLayoutInflater().inflate(R.layout.dialog_common_nowifi, null);
                new AlertDialog.Builder(activity).setTitle(R.string.champ_download_nowifi_title)
                        .setView(layout)
                        .setPositiveButton(android.R.string.ok, new NoWifiConfirmListener(this, layout))
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
            }
        }
    }
}
