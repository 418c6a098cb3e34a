package com.alvenor.voicesoflol.util;

import android.app.Activity;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.google.android.gms.analytics.HitBuilders;
import com.alvenor.voicesoflol.SoundboardApplication;
import com.alvenor.voicesoflol.model.Champion;
import com.alvenor.voicesoflol.views.SoundButtonView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A class that performs the download for a single file.
 */
final class GameSoundDownloadTask implements Runnable {

    /**
     * The sound button and target file.
     */
    final Activity activity;
    /**
     * Package-private so the helper tasks posted below can read the view and the file.
     */
    final SoundButtonView view;
    final File file;

    /**
     * Name of the current file to be downloaded.
     */
    private String fileName;

    /**
     * The language code for additional data.
     */
    private String language;

    /**
     * The champion object that is downloaded in this task thread.
     */
    private Champion champion;

    /**
     * @param activity A containing activity for various data.
     * @param view The sound button view to use.
     * @param file The target file to be downloaded.
     * @param champion The champion object to use for current download.
     * @param language The language code needed for current task.
     * @param fileName Name of the current file to be downloaded.
     */
    GameSoundDownloadTask(Activity activity, SoundButtonView view,
                      File file, Champion champion, String language,
                          String fileName) {

        // instantiate the objects for task
        this.activity = activity;
        this.view = view;
        this.file = file;
        this.champion = champion;
        this.language = language;
        this.fileName = fileName;
    }

    /**
     * Follows the same steps as SoundDownloadTask, except that the file name is used as given and
     * the language is never replaced by a hash. The end result is handed to ProgressResetTask
     * rather than played.
     */
    @Override
    public final void run() {

        // first ensure that you have current service url
        if (SoundboardApplication.downloadUrl == null) {

            // get the current url from server
            SoundboardApplication.loadServiceData(false);
        }

        // indicate internet connection needs to be restored
        if (SoundboardApplication.downloadUrl == null) {

            // show a connection error
            activity.runOnUiThread(new ConnectionErrorTask(this));

        // otherwise perform the download routine
        } else {

            // make sure the target folder exists
            file.getParentFile().mkdirs();

            // show loading progress on current view
            view.setLoading(true);
            // Loading is already true before the redraw thread starts.
            view.setDownloaded(false);

            // invalidate the view as long as we are in loading mode
            new Thread(new RedrawLoop(this)).start();

            // build the download url
            String url = SoundboardApplication.downloadUrl +
                    "?champion=" + champion.getCodename() +
                    "&language=" + language +
                    "&filename=" + fileName +
                    "&installation_id=" + SoundboardApplication.getAndroidId(activity);

            // try to download the sound file
            try {

                // try to download and save voice file locally
                OkHttpClient client = new OkHttpClient();
                Response response = client.newCall(new Request.Builder().url(url).build()).execute();

                // error while trying to download this file
                if (!response.isSuccessful())  {
                    // A failed response is turned into an IOException so it takes the same catch
                    // path and failure report.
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
                    int read;

                    // read from input and write to output until EOF
                    while ((read = input.read(buffer)) != -1) {

                        // write the data read from input stream
                        output.write(buffer, 0, read);
                    }

                    // close streams and stuff after data write operation
                    output.flush();
                }
                // The result task is posted only after the file is closed.
                // update the view after the download
                activity.runOnUiThread(new ProgressResetTask(this));

            } catch (final IOException ex) {

                // a copy cut short leaves no partial file to pass for a downloaded clip
                file.delete();

                // report the failure to analytics
                SoundboardApplication.tracker.send(
                        new HitBuilders.ExceptionBuilder()
                                .setDescription("Download failed (game)! Err: " + ex.getMessage())
                                .setFatal(false)
                                .build());

                // check for null activity
                if (activity != null) {

                    // show the failure on the user interface
                    activity.runOnUiThread(new DownloadFailedTask(this, ex));
                }
            }
        }
    }
}

// 'end class GameSoundDownloadTask'.
