/*
 * Robolectric tests for the favourites screen. Favourites get in by two routes: the champion
 * screen's bottom-bar button, or the favourite() helper, which writes through
 * ChampionData.addFavorite and skips the UI. Each test then builds FavoritesActivity with
 * favourites() and checks what is shown. row() reads one list row back as a single string of
 * labels. The other helpers (onDisk, open, button, run, plays, press, clip, text) come from
 * ChampionScreenTest through the static import. setUp resets the shared test support and grants
 * storage before each test, so downloads and playback can reach the disk.
 */
package com.alvenor.voicesoflol;

import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import com.alvenor.voicesoflol.model.ChampionMeta;
import com.alvenor.voicesoflol.views.SoundButtonView;
import com.alvenor.voicesoflol.model.ChampionData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;

import static com.alvenor.voicesoflol.ChampionScreenTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class FavoritesTest {

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        AppTestSupport.grantStorage();
    }

    @After
    public void tearDown() {
        run(1500);
    }

    /**
     * Builds the activity and takes it through create, start and resume with setup(), then hands
     * the shared run helper 300 before returning it.
     */
    static FavoritesActivity favourites() {
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        run(300);
        return activity;
    }

    /**
     * The clip is built from four fields and stored with the application context. The tests can
     * then seed favourites without opening a champion screen.
     */
    static void favourite(String codename, String label, String language, String file) {
        ChampionMeta clip = new ChampionMeta();
        clip.setCodename(codename);
        clip.setTitle(label);
        clip.setLanguage(language);
        clip.setFileName(file);
        ChampionData.addFavorite(RuntimeEnvironment.getApplication(), clip);
    }

    /** The labels of one group row: its name, then its clips. */
    static String row(FavoritesActivity activity, int position) {
        // The position only matches a child index while every row is on screen (see the qualifiers
        // above). Child 0 of a row holds the champion name, and child 1 holds one view per clip,
        // whose child 1 is the clip's label. A two-clip group therefore reads "Aldric | Using
        // Steel ready. | Using Lantern Ward".
        ViewGroup row = (ViewGroup) activity.listView.getChildAt(position);
        StringBuilder labels = new StringBuilder(((android.widget.TextView) row.getChildAt(0)).getText());
        ViewGroup sounds = (ViewGroup) row.getChildAt(1);
        for (int i = 0; i < sounds.getChildCount(); i++)
            labels.append(" | ").append(((android.widget.TextView) ((ViewGroup) sounds.getChildAt(i)).getChildAt(1)).getText());
        return labels.toString();
    }

    @Test
    public void favouritesAddedFromTheBarGroupByChampionInTheOrderAdded() throws IOException {
        onDisk("en_GB", "aldric", "begin_1.ogg");
        onDisk("en_GB", "aldric", "ward_1.ogg");
        onDisk("fr_FR", "brisa", "move_2.ogg");
        ChampionActivity aldric = open("aldric");
        button(aldric, "Using Steel ready.").performClick();
        aldric.findViewById(R.id.bottombar_favorite).performClick();
        ChampionActivity brisa = open("brisa");
        // Switches brisa's spinner to its second entry before the clip is looked up, so the clip
        // favourited below is the one put on disk under fr_FR.
        brisa.languageSpinner.setSelection(1);
        run(1500);
        button(brisa, "Using Onward.").performClick();
        brisa.findViewById(R.id.bottombar_favorite).performClick();
        // The earlier aldric screen is still alive, so a second aldric clip can be added after
        // brisa's.
        button(aldric, "Using Lantern Ward").performClick();
        aldric.findViewById(R.id.bottombar_favorite).performClick();
        // The row check below lists two aldric clips, not three, so repeating the button leaves
        // the list unchanged.
        aldric.findViewById(R.id.bottombar_favorite).performClick(); // once is enough

        FavoritesActivity favourites = favourites();
        // Two groups, not three: aldric's second clip joins aldric's row even though brisa's clip
        // was added between the two.
        assertEquals(2, favourites.listView.getAdapter().getCount());
        assertEquals("Aldric | Using Steel ready. | Using Lantern Ward", row(favourites, 0));
        assertEquals("Brisa | Using Onward.", row(favourites, 1));

        // kept in the preferences: a new start of the app reads them back
        ChampionData.champions = null;
        FavoritesActivity restarted = favourites();
        assertEquals("Brisa | Using Onward.", row(restarted, 1));
        // The reread favourite still finds brisa's file that onDisk wrote, so it shows as
        // downloaded.
        assertTrue(button(restarted, "Using Onward.").isDownloaded());
    }

    @Test
    public void favouriteOnDiskPlaysAndAMissingOneDownloadsFirst() throws IOException {
        onDisk("en_GB", "mirelle", "taunt_1.ogg");
        favourite("mirelle", "Using Sink or swim.", "en_GB", "taunt_1.ogg");
        // corvath's de_DE clip is never written to disk, so it starts out missing.
        favourite("corvath", "Using Ravens gather.", "de_DE", "select_1.ogg");
        FavoritesActivity favourites = favourites();
        SoundButtonView onDisk = button(favourites, "Using Sink or swim.");
        onDisk.performClick();
        assertTrue(plays(onDisk));
        run(300);
        // Playing a favourite brings up the bottom bar.
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.bottombar_container).getVisibility());

        SoundButtonView missing = button(favourites, "Using Ravens gather.");
        assertFalse(missing.isDownloaded());
        missing.performClick();
        press(AlertDialog.BUTTON_POSITIVE); // no Wi-Fi: go on
        assertTrue(plays(missing));
        // The click downloaded the file to the clip's path before it played.
        assertTrue(clip("de_DE", "corvath", "select_1.ogg").exists());
        assertNotNull(text(favourites.findViewById(R.id.bottombar_container), "Using Ravens gather."));
    }

    @Test
    public void clearingTheFavouritesEmptiesTheListAndHidesTheItem() {
        favourite("brisa", "Using Onward.", "en_GB", "move_2.ogg");
        FavoritesActivity favourites = favourites();
        assertTrue(favourites.clearMenuItem.isVisible());
        // Goes through the menu handler directly, then confirms the dialog it opens.
        favourites.onOptionsItemSelected(favourites.clearMenuItem);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, favourites.listView.getAdapter().getCount());
        assertEquals(View.VISIBLE, favourites.findViewById(R.id.favorites_empty).getVisibility());
        assertFalse(favourites.clearMenuItem.isVisible());
        // The clear reaches the stored favourites, not just the adapter.
        assertTrue(ChampionData.getFavorites(favourites).isEmpty());
    }
}
