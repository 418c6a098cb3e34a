/*
 * Downloads a list of voice clip files in the background with one HTTP GET each. Each file is
 * written under storage root / language / champion codename / file name. A progress dialog that
 * can't be dismissed, shown in onPreExecute, tracks files done out of the total, and its Cancel
 * button sets cancelled. onPostExecute refreshes the list while keeping its scroll position,
 * dismisses the dialog, shows a snackbar on failure and marks the task finished.
 */
package com.alvenor.voicesoflol;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.alvenor.voicesoflol.util.AdHelper;
import com.alvenor.voicesoflol.util.SoundConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

final class SoundDownloadTask extends AsyncTask<String, Integer, Boolean>
{
    /**
     * Volatile because the UI thread writes it through CancelDownloadListener while the background
     * loop reads it.
     */
    volatile boolean cancelled = false;

    private ProgressDialog progressDialog;
    private ChampionActivity championActivity;

    /**
     * Set to false when downloadSounds starts and to true at the end of onPostExecute. isFinished
     * reports it.
     */
    private boolean finished;

    /**
     * Kept separate from championActivity so that setActivity can replace the activity used for
     * the dialog and the finishing check.
     */
    private Activity activity;

    SoundDownloadTask(ChampionActivity championActivity, Activity activity)
    {
        this.championActivity = championActivity;
        this.activity = activity;
    }

    /**
     * Runs on the background thread. It returns false at the first file that fails and skips the
     * rest. It returns true when every file succeeds and also when the loop stops on cancel, so a
     * cancel shows no error snackbar.
     */
    private Boolean downloadSounds(String... fileNames)
    {
        this.finished = false;

        okhttp3.OkHttpClient httpClient = new okhttp3.OkHttpClient();
        final String androidId = SoundboardApplication.getAndroidId(activity);
        // The first update sets progress to 0 and the maximum to the number of files, for example
        // 0 of 12.
        this.publishProgress(0, fileNames.length);
        int soundsDownloaded = 0;
        for (String fileName : fileNames)
        {
            if (this.cancelled)
            {
                break;
            }
            try
            {
                String storagePath = ChampionActivity.preferences.getString("PREF_STORAGE_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Voices of LoL");
                File audioFile = new File(storagePath + File.separator + ChampionActivity.language + File.separator + ChampionActivity.champion.getCodename() + File.separator + fileName);
                // Missing parent folders for the language and champion are created before the file
                // is opened.
                if (!audioFile.getParentFile().exists())
                {
                    audioFile.getParentFile().mkdirs();
                }
                // The server receives the champion codename, language, file name and installation
                // id as query parameters appended to downloadUrl.
                String queryString = "?champion=" + ChampionActivity.champion.getCodename()
                                   + "&language=" + ChampionActivity.language
                                   + "&filename=" + fileName
                                   + "&installation_id=" + androidId;
                String downloadSpecificUrl = SoundboardApplication.downloadUrl + queryString;
                okhttp3.Response response = httpClient.newCall(new okhttp3.Request.Builder().url(downloadSpecificUrl).build()).execute();
                // A status outside 200–299 closes the response and throws, so the catch below
                // reports failure for the whole batch.
                if (!response.isSuccessful())
                {
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }
                // Closing the body's stream also releases the response; both close even when the
                // copy fails.
                try (InputStream is = response.body().byteStream();
                     OutputStream os = new FileOutputStream(audioFile))
                {
                    // Copies the body in 4096-byte chunks until read returns −1 at the end of the
                    // stream.
                    byte[] buffer = new byte[4096];
                    int length;
                    while ((length = is.read(buffer)) != -1)
                    {
                        os.write(buffer, 0, length);
                    }
                    os.flush();
                }
                // The count and progress rise only after a file is fully written. For example,
                // finishing the third file publishes 3, which onProgressUpdate counts toward the
                // hourly limit.
                ++soundsDownloaded;
                this.publishProgress(soundsDownloaded, fileNames.length);
            }
            catch (Exception e)
            {
                // Any exception, I/O or otherwise, ends the whole batch with false.
                return false;
            }
        }
        return true;
    }

    public final void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    final boolean isFinished()
    {
        return this.finished;
    }

    @Override
    protected final Boolean doInBackground(String... fileNames)
    {
        return this.downloadSounds(fileNames);
    }

    @Override
    protected final void onPostExecute(Boolean success)
    {
        // The first visible row and its offset below the top padding are saved before the refresh
        // and restored after it, so the list keeps its place. For example, row 7 at −30 px is
        // restored to row 7 at −30 px.
        final int index = this.championActivity.soundList.getFirstVisiblePosition();
        View v = this.championActivity.soundList.getChildAt(0);
        // With no child views, as in an empty list, the offset is 0.
        int top = (v == null) ? 0 : (v.getTop() - this.championActivity.soundList.getPaddingTop());
        this.championActivity.refresh();
        this.championActivity.soundList.setSelectionFromTop(index, top);

        if (this.progressDialog != null)
        {
            this.progressDialog.dismiss();
        }

        // The failure snackbar is skipped when the activity is finishing.
        if (!success && !this.activity.isFinishing())
        {
            Snackbar.make(this.championActivity.soundList, this.championActivity.getString(R.string.champ_button_notconnection), Snackbar.LENGTH_LONG).show();
        }

        // Set last, after every UI update, so isFinished turns true only once the result has been
        // fully handled.
        this.finished = true;
        super.onPostExecute(success);
    }

    @Override
    protected final void onPreExecute()
    {
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage(this.activity.getString(R.string.champ_download_language_progress));
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back presses and outside touches don't close the dialog, so its Cancel button is the
        // only way to stop the download. The stop takes effect between files.
        this.progressDialog.setCancelable(false);
        this.progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, this.championActivity.getString(android.R.string.cancel), new CancelDownloadListener(this));
        this.progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected final void onProgressUpdate(Integer... values)
    {
        // values[0] is the number of files done and values[1] the total.
        this.progressDialog.setProgress(values[0]);
        this.progressDialog.setMax(values[1]);
        // When the third file completes and downloadAdsEnabled is set, the run counts once toward the
        // hourly limit of 20 and an interstitial is loaded. Runs of fewer than three files are not
        // counted.
        if (values[0] == 3 && SoundConstants.downloadAdsEnabled)
        {
            // This read-increment-write on the shared preference runs on the UI thread. The result
            // is the count that MultiDownloadClickListener checks.
            int count = ChampionActivity.preferences.getInt("multidownload_limit_count", 0);
            ChampionActivity.preferences.edit().putInt("multidownload_limit_count", count + 1).apply();
            AdHelper.loadInterstitial(this.championActivity, 0, true);
        }
        super.onProgressUpdate(values);
    }
}
