/*
 * Collects the file names of the current champion's clips that are not yet on disk for the
 * selected language, then starts a SoundDownloadTask for them. A clip counts as present when a
 * file exists at storage root / language / champion codename / file name. The root comes from
 * PREF_STORAGE_PATH, or defaults to a "Voices of LoL" folder on external storage.
 */
package com.alvenor.voicesoflol;

import android.content.DialogInterface;
import android.os.Environment;

import com.alvenor.voicesoflol.model.ChampionCategory;
import com.alvenor.voicesoflol.model.VoiceClip;

import java.io.File;
import java.util.ArrayList;

final class DownloadMissingSoundsListener implements DialogInterface.OnClickListener
{
    private ChampionActivity activity;

    DownloadMissingSoundsListener(ChampionActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        ArrayList<String> soundsMissing = new ArrayList<>();
        for (ChampionCategory category : ChampionActivity.champion.getCategories())
        {
            for (VoiceClip clip : category.getClips())
            {
                String storagePath = ChampionActivity.preferences.getString("PREF_STORAGE_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Voices of LoL");
                // This is the same path layout SoundDownloadTask writes to, so a file it has
                // downloaded is found here on the next check.
                File audioFile = new File(storagePath + File.separator + ChampionActivity.language + File.separator + ChampionActivity.champion.getCodename() + File.separator + clip.getFileName());
                if (!audioFile.exists())
                {
                    // Clips for which hasKeyword(language) is true are left out even when their
                    // file is missing.
                    if (!clip.hasKeyword(ChampionActivity.language))
                    {
                        soundsMissing.add(clip.getFileName());
                    }
                }
            }
        }
        // With nothing missing, no task starts and no progress dialog appears.
        if (soundsMissing.size() > 0)
        {
            // The task is stored on the activity, which is passed both as the champion activity
            // and as the activity its progress dialog is built on.
            activity.downloadTask = new SoundDownloadTask(activity, activity);
            activity.downloadTask.execute(soundsMissing.toArray(new String[soundsMissing.size()]));
        }
    }
}
