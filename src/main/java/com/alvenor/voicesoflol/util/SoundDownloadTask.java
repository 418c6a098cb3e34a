package com.alvenor.voicesoflol.util;

import android.app.Activity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.google.android.gms.analytics.HitBuilders;
import com.alvenor.voicesoflol.SoundboardApplication;
import com.alvenor.voicesoflol.model.Champion;
import com.alvenor.voicesoflol.model.VoiceClip;
import com.alvenor.voicesoflol.views.SoundButtonView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A class that performs the download for a single file.
 */
final class SoundDownloadTask implements Runnable {

    /**
     * The selected champion for this download.
     */
    final Champion champion;

    /**
     * The sound button and target file.
     */
    final File file;
    /**
     * Package-private so the progress and result runnables can read the view, file, activity and
     * name.
     */
    final SoundButtonView view;

    /**
     * The description and context of this download.
     */
    final Activity activity;
    private VoiceClip clip;
    private String language;
    /**
     * Shown as the bottom bar title after a successful download.
     */
    final String name;

    /**
     * @param clip The clip to download.
     * @param language The language for content download.
     * @param activity A containing activity for various data.
     * @param view The sound button view to use.
     * @param file The target file to be downloaded.
     * @param champion The champion object to use for current download.
     * @param name The full name of the sound played.
     */
    SoundDownloadTask(VoiceClip clip, String language, Activity activity, SoundButtonView view,
                      File file, Champion champion, String name) {

        // set the necessary objects for this task
        this.clip = clip;
        this.language = language;
        this.activity = activity;
        this.view = view;
        this.file = file;
        this.champion = champion;
        this.name = name;
    }

    /**
     * Runs on a worker thread and posts UI results through runOnUiThread. A clip hash replaces the
     * language in the request. A missing download URL gets one reload attempt before the
     * no-connection message is shown, and in that case the view is never put into loading mode.
     */
    @Override
    public final void run() {

        // compute the actual language for hashed files etc
        String language = clip.hasHash() ?
                clip.getHash() : this.language;

        // first ensure that you have current service url
        if (SoundboardApplication.downloadUrl == null) {

            // get the current url from server
            SoundboardApplication.loadServiceData(false);
        }

        // indicate internet connection needs to be restored
        if (SoundboardApplication.downloadUrl == null) {

            // show a network connection error
            activity.runOnUiThread(new NoConnectionRunnable(this));

        // otherwise perform the download routine
        } else {

            // make sure the target folder exists
            file.getParentFile().mkdirs();

            // show loading progress on current view
            view.setLoading(true);
            // Loading is already true before the poll thread starts, which matters because its
            // loop stops as soon as isLoading returns false.
            view.setDownloaded(false);

            // invalidate the view as long as we are in loading mode
            new Thread(new ProgressPollRunnable(this)).start();

            // build the download url
            String url = SoundboardApplication.downloadUrl +
                            "?champion=" + champion.getCodename() +
                            "&language=" + language +
                            "&filename=" + clip.getFileName() +
                            "&installation_id=" + SoundboardApplication.getAndroidId(activity);

            // try to download the sound file
            try {

                // try to download and save voice file locally
                OkHttpClient client = new OkHttpClient();
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();

                // error while trying to download this file
                if (!response.isSuccessful())  {
                    // A failed response is turned into an IOException so it takes the same catch
                    // path. That path reports the error and resets the view.
                    response.close();
                    throw new IOException("Unexpected code " + response);
                }

                // start loading the file from server here; closing the body's stream also releases
                // the response, and both streams close even when the copy fails
                try (InputStream input = response.body().byteStream();
                     // Opening the stream replaces any earlier content at this path.
                     OutputStream output = new FileOutputStream(file)) {

                    // allocate buffer for data read from stream
                    byte[] buffer = new byte[4096];
                    // A read may return fewer than 4096 bytes, so only the count actually read is
                    // written. The value -1 marks the end of the stream.
                    int read = 0;

                    // read from input and write to output until EOF
                    while ((read = input.read(buffer)) != -1) {

                        // write the data read from input stream
                        output.write(buffer, 0, read);
                    }

                    // close streams and stuff after data write operation
                    output.flush();
                }
                // The success runnable is posted only after close, so playback reads the complete
                // file.
                // update the view and play the sound
                activity.runOnUiThread(new DownloadSuccessRunnable(this, language));

            } catch (final IOException ex) {

                // a copy cut short leaves no partial file to pass for a downloaded clip
                file.delete();

                // report the failure to analytics
                SoundboardApplication.tracker.send(
                        new HitBuilders.ExceptionBuilder()
                                .setDescription("Download failed! Err: " + ex.getMessage())
                                .setFatal(false)
                                .build());

                // check for null activity
                if (activity != null) {

                    // show the failure on a snackbar
                    activity.runOnUiThread(new DownloadFailedRunnable(this, ex));
                }
            }
        }
    }
}

// 'end class SoundDownloadTask'.
