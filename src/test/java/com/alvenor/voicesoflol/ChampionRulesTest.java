/*
 * Tests the rules that ChampionActivity applies around downloads and its list: the hourly limit on
 * download-all runs kept in shared preferences, how a download-all run ends on a failure, where
 * clips are stored and looked for, and which categories and clips are left out. It reuses the
 * static helpers of ChampionScreenTest (open, run, button, press, onDisk, clip, text). Storage is
 * granted before every test.
 */
package com.alvenor.voicesoflol;

import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.alvenor.voicesoflol.model.Champion;
import com.alvenor.voicesoflol.model.ChampionCategory;
import com.alvenor.voicesoflol.ui.ChampionCategoryAdapter;
import com.alvenor.voicesoflol.views.SoundButtonView;
import com.alvenor.voicesoflol.model.ChampionData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import static com.alvenor.voicesoflol.ChampionScreenTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ChampionRulesTest {

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        AppTestSupport.grantStorage();
    }

    @After
    public void tearDown() {
        // Advances the main looper's clock by 1500 ms after each test, in the 50 ms steps of run.
        run(1500);
    }

    @Test
    public void downloadAllIsLimitedTo20RunsAnHour() {
        ChampionActivity champ = open("mirelle");
        // The activity keeps its preferences in a static field, so they are read and edited here
        // directly. multidownload_limit_count holds the runs used and multidownload_limit_time the
        // start of the hour in milliseconds.
        android.content.SharedPreferences preferences = ChampionActivity.preferences;
        // the first use starts the hour
        downloadAllButton(champ).performClick();
        // A stored time within a minute of now shows that the click started the hour. No network
        // was set up, so the run stops at the No Wi-Fi prompt.
        assertTrue(Math.abs(preferences.getLong("multidownload_limit_time", 0) - System.currentTimeMillis()) < 60000);
        assertTrue(dialogShows("No Wi-Fi"));

        // With 20 runs used, the hour began 30 min 30 s ago. 3600 s minus 1830 s leaves 1770 s,
        // 29.5 minutes, which the message shows as 29, so the minutes are rounded down.
        long started = System.currentTimeMillis() - (30 * 60 + 30) * 1000;
        preferences.edit().putInt("multidownload_limit_count", 20).putLong("multidownload_limit_time", started).apply();
        downloadAllButton(champ).performClick();
        assertTrue(dialogShows("You can download all sounds 20 times an hour. Try again in 29 minutes."));

        // an hour on, the count starts again
        preferences.edit().putLong("multidownload_limit_time", System.currentTimeMillis() - 3601000).apply();
        downloadAllButton(champ).performClick();
        assertTrue(dialogShows("No Wi-Fi"));
        // The count is back to 0 and the time is set to now again; this run has not downloaded
        // anything yet.
        assertEquals(0, preferences.getInt("multidownload_limit_count", -1));
        assertTrue(System.currentTimeMillis() - preferences.getLong("multidownload_limit_time", 0) < 60000);
    }

    @Test
    public void downloadAllStopsAtTheFirstFailureAndCountsOnlyRunsOfThreeFiles() throws IOException {
        ChampionActivity champ = open("mirelle");
        // Six of mirelle's clips are put on disk, so the run only has the rest left to fetch.
        for (String file : new String[]{"select_1", "select_2", "begin_1", "begin_2", "taunt_1", "taunt_2"})
            onDisk("en_GB", "mirelle", file + ".ogg");
        downloadAllButton(champ).performClick();
        // The first press passes the no-Wi-Fi prompt, and the second confirms the download of the
        // language.
        press(AlertDialog.BUTTON_POSITIVE);
        press(AlertDialog.BUTTON_POSITIVE);
        // The task runs off the main thread; await keeps idling the main looper so that the
        // results the task posts are handled.
        AppTestSupport.await(() -> champ.downloadTask.isFinished());
        // laugh_1 came, missing_1 is not on the backend
        assertTrue(clip("en_GB", "mirelle", "laugh_1.ogg").exists());
        AppTestSupport.await(() -> shows(champ, "No internet connection"));
        // A run that ended on a failure leaves the hourly count at 0.
        assertEquals(0, ChampionActivity.preferences.getInt("multidownload_limit_count", 0));
    }

    @Test
    public void clipPathIsStorageLanguageCodenameFile() throws IOException {
        // PREF_STORAGE_PATH replaces the external Voices of LoL folder as the root; clips are then
        // looked for under root/language/codename/file.
        File storage = new File(RuntimeEnvironment.getApplication().getFilesDir(), "voices");
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("PREF_STORAGE_PATH", storage.getPath()).apply();
        onDisk("en_GB", "aldric", "select_1.ogg"); // the default folder is not looked at
        // Puts the German begin_1 clip under the custom root, to be found after the switch to
        // de_DE below.
        org.apache.commons.io.FileUtils.writeByteArrayToFile(new File(storage, "de_DE/aldric/begin_1.ogg"), new byte[]{1});
        wifi();
        ChampionActivity champ = open("aldric");
        // Using Steel ready. is begin_1. Its English copy exists only in the default folder, so
        // the button shows it as not downloaded.
        assertFalse(button(champ, "Using Steel ready.").isDownloaded());
        // a clip with a hash is fetched under the hash, and kept under the language
        SoundButtonView hashed = button(champ, "Game start 1");
        hashed.performClick();
        assertTrue(plays(hashed));
        // Game start 1 is begin_2, and its download lands in the en_GB folder of the custom root.
        assertTrue(new File(storage, "en_GB/aldric/begin_2.ogg").exists());

        // Position 1 of the spinner is de_DE. The 1500 ms run lets the list rebuild, after which
        // begin_1 is found in the German folder.
        champ.languageSpinner.setSelection(1);
        run(1500);
        assertTrue(button(champ, "Using Steel ready.").isDownloaded());
    }

    @Test
    public void hiddenCategoriesAndKeywordClipsAreLeftOut() {
        // PREF_CATEGORY_HIDE holds category names: the WARD and BEGIN rows drop out while Attack
        // stays.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putStringSet("PREF_CATEGORY_HIDE", new HashSet<>(Arrays.asList("WARD", "BEGIN"))).apply();
        ChampionActivity champ = open("aldric");
        assertNull(text(champ.soundList, "Ward"));
        assertNull(text(champ.soundList, "Game start"));
        assertNotNull(text(champ.soundList, "Attack"));

        // a clip keyed to the language is left out; a row left without clips is hidden, and shown again when reused
        Champion aldric = ChampionData.readChampion(champ, "aldric");
        // Category 2 is Attack, whose second clip is already keyed to de_DE. Keying the first as
        // well leaves it no clip in German on this fresh copy.
        ChampionCategory attack = aldric.getCategories().get(2);
        attack.getClips().get(0).addKeyword("de_DE");
        ChampionCategoryAdapter german = new ChampionCategoryAdapter(champ, aldric, "de_DE");
        // A row built with no recycled view comes out GONE. Passed back as convertView for row 0,
        // it must be set VISIBLE again, else a reused row would stay hidden.
        View row = german.getView(1, null, champ.soundList);
        assertEquals(View.GONE, row.getVisibility());
        assertEquals(View.VISIBLE, german.getView(0, row, champ.soundList).getVisibility());
    }
}
