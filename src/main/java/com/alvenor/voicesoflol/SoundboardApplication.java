/*
 * Sets up app-wide services at start and holds configuration fetched from a web service in static
 * fields. onCreate creates the analytics tracker and the default font. loadServiceData downloads a
 * JSON list of services, picks the entry whose id is VOL, and copies its URLs, ad provider
 * priorities, resume ad limit, status message and latest app version into fields here and in
 * AdHelper. Two helpers return the device's Android ID and the installed version code.
 */
package com.alvenor.voicesoflol;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.alvenor.voicesoflol.util.AdHelper;

public class SoundboardApplication extends Application {

    public static Tracker tracker;

    public static String championThumbsUrl;
    public static String downloadUrl;

    public static String rankingUrl;
    public static String statusMessage;
    private static String serviceUrl = "https://api.example/services";
    public static int appVersion = 0;


    /**
     * Returns the ANDROID_ID value from Settings.Secure for this device.
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Returns the installed versionCode, or 0 when the package lookup fails, which equals
     * appVersion's starting value.
     */
    public static int getVersionCode(Context context) {

        int versionCode;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = 0;
        }

        return versionCode;
    }


    // Tries the service URL first and the fallback address on a second pass. The system properties
    // vol.service.url and vol.service.fallback point both at another server (the stub backend).
    public static boolean loadServiceData(boolean useFallback) {
        // The loop runs at most twice: a failed first pass sets useFallback and goes round again,
        // and a failed fallback pass returns false.
        while (true) {
            try {
                // Each pass builds a new client with 5 second connect and write timeouts and a 10
                // second read timeout. The call blocks, so it has to run off the main thread.
                final Response response = new OkHttpClient.Builder()
                        .connectTimeout(5L, TimeUnit.SECONDS)
                        .writeTimeout(5L, TimeUnit.SECONDS)
                        .readTimeout(10L, TimeUnit.SECONDS)
                        .build()
                        .newCall(
                            new Request.Builder().url(!useFallback ?
                                    System.getProperty("vol.service.url", serviceUrl) :
                                    System.getProperty("vol.service.fallback", "https://203.0.113.10/services")
                            ).build()
                        )
                        .execute();

                // A non-success status is turned into an IOException, so it is reported and
                // handled like any other failure.
                if (response.isSuccessful()) {
                    final JSONObject json = new JSONObject(response.body().string());

                    final JSONArray array = json.getJSONArray("services");

                    // A successful reply with no VOL entry leaves the loop without returning,
                    // which counts as a failure and moves on to the fallback.
                    for (int i = 0; i < array.length(); i++) {
                        // A missing key in the matched entry throws and lands in the catch below,
                        // while fields assigned before it keep their new values.
                        if (array.getJSONObject(i).getString("id").equalsIgnoreCase("VOL")) {
                            downloadUrl = array.getJSONObject(i).getString("download_mp3_URL");
                            championThumbsUrl = array.getJSONObject(i).getString("champ_thumbs");
                            rankingUrl = array.getJSONObject(i).getString("ranking_URL");
                            AdHelper.typeZeroProvider = array.getJSONObject(i).getString("ad_download_priority");
                            AdHelper.typeTwoProvider = array.getJSONObject(i).getString("ad_game_priority");
                            AdHelper.typeOneProvider = array.getJSONObject(i).getString("ad_resume_priority");
                            AdHelper.adCounterLimit = array.getJSONObject(i).getInt("ad_resumecount");
                            statusMessage = array.getJSONObject(i).getString("status_msg");
                            appVersion = array.getJSONObject(i).getInt("app_version");

                            return true;
                        }
                    }
                } else {
                    throw new IOException("Unexpected code " + response);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Every failure is sent as a fatal exception with its message and stack trace.
                // This relies on tracker having been created in onCreate.
                tracker.send(new HitBuilders.ExceptionBuilder().setFatal(true).setDescription("loadServiceData() - " + e.getMessage() + ":" + Arrays.toString(e.getStackTrace())).build());
            }

            if (useFallback) {
                return false;
            } else {
                useFallback = true;
            }
        }
    }


    @Override
    public void onCreate() {
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // The period is in seconds, so stored hits are sent every 30 minutes.
        analytics.setLocalDispatchPeriod(1800);

        tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.enableExceptionReporting(true);


        // Activities that wrap their context with CalligraphyContextWrapper use this font unless a
        // layout gives its own fontPath.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/hextech_normal_regular.otf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
        super.onCreate();
    }

}
