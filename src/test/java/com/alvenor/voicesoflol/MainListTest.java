/*
 * Exercises the champion list screen under Robolectric: startup with ads off, search filtering,
 * service data loading and its failure, the dialogs a start can show, the feedback day counter and
 * its answers, and how resumes feed the interstitial counter. Tests steer behaviour through
 * default shared preferences and static fields of SoundboardApplication, SoundConstants and
 * AdHelper. Activities are awaited through AppTestSupport.await, and dialogs are read from
 * ShadowDialog's record, which openList clears so counts cover only that start.
 */
package com.alvenor.voicesoflol;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvenor.voicesoflol.util.AdHelper;
import com.alvenor.voicesoflol.util.BottomBar;
import com.alvenor.voicesoflol.util.SoundConstants;
import com.alvenor.voicesoflol.views.FeedbackDialog;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager10;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.FileNotFoundException;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainListTest {

    /**
     * The application's default preferences; tests write them before building an activity so its
     * startup sees the values.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        resetFlags();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Also called from setUp. The ad switches and counter are static, so values one test leaves
     * could otherwise still be there for the next.
     */
    @After
    public void resetFlags() {
        SoundConstants.downloadAdsEnabled = SoundConstants.bannerAdsEnabled = SoundConstants.resumeAdsEnabled = true;
        AdHelper.adCounter = 0;
        AdHelper.interstitialReady = false;
    }

    /**
     * Clearing ShadowDialog's record first makes getShownDialogs list only this start's dialogs;
     * the activity counts as ready once championGrid has been assigned.
     */
    private MainListActivity openList() {
        ShadowDialog.reset();
        MainListActivity list = Robolectric.buildActivity(MainListActivity.class, new Intent()).setup().get();
        AppTestSupport.await(() -> list.championGrid != null);
        return list;
    }

    private static String title(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString();
    }

    /**
     * Clicks one of the AlertDialog's buttons, given as a DialogInterface BUTTON_ constant, then
     * passes through AppTestSupport.await with an already-true condition before the caller
     * inspects the result.
     */
    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        AppTestSupport.await(() -> true);
    }

    @Test
    public void startHonoursNoAdsAndSearchFiltersTheList() {
        // With PREF_NOADS set before UpdateActivity runs, all three ad switches must come out
        // false and the container must not end with an AdView.
        prefs.edit().putBoolean("PREF_NOADS", true).commit();
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        AppTestSupport.await(update::isFinishing);
        assertFalse(SoundConstants.bannerAdsEnabled || SoundConstants.resumeAdsEnabled || SoundConstants.downloadAdsEnabled);

        MainListActivity list = openList();
        LinearLayout container = list.findViewById(R.id.main_container_layout);
        assertFalse(container.getChildAt(container.getChildCount() - 1) instanceof AdView);
        // the thumbnails, redrawn as circles (not Glide's own drawable)
        AppTestSupport.await(() -> list.championGrid.getChildCount() == 5);
        ImageView icon = list.championGrid.getChildAt(4).findViewById(R.id.main_list_item_icon);
        AppTestSupport.await(() -> icon.getDrawable() instanceof BitmapDrawable);

        // A standalone MenuBuilder lets the test build the options menu and reach the SearchView
        // without an action bar.
        MenuBuilder menu = new MenuBuilder(list);
        list.onCreateOptionsMenu(menu);
        SearchView search = (SearchView) menu.findItem(R.id.menu_main_search).getActionView();
        View noResults = list.findViewById(R.id.main_list_noresults);
        // Submit is false, so filtering follows the text alone; the uppercase query still matches
        // two names. An unmatched query hides the grid and shows the no-results view, and an empty
        // one swaps them back with all five rows.
        search.setQuery("ALDRIC", false);
        assertEquals(2, list.championGrid.getAdapter().getCount()); // Aldric, Frost Aldric
        search.setQuery("zzz", false);
        assertEquals(View.GONE, list.championGrid.getVisibility());
        assertEquals(View.VISIBLE, noResults.getVisibility());
        search.setQuery("", false);
        assertEquals(View.VISIBLE, list.championGrid.getVisibility());
        assertEquals(View.GONE, noResults.getVisibility());
        assertEquals(5, list.championGrid.getAdapter().getCount());
    }

    @Test
    public void serviceDataFromTheFallbackAddressAndStartWithoutIt() {
        // Even with vol.service.url set to this address, loading succeeds and the ranking URL
        // comes from the test backend on AppTestSupport.PORT.
        System.setProperty("vol.service.url", "http://127.0.0.1:9/services");
        assertTrue(SoundboardApplication.loadServiceData(false));
        assertEquals("http://127.0.0.1:" + AppTestSupport.PORT + "/ranking", SoundboardApplication.rankingUrl);

        // With the backend down, loading reports false and rankingUrl stays null, yet
        // UpdateActivity still finishes and opens the list.
        AppTestSupport.backendDown();
        SoundboardApplication.rankingUrl = null;
        assertFalse(SoundboardApplication.loadServiceData(false));
        assertNull(SoundboardApplication.rankingUrl);
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        AppTestSupport.await(update::isFinishing);
        assertEquals(MainListActivity.class.getName(), shadowOf(update).getNextStartedActivity().getComponent().getClassName());
    }

    /** The bundled champion list can't be read. */
    @Implements(AssetManager.class)
    public static class MissingChampionList extends ShadowArscAssetManager14 {
        /**
         * Stands in for AssetManager's native asset open: only champions.json fails with
         * FileNotFoundException, and every other path goes to ShadowArscAssetManager10's
         * implementation, so the remaining assets still load.
         */
        @Implementation
        protected static long nativeOpenAsset(long ptr, String path, int mode) throws FileNotFoundException {
            if (path.equals("champions.json")) throw new FileNotFoundException(path);
            return ShadowArscAssetManager10.nativeOpenAsset(ptr, path, mode);
        }
    }

    @Test
    @Config(shadows = MissingChampionList.class)
    public void failedListLoadShowsErrorWhoseOkClosesTheList() {
        ShadowDialog.reset();
        // A stored changelog version of 1 keeps the changelog dialog away, so the load error is
        // the dialog that gets awaited.
        prefs.edit().putInt("APP_CHANGELOG_VERSION", 1).commit();
        MainListActivity list = Robolectric.buildActivity(MainListActivity.class, new Intent()).setup().get();
        AppTestSupport.await(() -> !ShadowDialog.getShownDialogs().isEmpty());
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals(list.getString(R.string.menu_err_load_title), title(error));
        press(error, DialogInterface.BUTTON_POSITIVE);
        assertTrue(list.isFinishing());
    }

    @Test
    public void mainListDialogs() {
        // appVersion 2 is newer than the service's 1, which brings the update dialog, and
        // feedback_status 2 brings the feedback popup; together with the changelog they are
        // recorded as changelog, feedback, update, the order the indices below rely on.
        SoundboardApplication.appVersion = 2;
        prefs.edit().putInt("feedback_status", 2).commit();
        MainListActivity list = openList();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        assertEquals(3, dialogs.size());

        press(dialogs.get(0), DialogInterface.BUTTON_NEUTRAL); // changelog
        assertEquals("http://www.developer.example/vol_changelog.html", shadowOf(list).getNextStartedActivity().getDataString());
        press(dialogs.get(2), DialogInterface.BUTTON_POSITIVE); // update
        assertEquals("market://details?id=com.alvenor.voicesoflol", shadowOf(list).getNextStartedActivity().getDataString());

        // Positive on the happy popup opens the rate dialog as the latest one; rating there opens
        // the store and writes -1, which stops the popup for good.
        press(dialogs.get(1), DialogInterface.BUTTON_POSITIVE); // happy
        press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE); // rate
        assertEquals("market://details?id=com.alvenor.voicesoflol", shadowOf(list).getNextStartedActivity().getDataString());
        assertEquals(-1, prefs.getInt("feedback_status", 0));

        // the changelog comes once per version code; the update only for a newer version than 1
        assertEquals(1, prefs.getInt("APP_CHANGELOG_VERSION", 0));
        SoundboardApplication.appVersion = 2; // the icon loads have read the service's 1 meanwhile
        MainListActivity again = openList();
        // A second start with appVersion 2 shows only the update dialog, because the changelog
        // version is recorded and feedback_status is -1.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(list.getString(R.string.update_dialog_title), title(ShadowDialog.getLatestDialog()));
        // Called directly with versions 0 and 1, showUpdateDialog adds nothing, since neither is
        // newer than 1.
        for (int version : new int[]{0, 1}) {
            SoundboardApplication.appVersion = version;
            BottomBar.showUpdateDialog(again);
        }
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void feedbackDayRule() {
        prefs.edit().putInt("APP_CHANGELOG_VERSION", 1).commit();
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        openList(); // first run: counting starts today
        assertEquals(0, prefs.getInt("feedback_status", -5));
        assertEquals(today, prefs.getInt("last_popup_day", -5));

        // last_popup_day holds a DAY_OF_YEAR, so moving it two days back stands for two days
        // passing.
        prefs.edit().putInt("last_popup_day", today - 2).commit();
        openList(); // two days counted, the popup comes on the next start
        assertEquals(2, prefs.getInt("feedback_status", -5));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        // A start that finds the count already at 2 shows the popup and restarts the day count
        // from today.
        openList();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(today, prefs.getInt("last_popup_day", -5));

        // -1 outlasts even a 30-day gap: the start leaves it unchanged and shows nothing.
        prefs.edit().putInt("feedback_status", -1).putInt("last_popup_day", today - 30).commit();
        openList(); // no thanks stops it for good
        assertEquals(-1, prefs.getInt("feedback_status", -5));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
    }

    @Test
    public void feedbackAnswers() {
        prefs.edit().putInt("APP_CHANGELOG_VERSION", 1).putInt("feedback_status", 0).commit();
        MainListActivity list = openList();
        // {popup button, follow-up button or 0, feedback_status after}: positive happy / rate / contact,
        // negative not happy / no thanks, neutral later / not now
        int[][] answers = {
                {DialogInterface.BUTTON_NEUTRAL, 0, 0},
                {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEUTRAL, 0},
                {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, -1},
                {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, 0},
                {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEGATIVE, -1},
                {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE, -1}};
        for (int[] answer : answers) {
            // Each round first sets the status to 5, which no answer writes, so the assertion
            // shows exactly what that answer stored.
            prefs.edit().putInt("feedback_status", 5).commit();
            new FeedbackDialog(list).show();
            press(ShadowDialog.getLatestDialog(), answer[0]);
            if (answer[1] != 0) press(ShadowDialog.getLatestDialog(), answer[1]);
            assertEquals(answer[2], prefs.getInt("feedback_status", 5));
        }
        // Only the contact answer starts an activity, a wrapper whose EXTRA_INTENT is a mailto
        // intent; getNextStartedActivity consumes the queue, so the following null shows nothing
        // else was opened.
        Intent mail = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getDataString().startsWith("mailto:"));
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void adsBannerAndInterstitialCountedOnResumes() {
        // Service data sets adCounterLimit to 5; setup counts as the first resume and each
        // pause/resume adds one, so the fifth makes the interstitial ready and resets the counter
        // to 0.
        SoundboardApplication.loadServiceData(false);
        assertEquals(5, AdHelper.adCounterLimit);
        ActivityController<MainListActivity> controller =
                Robolectric.buildActivity(MainListActivity.class, new Intent()).setup();
        MainListActivity list = controller.get();
        AppTestSupport.await(() -> list.championGrid != null);
        LinearLayout container = list.findViewById(R.id.main_container_layout);
        assertEquals("Ad", ((AdView) container.getChildAt(container.getChildCount() - 1)).getText().toString());

        for (int resume = 2; resume <= 5; resume++) {
            assertFalse(AdHelper.interstitialReady);
            controller.pause().resume();
        }
        assertTrue(AdHelper.interstitialReady);
        assertEquals(0, AdHelper.adCounter);

        ShadowLog.clear();
        AppTestSupport.await(() -> list.championGrid.getChildCount() == 5);
        // Tapping the third row's icon border opens that champion by codename and uses up the
        // ready interstitial, and the Ads log names what was shown.
        list.championGrid.getChildAt(2).findViewById(R.id.main_list_item_icon_border).performClick();
        assertEquals("brisa", shadowOf(list).getNextStartedActivity().getStringExtra("com.alvenor.voicesoflol.champion_codename"));
        assertFalse(AdHelper.interstitialReady);
        assertTrue(ShadowLog.getLogsForTag("Ads").stream().anyMatch(l -> l.msg.equals("interstitial shown: none")));

        // GameActivity takes player and language extras; only create is run, which is enough for
        // its banner to be checked.
        Intent game = new Intent().putExtra("com.alvenor.voicesoflol.game_players", 1).putExtra("com.alvenor.voicesoflol.game_lang", 1);
        ActivityController<GameActivity> inGame = Robolectric.buildActivity(GameActivity.class, game).create();
        assertEquals("Ad", ((AdView) inGame.get().findViewById(R.id.game_ad_banner)).getText().toString());
        inGame.destroy();
    }
}
