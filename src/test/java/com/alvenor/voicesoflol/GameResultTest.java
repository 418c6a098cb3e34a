/*
 * Robolectric tests for the end-of-game result screen and the ranking screen. result() opens
 * GameResultActivity with the same intent extras a finished game sends. The tests then check score
 * display, sharing, replay, exit and submitting a score to the ranking backend. setUp points
 * SoundboardApplication.rankingUrl at the local test server on AppTestSupport.PORT and sets the
 * device's ANDROID_ID. The backend accepts or refuses a submission according to that ID, and a
 * successful one leaves the best score in default shared preferences under a per-language key. The
 * ranking tests wait for RankingLoader threads to leave every stack trace, then idle the main
 * looper so the results reach the list.
 */
package com.alvenor.voicesoflol;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alvenor.voicesoflol.model.DownloadState;
import com.alvenor.voicesoflol.util.SoundConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static com.alvenor.voicesoflol.GameTest.click;
import static com.alvenor.voicesoflol.GameTest.find;
import static com.alvenor.voicesoflol.GameTest.shows;
import static com.alvenor.voicesoflol.GameTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameResultTest {

    /**
     * Prefix shared by every extra the game and result screens exchange; the suffixes are mode,
     * lang, players, score, timer and skins.
     */
    private static final String EXTRA = "com.alvenor.voicesoflol.game_";
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        // Each test starts against a reachable ranking endpoint on the local test port.
        SoundboardApplication.rankingUrl = "http://127.0.0.1:" + AppTestSupport.PORT + "/ranking";
        // The device ID this submission reports. test-device-7 is accepted by the test backend,
        // while banned-device-1 is refused with a ban message, as
        // submitStoresTheBestScoreOrReportsTheErrorOrTheBan shows.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device-7");
    }

    /** The result screen as GameActivity opens it at the end of a game. */
    private static GameResultActivity result(int language, boolean timerOff, boolean skins, int... scores) {
        // The number of scores sets the player count, so a single score gives a one-player result
        // and more give the multi-player layout. Mode is always 0.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameResultActivity.class)
                .putExtra(EXTRA + "mode", 0).putExtra(EXTRA + "lang", language)
                .putExtra(EXTRA + "players", scores.length).putExtra(EXTRA + "score", scores)
                .putExtra(EXTRA + "timer", timerOff).putExtra(EXTRA + "skins", skins);
        return Robolectric.buildActivity(GameResultActivity.class, intent).setup().get();
    }

    /** Types the name into the submit dialog; true when the submit got under way. */
    private static boolean submit(GameResultActivity result, String name) {
        // A rejected name leaves the name dialog as the latest dialog. An accepted one opens
        // another dialog (the progress dialog), so comparing the latest dialog before and after
        // tells the two apart. For example, "ab" returns false and "abc" returns true.
        result.findViewById(R.id.game_result_submit_button).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) find(nameDialog.getWindow().getDecorView(), view -> view instanceof EditText)).setText(name);
        // Goes through GameTest.click, which idles the main looper so the dialog's handler
        // delivers the click.
        click(nameDialog, DialogInterface.BUTTON_POSITIVE);
        return ShadowDialog.getLatestDialog() != nameDialog;
    }

    private static int submitVisibility(int language, int score) {
        // One player, with the timer and skins settings both false, so only the language and the
        // score decide whether Submit shows.
        return result(language, false, false, score).findViewById(R.id.game_result_submit_button).getVisibility();
    }

    @Test
    public void singleResultReplaysGoesBackToTheListAndSharesTheScoreImage() throws Exception {
        // Language 2, timer switched off, one player scoring 900.
        GameResultActivity result = result(2, true, false, 900);
        assertEquals("900", text(result, R.id.game_result_score));
        assertEquals(View.VISIBLE, result.findViewById(R.id.game_result_share_button).getVisibility());

        // After setNextDatabaseIdForInserts(0), the test expects the app's next media-store insert
        // at id 1. registerOutputStream collects whatever bytes are written to that URI.
        Uri stored = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        ByteArrayOutputStream image = new ByteArrayOutputStream(); // the media store, as the host keeps it
        shadowOf(app.getContentResolver()).setNextDatabaseIdForInserts(0);
        shadowOf(app.getContentResolver()).registerOutputStream(stored, image);
        result.findViewById(R.id.game_result_share_button).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("900"));
        assertEquals(stored, share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The bytes written into the media store decode as a bitmap, so a real image was saved,
        // not an empty entry.
        assertNotNull(BitmapFactory.decodeByteArray(image.toByteArray(), 0, image.size()));

        result.findViewById(R.id.game_result_again_button).performClick();
        Intent replay = shadowOf(result).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), replay.getComponent().getClassName());
        // Replay carries over the finished game's settings: language, player count, timer and
        // skins flags.
        assertEquals(2, replay.getIntExtra(EXTRA + "lang", 0));
        assertEquals(1, replay.getIntExtra(EXTRA + "players", 0));
        assertTrue(replay.getBooleanExtra(EXTRA + "timer", false));
        assertFalse(replay.getBooleanExtra(EXTRA + "skins", true));

        result.findViewById(R.id.game_result_exit_button).performClick();
        assertEquals(MainListActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        // Exit both opens the main list and finishes the result screen.
        assertTrue(result.isFinishing());
    }

    @Test
    public void multiResultNamesTheWinnerTheLaterOnATieAndOffersNoShareOrSubmit() {
        // Scores 300, 500 and 500: players 2 and 3 tie, and the winner shown is player 3. The
        // others are listed in player order, each line ending in a newline.
        GameResultActivity result = result(0, false, false, 300, 500, 500);
        assertEquals("Player 3 (500)", text(result, R.id.game_result_score_multi_winner));
        assertEquals("Player 1 (300)\nPlayer 2 (500)\n", text(result, R.id.game_result_score_multi_others));
        assertEquals(View.GONE, result.findViewById(R.id.game_result_score).getVisibility());
        assertEquals(View.INVISIBLE, result.findViewById(R.id.game_result_share_button).getVisibility());
        assertEquals(View.INVISIBLE, result.findViewById(R.id.game_result_submit_button).getVisibility());
    }

    @Test
    public void submitIsOfferedFrom750UnlessTheSameLanguageHoldsAHigherRecord() {
        // With nothing stored, 750 is the lowest score that offers Submit.
        assertEquals(View.INVISIBLE, submitVisibility(1, 749));
        assertEquals(View.VISIBLE, submitVisibility(1, 750));
        // A best of 1000 stored for en_GB (game language 1). A score equal to the record is still
        // offered, one below it is not. Languages 0 and 3 keep their own records, so 999 is still
        // offered there.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("game_last_score_language_en_GB", "en_GB")
                .putInt("game_last_score_en_GB", 1000).apply();
        assertEquals(View.INVISIBLE, submitVisibility(1, 999));
        assertEquals(View.VISIBLE, submitVisibility(1, 1000));
        assertEquals(View.VISIBLE, submitVisibility(0, 999));
        assertEquals(View.VISIBLE, submitVisibility(3, 999));
    }

    @Test
    public void submitNameNeedsThreeToTwelveLettersDigitsOrSpaces() {
        // A rejected name never starts a request, so only the accepted names reach the failing
        // backend.
        AppTestSupport.backendDown(); // accepted names go no further than a failed request
        GameResultActivity result = result(1, false, false, 900);
        // Two letters is too short, 13 characters is too long, and "!" is not allowed. All three
        // leave the name dialog up.
        for (String name : new String[] {"ab", "Thirteen char", "name!"}) assertFalse(name, submit(result, name));
        // Rejections show this message on the result screen.
        AppTestSupport.await(() -> shows(result.getWindow().getDecorView(), "Use 3 to 12 letters, digits or spaces"));
        // The shortest, the longest and a mix of spaces and digits are all accepted.
        for (String name : new String[] {"abc", "Twelve chars", "Pro Gamer 1"}) assertTrue(name, submit(result, name));
    }

    @Test
    public void submitStoresTheBestScoreOrReportsTheErrorOrTheBan() {
        GameResultActivity result = result(1, true, false, 900);
        View submit = result.findViewById(R.id.game_result_submit_button);
        AppTestSupport.backendDown();
        assertTrue(submit(result, "Pro Gamer 1"));
        Dialog progress = ShadowDialog.getLatestDialog();
        // A failed request shows its error on the screen and closes the progress dialog. Submit
        // stays visible so the player can try again.
        AppTestSupport.await(() -> shows(result.getWindow().getDecorView(), "The score could not be submitted"));
        assertFalse(progress.isShowing());
        assertEquals(View.VISIBLE, submit.getVisibility());

        // Restores the working endpoint after backendDown for the next two submissions.
        SoundboardApplication.rankingUrl = "http://127.0.0.1:" + AppTestSupport.PORT + "/ranking";
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "banned-device-1");
        assertTrue(submit(result, "Pro Gamer 1"));
        // A refused device gets the reason in a dialog, keeps the Submit button and stores no
        // score.
        AppTestSupport.await(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "You cannot submit scores: cheating"));
        assertEquals(View.VISIBLE, submit.getVisibility());
        assertEquals(-1, PreferenceManager.getDefaultSharedPreferences(app).getInt("game_last_score_en_GB", -1));

        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "test-device-7");
        assertTrue(submit(result, "Pro Gamer 1"));
        // Success hides Submit and saves 900 as the en_GB best.
        AppTestSupport.await(() -> submit.getVisibility() == View.INVISIBLE);
        assertEquals(900, PreferenceManager.getDefaultSharedPreferences(app).getInt("game_last_score_en_GB", -1));
        assertEquals(View.INVISIBLE, submitVisibility(1, 899)); // the stored best now holds lower scores back
    }

    /** Opens the ranking on Global; under Robolectric its first selection loads twice, so both are awaited. */
    private static GameRankingActivity ranking() {
        // Waits until an adapter exists and no loader thread is left. The idle afterwards delivers
        // any result the loaders posted to the main thread.
        GameRankingActivity ranking = Robolectric.buildActivity(GameRankingActivity.class).setup().get();
        AppTestSupport.await(() -> ranking.ladderList.getAdapter() != null && noLoader());
        shadowOf(Looper.getMainLooper()).idle();
        return ranking;
    }

    private static boolean noLoader() {
        // Looks for any thread with a RankingLoader frame on its stack; none means no load is
        // still in progress.
        return Thread.getAllStackTraces().values().stream().flatMap(Arrays::stream)
                .noneMatch(frame -> frame.getClassName().equals(RankingLoader.class.getName()));
    }

    private static ListAdapter showRanking(GameRankingActivity ranking, int position) {
        // Captures the current adapter; a finished load replaces it, so a different adapter means
        // the new data arrived.
        ListAdapter before = ranking.ladderList.getAdapter();
        ranking.languageSpinner.setSelection(position, false); // setSelection(int) calls the listener twice here
        // Waits for either outcome, a new adapter or the error text, and also for the loader
        // threads to finish, so a late second load can't swap the list after the return.
        AppTestSupport.await(() -> (ranking.ladderList.getAdapter() != before
                || ranking.loadingText.getText().toString().equals("The ranking could not be loaded")) && noLoader());
        shadowOf(Looper.getMainLooper()).idle();
        return ranking.ladderList.getAdapter();
    }

    @Test
    public void modsOfASubmittedScoreComeBackInTheRanking() {
        // The loop counts mods from 0 to 3: bit 0 switches the timer off and bit 1 switches skins
        // off. The score of 800 + mods puts the highest mods first in the ranking. For example,
        // mods 3 submits 803 with both off.
        for (int mods = 0; mods < 4; mods++) {
            GameResultActivity result = result(8, (mods & 1) != 0, (mods & 2) != 0, 800 + mods); // hu_HU
            assertTrue(submit(result, "Mods " + mods));
            AppTestSupport.await(() -> result.findViewById(R.id.game_result_submit_button).getVisibility() == View.INVISIBLE);
        }
        GameRankingActivity ranking = ranking();
        // Position 9 of the ranking spinner lists the scores submitted with game language 8; the
        // ranking's list has one more entry in front of the languages than the game's.
        ListAdapter rows = showRanking(ranking, 9);
        assertEquals(4, rows.getCount());
        for (int i = 0; i < 4; i++) {
            int mods = 3 - i; // best first
            View row = rows.getView(i, null, ranking.ladderList);
            // The name was submitted as "Mods " + mods but comes back without the space.
            assertEquals("Mods" + mods, ((TextView) row.findViewById(R.id.game_ranking_element_name)).getText().toString());
            assertEquals(String.valueOf(800 + mods), ((TextView) row.findViewById(R.id.game_ranking_element_score)).getText().toString());
            // Each row shows the "off" timer icon only when bit 0 was set, and the "off" skins
            // icon only when bit 1 was set.
            assertEquals((mods & 1) != 0 ? R.drawable.ic_game_timer_off : R.drawable.ic_game_timer,
                    shadowOf(((ImageView) row.findViewById(R.id.game_ranking_element_mod_timer)).getDrawable()).getCreatedFromResId());
            assertEquals((mods & 2) != 0 ? R.drawable.ic_game_skins_off : R.drawable.ic_game_skins,
                    shadowOf(((ImageView) row.findViewById(R.id.game_ranking_element_mod_skins)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void rankingListsEachSpinnerEntryAndShowsItsErrorWhenTheBackendIsDown() {
        GameRankingActivity ranking = ranking();
        // Two fixed entries come before the locales: position 0 is global and position 1 is the
        // "ALL" language filter.
        assertEquals(2 + SoundConstants.locales.length, ranking.languageSpinner.getCount());
        for (int position = 0; position < ranking.languageSpinner.getCount(); position++) {
            // Position 0 is already loaded by ranking(); every other position has to be selected
            // and loaded first.
            ListAdapter rows = position == 0 ? ranking.ladderList.getAdapter() : showRanking(ranking, position);
            // For example, position 1 expects "ALL", position 4 expects locales[2], and position 0
            // is not checked for language.
            String key = position == 1 ? "ALL" : position > 1 ? SoundConstants.locales[position - 2] : null;
            int previous = Integer.MAX_VALUE;
            for (int i = 0; i < rows.getCount(); i++) {
                DownloadState row = (DownloadState) rows.getItem(i);
                // Positions are numbered from 1 and scores never rise down the list.
                assertEquals(i + 1, row.getPosition());
                assertTrue(row.getScore() <= previous);
                previous = row.getScore();
                if (key != null) assertEquals(key, row.getLanguage());
            }
            if (position == 0) {
                // The seeded global leader has no single language, so its row reads "All
                // languages".
                assertEquals("Stormfinch", ((DownloadState) rows.getItem(0)).getName());
                View first = rows.getView(0, null, ranking.ladderList);
                assertEquals("All languages", ((TextView) first.findViewById(R.id.game_ranking_element_lang)).getText().toString());
            }
            if (position == 4) assertEquals(2, rows.getCount()); // de_DE's seeded scores
        }

        AppTestSupport.backendDown();
        // With the backend down, a load hides the list, shows the error and leaves the spinner
        // enabled so another language can be tried.
        showRanking(ranking, 2);
        assertEquals(View.GONE, ranking.ladderList.getVisibility());
        assertEquals("The ranking could not be loaded", ranking.loadingText.getText().toString());
        assertTrue(ranking.languageSpinner.isEnabled());

        ranking.findViewById(R.id.game_ranking_exit).performClick();
        assertTrue(ranking.isFinishing());
    }
}
