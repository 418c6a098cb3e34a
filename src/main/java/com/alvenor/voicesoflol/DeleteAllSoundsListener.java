/*
 * Handles confirmation of deleting every downloaded sound of the current champion. It sends an
 * analytics event, clears the activity's sound cache, deletes the champion's files and refreshes
 * the list. Unless the activity is finishing, it then shows a snackbar naming the champion.
 */
package com.alvenor.voicesoflol;

import android.content.DialogInterface;
import android.support.design.widget.Snackbar;

import com.google.android.gms.analytics.HitBuilders;
import com.alvenor.voicesoflol.util.SoundHelper;

final class DeleteAllSoundsListener implements DialogInterface.OnClickListener
{
    private ChampionDeleteClickListener host;

    DeleteAllSoundsListener(ChampionDeleteClickListener host)
    {
        this.host = host;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        SoundboardApplication.tracker.send(new HitBuilders.EventBuilder()
                .setCategory("UX")
                .setAction("click")
                .setLabel("Deleted all the sounds from " + ChampionActivity.champion.getName())
                .build());
        // The order is cache, then files, then refresh, so the refresh runs last and sees the
        // state after deletion.
        this.host.activity.soundCache.clear();
        SoundHelper.deleteChampionFiles(this.host.activity, ChampionActivity.champion);
        this.host.activity.refresh();
        // The snackbar is skipped while the activity is finishing, since its sound list is going
        // away.
        if (this.host.activity.isFinishing())
        {
            return;
        }
        Snackbar.make(this.host.activity.soundList, this.host.activity.getString(R.string.champ_delete_confirmation, ChampionActivity.champion.getName()), Snackbar.LENGTH_LONG).show();
    }
}
