/*
 * Drives ChampionActivity and MainListActivity under Robolectric against the backend that
 * AppTestSupport starts. It covers opening a champion and switching language, playing clips from
 * disk or after a download, download errors and the no-Wi-Fi prompt, and download-all with its
 * hourly limit. It also covers setting a clip as ringtone, notification or alarm, deleting a
 * champion's clips, and redoing an action after a permission result. The static helpers at the top
 * find views by text, press buttons of the latest dialog, pick popup menu items and advance the
 * main looper's clock. Work on other threads is waited for with AppTestSupport.await.
 */
package com.alvenor.voicesoflol;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alvenor.voicesoflol.views.SoundButtonView;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ChampionScreenTest {

    @Before
    public void setUp() {
        AppTestSupport.setUp();
    }

    /** Lets the clips still playing end, so that their progress threads stop. */
    @After
    public void tearDown() {
        run(1500);
    }

    // helpers, shared with FavoritesTest and ChampionRulesTest

    static ChampionActivity open(String codename) {
        // The codename travels in the com.alvenor.voicesoflol.champion_codename extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChampionActivity.class)
                .putExtra("com.alvenor.voicesoflol.champion_codename", codename);
        // setup() takes the activity through create, start and resume, and the 500 ms run lets its
        // opening animations and posted work finish.
        ChampionActivity activity = Robolectric.buildActivity(ChampionActivity.class, intent).setup().get();
        run(500);
        return activity;
    }

    /** Lets the main looper's clock run on, so animations play out. */
    static void run(long millis) {
        // Idles in 50 ms steps rather than one jump, so work posted with a delay during the wait
        // runs at its time. A millis of 0 does nothing, and 1230 runs 25 steps, which is 1250 ms.
        for (long t = 0; t < millis; t += 50) ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    static File clip(String language, String codename, String file) {
        // Builds the default layout the tests expect: external storage, the Voices of LoL folder,
        // then language, codename and file name.
        return new File(Environment.getExternalStorageDirectory(), "Voices of LoL/" + language + "/" + codename + "/" + file);
    }

    static File onDisk(String language, String codename, String file) throws IOException {
        File clip = clip(language, codename, file);
        // Three bytes are enough for a clip to count as present. Nothing decodes them: the
        // MediaInfo set in AppTestSupport gives every source 1000 ms.
        FileUtils.writeByteArrayToFile(clip, new byte[]{1, 2, 3});
        return clip;
    }

    static TextView text(View root, String text) {
        // Searches depth first for a TextView whose whole text equals the argument; the first
        // match in child order wins. Null means no match, including when root is neither a
        // TextView nor a group.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static boolean shows(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text) != null;
    }

    /** The button above the given label. */
    static SoundButtonView button(Activity activity, String label) {
        // Searches the whole window, so a label that is not laid out fails the assertNotNull with
        // the label as its message.
        TextView name = text(activity.getWindow().getDecorView(), label);
        assertNotNull(label, name);
        // Relies on each clip's label sharing a parent with its button, and on the button being
        // that parent's first child.
        return (SoundButtonView) ((ViewGroup) name.getParent()).getChildAt(0);
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static boolean dialogShows(String text) {
        return text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
    }

    /** Presses a button of the latest dialog. */
    static void press(int which) {
        Dialog latest = ShadowDialog.getLatestDialog();
        (latest instanceof AlertDialog ? ((AlertDialog) latest).getButton(which) : ((android.app.AlertDialog) latest).getButton(which)).performClick();
        ShadowLooper.idleMainLooper();
    }

    static void wifi() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Sets a connected Wi-Fi network as active. Tests that skip this call get the no-Wi-Fi
        // prompt before a download.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    static int clipsIn(View list, String category) {
        // Goes from the category's title to its row and counts the children of the row's second
        // child, the container of clip buttons.
        return ((ViewGroup) ((ViewGroup) text(list, category).getParent()).getChildAt(1)).getChildCount();
    }


    @Test
    public void championOpensFromTheGridAndSwitchesLanguage() {
        MainListActivity list = Robolectric.buildActivity(MainListActivity.class, new Intent()).setup().get();
        GridView grid = list.findViewById(R.id.main_list);
        // The grid gets its adapter only once the champion list has been loaded on another thread,
        // hence the wait.
        AppTestSupport.await(() -> grid.getAdapter() != null);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.main_list_item_icon_border).performClick();
        // The click only asks for ChampionActivity. The intent it started is taken from the
        // shadow, and the activity is built from it by hand.
        ChampionActivity champ = Robolectric.buildActivity(ChampionActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        run(500);
        assertEquals("Aldric", champ.getTitle().toString());
        AppTestSupport.await(() -> champ.championImage.getDrawable() != null);
        // language is a static field of ChampionActivity, so it is read from the class.
        assertEquals("en_GB", ChampionActivity.language);
        assertEquals(2, clipsIn(champ.soundList, "Attack"));

        // The selection sets the language at once and takes the spinner's listener off. After 1500
        // ms the activity is the listener again and the panel is visible.
        champ.languageSpinner.setSelection(1);
        assertEquals("de_DE", ChampionActivity.language);
        assertEquals(null, champ.languageSpinner.getOnItemSelectedListener());
        run(1500);
        assertSame(champ, champ.languageSpinner.getOnItemSelectedListener());
        assertEquals(View.VISIBLE, champ.soundPanel.getVisibility());
        // the clip keyed to de_DE is left out of the German list
        assertEquals(1, clipsIn(champ.soundList, "Attack"));

        // scrolled past the first row, the header collapses to the toolbar and the strip grows in
        champ.onScroll(champ.soundList, 1, 3, 4);
        run(1000);
        assertEquals(View.GONE, champ.container.getVisibility());
        assertEquals(champ.toolbar.getHeight(), champ.championPanel.getLayoutParams().height);
        assertEquals(View.VISIBLE, champ.animatedView.getVisibility());
        assertTrue(champ.animatedView.getLayoutParams().height > 0);
        // with no clip bound yet, the bar the collapse asks for stays hidden
        assertEquals(View.GONE, champ.findViewById(R.id.bottombar_container).getVisibility());
    }

    /** Whether the button's own player plays (it starts on another thread). */
    static boolean plays(SoundButtonView button) {
        // The player is created and started on another thread, so the wait is on it; the return
        // then checks the button's own playing state.
        AppTestSupport.await(() -> button.player != null && button.player.isPlaying());
        return button.isPlaying();
    }

    @Test
    public void clipOnDiskPlaysAndShowsInTheBar() throws IOException {
        AppTestSupport.grantStorage();
        // The clip is written before the screen opens, so the list finds it and marks its button
        // as downloaded.
        onDisk("en_GB", "aldric", "begin_1.ogg");
        ChampionActivity champ = open("aldric");
        SoundButtonView button = button(champ, "Using Steel ready.");
        assertTrue(button.isDownloaded());
        button.performClick();
        assertTrue(plays(button));
        // The bar comes in after playback starts; 500 ms lets it show with the clip's label.
        run(500);
        assertEquals(View.VISIBLE, champ.findViewById(R.id.bottombar_container).getVisibility());
        assertEquals("Using Steel ready.", ((TextView) champ.findViewById(R.id.bottombar_title)).getText().toString());
        // the bar coming in left the playing button in place
        assertSame(button, button(champ, "Using Steel ready."));
        assertTrue(button.player.isPlaying());
        // once played out it stays on disk and plays again
        run(1000);
        assertFalse(button.isPlaying());
        assertTrue(button.isDownloaded());
        button.performClick();
        assertTrue(plays(button));
        // Storage was granted and the file was on disk, so neither play asked anything and no
        // dialog was ever shown.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void missingClipDownloadsThenPlays() {
        AppTestSupport.grantStorage();
        // With Wi-Fi active the download starts at once, without the no-Wi-Fi prompt.
        wifi();
        ChampionActivity champ = open("aldric");
        SoundButtonView button = button(champ, "Using Steel ready.");
        assertFalse(button.isDownloaded());
        button.performClick();
        assertTrue(plays(button));
        // The downloaded file lands in the default folder with some content, and the button now
        // counts it as on disk.
        assertTrue(clip("en_GB", "aldric", "begin_1.ogg").length() > 0);
        assertTrue(button.isDownloaded());
        assertEquals("Using Steel ready.", ((TextView) champ.findViewById(R.id.bottombar_title)).getText().toString());
    }

    @Test
    public void downloadFailuresShowTheirMessages() {
        AppTestSupport.grantStorage();
        wifi();
        ChampionActivity champ = open("mirelle");
        // Laugh 2 is missing_1, which the backend lacks. A 404 in the error picks the
        // not-available message, and no file is left behind.
        button(champ, "Laugh 2").performClick();
        AppTestSupport.await(() -> shows(champ, "This sound is not available"));
        assertFalse(clip("en_GB", "mirelle", "missing_1.ogg").exists());

        // With the backend unreachable the download fails with another error, so the generic
        // failure shows and the button leaves its loading state.
        AppTestSupport.backendDown();
        SoundButtonView laugh = button(champ, "Laugh 1");
        laugh.performClick();
        AppTestSupport.await(() -> shows(champ, "Download failed"));
        assertFalse(laugh.isLoading());

        // A null download URL leads to the no-connection message.
        SoundboardApplication.downloadUrl = null;
        button(champ, "Taunt 1").performClick();
        AppTestSupport.await(() -> shows(champ, "No internet connection"));
    }

    @Test
    public void noWifiPromptAsksUntilRemembered() {
        AppTestSupport.grantStorage();
        ChampionActivity champ = open("aldric");
        SoundButtonView first = button(champ, "Using Steel ready.");
        first.performClick();
        // Without Wi-Fi the click asks first; the positive button goes on with the download.
        AlertDialog prompt = dialog();
        press(AlertDialog.BUTTON_POSITIVE);
        assertTrue(plays(first));

        button(champ, "Using Lantern Ward").performClick();
        AlertDialog again = dialog();
        // The first answer was given unticked and not remembered, so this click shows a new
        // dialog. Ticking remember here stores the choice.
        assertNotSame(prompt, again);
        ((CheckBox) again.findViewById(R.id.champ_download_nowifi_remember)).setChecked(true);
        press(AlertDialog.BUTTON_POSITIVE);
        AppTestSupport.await(() -> clip("en_GB", "aldric", "ward_1.ogg").exists());

        SoundButtonView third = button(champ, "Game start 1");
        third.performClick();
        // The latest dialog is still the earlier one, so the third click asked nothing and
        // downloaded straight away.
        assertSame(again, dialog());
        assertTrue(plays(third));
    }

    /** The floating button that downloads every missing clip. */
    static View downloadAllButton(ChampionActivity champ) {
        // The floating button is the last child added to the content frame, above the layout.
        ViewGroup content = champ.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void downloadAllFetchesTheMissingClipsUpToTheHourlyLimit() {
        AppTestSupport.grantStorage();
        // AsyncTask work is held in a paused executor, so the test can cancel before any file is
        // fetched and run the queued work when it chooses.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        ChampionActivity champ = open("aldric");
        // With 19 runs already used, the next finished run reaches 20, the hourly limit.
        ChampionActivity.preferences.edit().putInt("multidownload_limit_count", 19).apply();
        File select = clip("en_GB", "aldric", "select_1.ogg");

        // a run cancelled before its first file fetches nothing
        downloadAllButton(champ).performClick();
        press(AlertDialog.BUTTON_POSITIVE); // no Wi-Fi: go on
        press(AlertDialog.BUTTON_POSITIVE); // download the language
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // The progress dialog is cancelled before the paused task ran, so no file is fetched and
        // no error shows.
        press(AlertDialog.BUTTON_NEGATIVE);
        background.runAll();
        ShadowLooper.idleMainLooper();
        assertTrue(champ.downloadTask.isFinished());
        assertFalse(progress.isShowing() || select.exists() || shows(champ, "No internet connection"));

        downloadAllButton(champ).performClick();
        ((CheckBox) dialog().findViewById(R.id.champ_download_nowifi_remember)).setChecked(true);
        press(AlertDialog.BUTTON_POSITIVE);
        // Ticking remember on the no-Wi-Fi prompt stores dontask_nowifi, so the next press is
        // already the language confirmation.
        assertTrue(ChampionActivity.preferences.getBoolean("dontask_nowifi", false));
        press(AlertDialog.BUTTON_POSITIVE);
        background.runAll();
        ShadowLooper.idleMainLooper();
        // The queued work runs in one go, and all eight of Aldric's English clips end up on disk.
        for (String file : new String[]{"select_1", "select_2", "begin_1", "begin_2", "atk_1", "atk_2", "ward_1", "ward_2"})
            assertTrue(file, clip("en_GB", "aldric", file + ".ogg").exists());
        assertTrue(button(champ, "Using Steel ready.").isDownloaded());
        // The finished run counted: 19 became 20, so the next click shows the limit dialog instead
        // of starting.
        assertEquals(20, ChampionActivity.preferences.getInt("multidownload_limit_count", 0));

        downloadAllButton(champ).performClick();
        assertTrue(dialogShows("Download limit reached"));
    }

    /** Picks an item of the popup menu that shows last. */
    static void pick(Activity activity, String item) {
        // Popup menus show in their own windows, so every window the window manager holds is
        // searched, and the last popup containing the item wins.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews();
        ShadowLooper.idleMainLooper();
        View row = null;
        for (View window : windows) if (window.getClass().getName().contains("Popup")) row = text(window, item);
        while (!(row.getParent() instanceof ListView)) row = (View) row.getParent();
        ListView menu = (ListView) row.getParent();
        menu.performItemClick(row, menu.getPositionForView(row), 0);
        ShadowLooper.idleMainLooper();
    }

    /** The media store of a device, which lets an app of this era name the file (Robolectric's refuses _data). */
    public static class MediaStoreHost extends ContentProvider {
        /**
         * insert keeps each ContentValues in order and returns the uri with the row count as id,
         * so the first insert gets id 1. The static list lives across tests, so a test clears it
         * before use.
         */
        static final List<ContentValues> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Uri insert(Uri uri, ContentValues values) { rows.add(values); return ContentUris.withAppendedId(uri, rows.size()); }
        @Override public String getType(Uri uri) { return "audio/mp3"; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
    }

    static void writeSettings(Activity activity, int mode) {
        // Sets the WRITE_SETTINGS app op for this app's uid and package; with MODE_ERRORED the app
        // offers the settings screen instead of writing.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), mode);
    }

    @Test
    public void clipIsSetAsRingtoneNotificationAndAlarm() throws IOException {
        AppTestSupport.grantStorage();
        onDisk("en_GB", "aldric", "begin_1.ogg");
        MediaStoreHost.rows.clear();
        // Registers MediaStoreHost under the media store authority, so the app's inserts reach it.
        Robolectric.buildContentProvider(MediaStoreHost.class).create(MediaStore.AUTHORITY);
        ChampionActivity champ = open("aldric");
        button(champ, "Using Steel ready.").performClick();
        run(500);
        writeSettings(champ, AppOpsManager.MODE_ERRORED);
        // without the right to write settings, the settings screen is offered
        champ.findViewById(R.id.bottombar_setas).performClick();
        pick(champ, "Alarm");
        // The positive button opens the manage-write-settings screen for a result, and nothing is
        // inserted into the media store.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(champ).getNextStartedActivityForResult().intent.getAction());
        assertTrue(MediaStoreHost.rows.isEmpty());

        writeSettings(champ, AppOpsManager.MODE_ALLOWED);
        // Each kind copies the clip as an .mp3 of this name into its own folder under external
        // storage: Ringtones, Notifications or Alarms.
        String name = "VOL - Aldric using steel ready. (Using Steel ready.)";
        File external = Environment.getExternalStorageDirectory();
        for (String[] kind : new String[][]{{"Ringtone", "Ringtones"}, {"Notification", "Notifications"}, {"Alarm", "Alarms"}}) {
            champ.findViewById(R.id.bottombar_setas).performClick();
            pick(champ, kind[0]);
            assertTrue(kind[0], new File(external, kind[1] + "/" + name + ".mp3").exists());
            assertTrue(kind[0], dialogShows(kind[0] + " set"));
        }
        // One row is inserted per kind, in menu order. Row 1 came from Notification and carries
        // IS_NOTIFICATION, and the default ringtone points at id 1, the first insert.
        assertEquals(3, MediaStoreHost.rows.size());
        assertEquals(true, MediaStoreHost.rows.get(1).getAsBoolean(MediaStore.Audio.AudioColumns.IS_NOTIFICATION));
        assertEquals("1", RingtoneManager.getActualDefaultRingtoneUri(champ, RingtoneManager.TYPE_RINGTONE).getLastPathSegment());
        // a name taken is numbered
        champ.findViewById(R.id.bottombar_setas).performClick();
        pick(champ, "Ringtone");
        // The second ringtone finds the name taken and gets -1 before the extension.
        assertTrue(new File(external, "Ringtones/" + name + "-1.mp3").exists());
    }

    @Test
    public void deleteAllRemovesTheChampionsClips() throws IOException {
        AppTestSupport.grantStorage();
        // Clips in two of Aldric's languages and one clip of another champion. Both of Aldric's
        // language folders must go, and the other champion's file must stay.
        File english = onDisk("en_GB", "aldric", "begin_1.ogg");
        File german = onDisk("de_DE", "aldric", "select_1.ogg");
        File other = onDisk("en_GB", "brisa", "move_1.ogg");
        ChampionActivity champ = open("aldric");
        champ.findViewById(R.id.champ_delete).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertFalse(english.exists() || english.getParentFile().exists() || german.getParentFile().exists());
        assertTrue(other.exists());
        assertFalse(button(champ, "Using Steel ready.").isDownloaded());
        AppTestSupport.await(() -> shows(champ, "Sounds of Aldric deleted"));
    }

    @Test
    public void permissionResultsRedoTheAskedAction() throws IOException {
        // Storage is not granted here, so each action asks for permissions with its own request
        // code: 103 for playing, 101 for download all, 100 for delete.
        onDisk("en_GB", "aldric", "begin_1.ogg");
        ChampionActivity champ = open("aldric");
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        SoundButtonView clip = button(champ, "Using Steel ready.");
        clip.performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(103, shadowOf(champ).getLastRequestedPermission().requestCode);
        downloadAllButton(champ).performClick();
        press(AlertDialog.BUTTON_POSITIVE); // no Wi-Fi: go on
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(101, shadowOf(champ).getLastRequestedPermission().requestCode);
        champ.findViewById(R.id.champ_delete).performClick();
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(100, shadowOf(champ).getLastRequestedPermission().requestCode);

        Dialog before = ShadowDialog.getLatestDialog();
        // A denied result redoes nothing, so the latest dialog stays the same.
        champ.onRequestPermissionsResult(100, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertSame(before, ShadowDialog.getLatestDialog());

        AppTestSupport.grantStorage();
        int granted = PackageManager.PERMISSION_GRANTED;
        // Once granted, each code redoes its own action: 100 opens Delete sounds, 101 opens
        // Download all, and 103 plays the clip.
        champ.onRequestPermissionsResult(100, storage, new int[]{granted, granted});
        assertTrue(dialogShows("Delete sounds"));
        champ.onRequestPermissionsResult(101, storage, new int[]{granted, granted});
        assertTrue(dialogShows("Download all"));
        champ.onRequestPermissionsResult(103, storage, new int[]{granted, granted});
        assertTrue(clip.isPlaying());
    }
}
