package com.alvenor.voicesoflol;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.alvenor.voicesoflol.model.ChampionData;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stub backend (started once, in-process), the host's media info, the
 * reset of the app's static state, and waiting for work done on other threads.
 */
public final class AppTestSupport {

    public static final int PORT = Integer.getInteger("stub.port", 18765);
    public static final File DATA = new File(System.getProperty("stub.data", "stubs/backend/data"));
    private static boolean backendStarted;

    private AppTestSupport() {
    }

    /** Starts the stub backend unless it runs already, and resets what a test may have changed. */
    public static synchronized void setUp() {
        if (!backendStarted) {
            try {
                stub.StubBackend.start(PORT, DATA);
            } catch (Exception alreadyRunning) {
                // the start command's backend serves on this port
            }
            backendStarted = true;
        }
        System.setProperty("vol.service.url", "http://127.0.0.1:" + PORT + "/services");
        System.setProperty("vol.service.fallback", "http://127.0.0.1:" + PORT + "/services");
        SoundboardApplication.downloadUrl = null;
        SoundboardApplication.championThumbsUrl = null;
        SoundboardApplication.rankingUrl = null;
        SoundboardApplication.statusMessage = null;
        SoundboardApplication.appVersion = 0;
        ChampionData.champions = null;
        resetGlide();
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** Glide's static engine and request manager stay bound to an earlier test's application. */
    private static void resetGlide() {
        try {
            Method tearDown = Glide.class.getDeclaredMethod("tearDown");
            tearDown.setAccessible(true);
            tearDown.invoke(null);
            Field manager = RequestManagerRetriever.class.getDeclaredField("applicationManager");
            manager.setAccessible(true);
            manager.set(RequestManagerRetriever.get(), null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Points the app at a port where nothing answers. */
    public static void backendDown() {
        System.setProperty("vol.service.url", "http://127.0.0.1:9/services");
        System.setProperty("vol.service.fallback", "http://127.0.0.1:9/services");
        SoundboardApplication.downloadUrl = "http://127.0.0.1:9/download";
        SoundboardApplication.rankingUrl = "http://127.0.0.1:9/ranking";
    }

    public static void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs the main looper until the condition holds, or fails after 15 seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
