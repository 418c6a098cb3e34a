/*
 * Drives the settings screen under Robolectric the way a user would: each test builds
 * SettingsActivity, taps rows of its preference list, answers the dialogs, directory chooser and
 * permission requests that follow, then checks stored preferences, files under external storage,
 * toasts and started intents. click, press and answer are the shared steps, and click and press
 * end in AppTestSupport.await so checks run after the work the action set off. The tests share the
 * activity field, the static SettingsActivity.settingsFragment and prefs, and ShadowDialog's
 * record of the latest dialog, which is why ShadowDialog.reset comes before steps that must see a
 * new dialog.
 */
package com.alvenor.voicesoflol;

import android.Manifest;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.preference.Preference;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import net.rdrei.android.dirchooser.DirectoryChooserFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Both storage permissions, in the order answer reports them; STORAGE[0] is the one whose
     * rationale flag the permission test sets, and each results array lines up with these by
     * index, except the empty one standing for an interrupted request.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * External storage root; sounds is the app folder inside it, where the tests put files before
     * any move and the location they expect until one happens.
     */
    private File ext;
    private File sounds;
    private SettingsActivity activity;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        ext = Environment.getExternalStorageDirectory();
        sounds = new File(ext, "Voices of LoL");
    }

    /**
     * Resets the dialog record first so latest() only sees dialogs this activity shows, then waits
     * until the usage title ends in MB, so no test starts before a size has been filled in.
     */
    private void open() {
        ShadowDialog.reset();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AppTestSupport.await(() -> title("STORAGE_USAGE").endsWith("MB"));
    }

    /**
     * String.valueOf turns a null title into the text null instead of throwing, while an unknown
     * key still fails on findPreference's null result.
     */
    private String title(String key) {
        return String.valueOf(SettingsActivity.settingsFragment.findPreference(key).getTitle());
    }

    /** Clicks the preference's row of the settings list, as a tap does. */
    private void click(String key) {
        // Rows are found by key, not by fixed position, so reordering the screen keeps the tests
        // working; a key that is not on the list runs the search past the end and fails.
        ListView list = activity.findViewById(android.R.id.list);
        int i = 0;
        while (!key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) i++;
        // A null view with id equal to the position still reaches the list's item click handling,
        // as a tap does.
        list.performItemClick(null, i, i);
        // The condition already holds; the call is there for the pending work await runs before it
        // checks, so the caller sees the click's results.
        AppTestSupport.await(() -> true);
    }

    /**
     * Casts to the support AlertDialog, so it throws on framework dialogs such as the hide list,
     * which is fetched through ShadowAlertDialog instead.
     */
    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Both AlertDialog kinds show their text in android.R.id.message; a dialog without that view
     * makes this throw.
     */
    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * The support and framework AlertDialog classes each have getButton but no common type
     * declaring it, hence the instanceof split; any other dialog kind fails the cast.
     */
    private static void press(Dialog dialog, int button) {
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(button)
                : ((android.app.AlertDialog) dialog).getButton(button)).performClick();
        AppTestSupport.await(() -> true);
    }

    /**
     * The content is all zero bytes because only the size counts for the usage figures; mkdirs'
     * result is not checked, so a failure surfaces in Files.write.
     */
    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
    }

    /**
     * Null when no chooser fragment is attached, which the tests use to tell that the chooser
     * closed or never opened.
     */
    private DirectoryChooserFragment chooser() {
        for (Fragment f : activity.getFragmentManager().getFragments())
            if (f instanceof DirectoryChooserFragment) return (DirectoryChooserFragment) f;
        return null;
    }

    @Test
    public void storageUsageMoveAndClear() throws IOException {
        // Granted up front so the storage rows act at once instead of asking for permission.
        AppTestSupport.grantStorage();
        // 1048576 bytes is 1 MB and 524288 half of that, 1572864 in all, which the title below
        // shows as 1.50 MB.
        write(new File(sounds, "en_GB/aldric/select_1.ogg"), 1048576);
        write(new File(sounds, "de_DE/corvath/select_1.ogg"), 524288);
        // An empty Music folder gives the chooser a subfolder to open.
        new File(ext, "Music").mkdirs();
        activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // commit writes synchronously, so the token is stored before the long click below reads
        // it.
        SettingsActivity.prefs.edit().putString("PREF_NOTIFICATION_TOKEN", "token-7").commit();
        AppTestSupport.await(() -> title("STORAGE_USAGE").equals("Storage used: 1.50 MB"));

        click("STORAGE_USAGE");
        AlertDialog details = latest();
        ListAdapter languages = ((ListView) details.findViewById(R.id.storage_usage_list)).getAdapter();
        // One row per language folder holding sounds, so en_GB and de_DE give two.
        assertEquals(2, languages.getCount());
        assertEquals("English (UK) - 1.00 MB", ((TextView) languages.getView(0, null, null)
                .findViewById(R.id.storage_language_name)).getText().toString());
        List<String> bars = new ArrayList<>(); // the graph's bars: en_GB 2/3, de_DE 1/3
        // The graph draws onto a canvas that claims a width of 90 and records each rectangle's
        // colour and right edge, so bar lengths are checked without rendering anything.
        details.findViewById(R.id.storage_usage_graph).draw(new Canvas() {
            @Override public int getWidth() { return 90; }
            @Override public void drawRect(float l, float t, float r, float b, Paint p) { bars.add(p.getColor() + "@" + r); }
        });
        // Worked: en_GB's 1048576 of 1572864 bytes times 90 gives a right edge of 60, and the
        // de_DE bar runs on to the full 90.
        assertEquals(List.of(activity.getColor(R.color.mt_en_GB) + "@60.0", activity.getColor(R.color.mt_de_DE) + "@90.0"), bars);
        // A long click on the graph copies the stored notification token to the clipboard, which
        // is why the token was set above.
        details.findViewById(R.id.storage_usage_graph).performLongClick();
        assertEquals("token-7", activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        // the real chooser: open Music, confirm; the folder name is appended and the sounds moved
        click("STORAGE_LOCATION");
        DirectoryChooserFragment chooser = chooser();
        // The chooser's rows are folder names; clicking Music opens it before the confirm button
        // takes it.
        ListView folders = chooser.getDialog().findViewById(R.id.directoryList);
        for (int i = 0; i < folders.getAdapter().getCount(); i++)
            if (folders.getAdapter().getItem(i).equals("Music")) folders.performItemClick(null, i, i);
        chooser.getDialog().findViewById(R.id.btnConfirm).performClick();
        // The chosen folder with the app folder name added; compare the already named folder in
        // the last test, which is kept as it is.
        String moved = new File(ext, "Music/Voices of LoL").getAbsolutePath();
        // The move may finish after confirm returns, so the summary is awaited before the pref and
        // the moved file are checked.
        AppTestSupport.await(() -> moved.equals(SettingsActivity.settingsFragment.findPreference("STORAGE_LOCATION").getSummary()));
        assertEquals(moved, SettingsActivity.prefs.getString("PREF_STORAGE_PATH", null));
        assertTrue(new File(moved, "en_GB/aldric/select_1.ogg").isFile());
        // The chooser fragment is gone once the move is done.
        assertNull(chooser());

        click("STORAGE_CLEAR");
        // Confirming empties the current folder, here the moved one; list() not being null shows
        // the folder itself stays.
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, new File(moved).list().length);
        assertEquals(activity.getString(R.string.settings_storage_clear_success), ShadowToast.getTextOfLatestToast());
        // The usage is counted again after clearing and drops back to 0.00.
        AppTestSupport.await(() -> title("STORAGE_USAGE").equals("Storage used: 0.00 MB"));
    }

    /** Answers the pending permission request the way the system does. */
    private void answer(int code, int[] results) {
        // The names and results go in the extras that Activity.dispatchRequestPermissionsResult
        // reads; that method is not public, hence the reflection call, and it hands them to the
        // activity's permission result handling as the system would.
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", STORAGE)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        ReflectionHelpers.callInstanceMethod(android.app.Activity.class, activity, "dispatchRequestPermissionsResult",
                ReflectionHelpers.ClassParameter.from(int.class, code), ReflectionHelpers.ClassParameter.from(Intent.class, data));
    }

    @Test
    public void storageEntriesAskForThePermissionFirst() throws IOException {
        // A 10-byte sound gives the clear row something to delete, so a refused request can be
        // seen to leave it.
        write(new File(sounds, "en_GB/aldric/select_1.ogg"), 10);
        // Storage is not granted in this test, so both rows must ask first.
        open();
        PackageManager pm = activity.getPackageManager();
        // 0 is PackageManager.PERMISSION_GRANTED, one result per name in STORAGE.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}, granted = {0, 0};

        for (String key : new String[]{"STORAGE_CLEAR", "STORAGE_LOCATION"}) {
            // The request code each row uses: 105 for clearing, 104 for choosing the location.
            int code = key.equals("STORAGE_CLEAR") ? 105 : 104;
            shadowOf(pm).setShouldShowRequestPermissionRationale(STORAGE[0], false);
            click(key); // first: the explanation, whose OK asks
            assertEquals(activity.getString(R.string.permission_request_storage_desc), message(latest()));
            press(latest(), DialogInterface.BUTTON_POSITIVE);
            // Pressing OK starts the request carrying the row's code, which answer replies to
            // below.
            assertEquals(code, shadowOf(activity).getLastRequestedPermission().requestCode);

            // A refusal is answered with the rationale flag set; the explanation comes back and
            // nothing is deleted or opened.
            shadowOf(pm).setShouldShowRequestPermissionRationale(STORAGE[0], true);
            // Reset so the dialog checked next is the one the answer brings up, not the earlier
            // explanation.
            ShadowDialog.reset();
            answer(code, denied); // refused
            assertEquals(activity.getString(R.string.permission_request_storage_desc), message(latest()));
            assertTrue(new File(sounds, "en_GB/aldric/select_1.ogg").exists());
            assertNull(chooser());

            ShadowDialog.reset();
            answer(code, new int[0]); // interrupted: no results, taken as refused
            assertEquals(activity.getString(R.string.permission_request_storage_desc), message(latest()));
        }

        // Granted before answering, so the activity's own permission check agrees with the granted
        // results.
        AppTestSupport.grantStorage();
        ShadowDialog.reset();
        // A granted answer for 105 goes on to the clear confirmation, and one for 104 to the
        // chooser.
        answer(105, granted);
        assertEquals(activity.getString(R.string.settings_storage_clear_confirm), message(latest()));
        answer(104, granted);
        AppTestSupport.await(() -> chooser() != null);
    }

    @Test
    public void soundAndAboutEntries() {
        open();
        // nothing stored: the usage reads 0.00 and the details say so
        assertEquals("Storage used: 0.00 MB", title("STORAGE_USAGE"));
        click("STORAGE_USAGE");
        // With nothing stored, the usage row shows a toast instead of a details dialog.
        assertEquals(activity.getString(R.string.settings_storage_usage_err_nodata), ShadowToast.getTextOfLatestToast());
        AppTestSupport.grantStorage();
        click("STORAGE_CLEAR"); // no folder to clear: nothing happens
        press(latest(), DialogInterface.BUTTON_POSITIVE);
        // Still one toast, the no-data one above, so clearing a missing folder shows no success
        // toast.
        assertEquals(1, ShadowToast.shownToastCount());

        click("PREF_CATEGORY_HIDE");
        // This list dialog is a framework AlertDialog, so it comes from ShadowAlertDialog rather
        // than latest().
        android.app.AlertDialog hide = ShadowAlertDialog.getLatestAlertDialog();
        // 31 entries; checking row 0 and pressing OK stores its value, SELECT, as the only member
        // of the set.
        assertEquals(31, hide.getListView().getCount());
        hide.getListView().performItemClick(null, 0, 0);
        press(hide, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Set.of("SELECT"), SettingsActivity.prefs.getStringSet("PREF_CATEGORY_HIDE", null));

        click("SOUND_OVERLAP");
        click("NOTIFICATIONS");
        // Each click flips its box; reading with a default of true shows false was actually
        // written, not merely absent.
        assertFalse(SettingsActivity.prefs.getBoolean("SOUND_OVERLAP", true));
        assertFalse(SettingsActivity.prefs.getBoolean("NOTIFICATIONS", true));

        click("CONTACT");
        // These rows start a chooser, so the intent to check is the one wrapped in EXTRA_INTENT.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getDataString().startsWith("mailto:"));
        click("SHARE");
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.settings_about_share_app_text), share.getStringExtra(Intent.EXTRA_TEXT));

        click("FAQ");
        // The FAQ text ends with the current storage path, still the folder the tests start with.
        assertTrue(message(latest()).endsWith(sounds.getAbsolutePath()));

        click("LICENSES");
        // The neutral button of the licences dialog starts an activity for the changelog address.
        press(latest(), DialogInterface.BUTTON_NEUTRAL);
        assertEquals("http://www.developer.example/vol_changelog.html", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void serviceStatusFromTheBackendOrNotAvailable() {
        open();
        click("STATUS");
        AlertDialog status = latest();
        // The text arrives after the dialog opens, so it is awaited; the expected wording is what
        // the test backend answers while it is up.
        AppTestSupport.await(() -> message(status).equals("Stub service: all systems normal."));
        press(status, DialogInterface.BUTTON_POSITIVE);

        AppTestSupport.backendDown();
        // The static message from the first fetch is cleared, so the second dialog has to ask the
        // backend that is now down.
        SoundboardApplication.statusMessage = null;
        click("STATUS");
        AlertDialog down = latest();
        AppTestSupport.await(() -> message(down).equals(activity.getString(R.string.settings_about_service_status_notavailable)));
    }

    @Test
    public void chosenFolderGetsTheAppFolderAndAFailedMoveKeepsThePath() throws IOException {
        AppTestSupport.grantStorage();
        write(new File(sounds, "en_GB/aldric/select_1.ogg"), 10);
        // A one-byte file called blocker makes that path impossible to create as a folder.
        write(new File(ext, "blocker"), 1);
        open();
        SettingsFragment fragment = SettingsActivity.settingsFragment;

        click("STORAGE_LOCATION");
        fragment.onSelectDirectory(sounds.getAbsolutePath()); // the current folder: nothing moves
        AppTestSupport.await(() -> chooser() == null);
        // No ProgressDialog was ever shown, the sign that no move started.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog));

        click("STORAGE_LOCATION");
        fragment.onSelectDirectory(new File(ext, "blocker").getAbsolutePath()); // can't be made
        String error = activity.getString(R.string.create_folder_error_no_write_access);
        AppTestSupport.await(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // The failed move stores no path, so the location stays where it was.
        assertNull(SettingsActivity.prefs.getString("PREF_STORAGE_PATH", null));

        click("STORAGE_LOCATION");
        String named = new File(ext, "Other/Voices of LoL").getAbsolutePath();
        fragment.onSelectDirectory(named); // already named: kept as it is
        AppTestSupport.await(() -> named.equals(SettingsActivity.prefs.getString("PREF_STORAGE_PATH", null)));
        // The sound lands directly in that folder, with no second app folder made inside it.
        assertTrue(new File(named, "en_GB/aldric/select_1.ogg").isFile());
    }
}
