/*
 * Robolectric tests for the guess-the-champion game: the menu and its settings dialog, and
 * GameActivity's rounds. Those rounds cover drawing a clip, downloading and playing it, checking
 * answers, scoring, turns between players and quitting. GameActivity keeps its game state in
 * static fields (currentEntry, players, language, timerSeconds, noTimer, noSkins, initialized…).
 * The tests read and set these directly, so startGame and tearDown reset the ones that would leak
 * between tests. andWait joins the countdown threads a round starts, so a test can change the
 * statics afterwards without a thread still reading them. text, click, find and shows are also
 * used by GameResultTest.
 */
package com.alvenor.voicesoflol;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.alvenor.voicesoflol.views.SoundButtonView;
import com.alvenor.voicesoflol.model.ChampionData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        ChampionData.getChampion(app, "aldric"); // loads the list, as the champion list screen does before the game
    }

    @After
    public void tearDown() {
        GameActivity.timerSeconds = -1; // ends any countdown thread
    }

    /** Starts a game as the menu's dialog does; timerOff keeps the countdown thread from running. */
    static GameActivity startGame(int language, int players, boolean timerOff, boolean skins) {
        // Clears the static flag an earlier game left set, so each call builds a game from a fresh
        // start.
        GameActivity.initialized = false;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra("com.alvenor.voicesoflol.game_mode", 0)
                .putExtra("com.alvenor.voicesoflol.game_lang", language)
                .putExtra("com.alvenor.voicesoflol.game_players", players)
                .putExtra("com.alvenor.voicesoflol.game_timer", timerOff)
                .putExtra("com.alvenor.voicesoflol.game_skins", skins);
        // A one-element array, because the lambda cannot assign a local variable.
        GameActivity[] game = new GameActivity[1];
        // setup() starts the first round and its countdown thread, which andWait joins.
        andWait(() -> game[0] = Robolectric.buildActivity(GameActivity.class, intent).setup().get());
        return game[0];
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(DialogInterface dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // The dialog's button only posts the click, so the main looper must run before the result
        // can be checked.
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
    }

    static View find(View view, Predicate<View> match) {
        // Depth-first, checking a view before its children. It returns the first match or null; a
        // view that is not a ViewGroup has no children to search.
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }

    /** True once a snackbar (or any text view) of the screen shows the text. */
    static boolean shows(View root, String text) {
        return find(root, view -> view instanceof TextView && text.equals(((TextView) view).getText().toString())) != null;
    }

    private static void answer(GameActivity game, String name) {
        game.answerField.setText(name);
        game.nextButton.performClick();
    }

    /**
     * Runs the action and waits for the threads it started: a round's countdown returns at once while the
     * timer is off, and once it has, a test may switch GameActivity.noTimer without the thread seeing it.
     */
    private static void andWait(Runnable action) {
        // Snapshot of the threads alive before the action, so only threads it started are joined.
        Set<Thread> running = Thread.getAllStackTraces().keySet();
        action.run();
        for (Thread thread : Thread.getAllStackTraces().keySet())
            if (!running.contains(thread) && thread.getName().startsWith("Thread-")) try {
                thread.join(2000);
            } catch (InterruptedException e) {
                // An interrupted wait fails the test instead of going on with a thread still
                // running.
                throw new AssertionError(e);
            }
    }

    private static void nextRound(GameActivity game) {
        andWait(game.nextButton::performClick);
    }

    private static int fails(GameActivity game) {
        // The fail layout holds one child view per fail mark.
        return ((ViewGroup) game.findViewById(R.id.game_info_fail_layout)).getChildCount();
    }

    @Test
    public void menuShowsBestScoreAndTheSettingsDialogRemembersTheChoice() {
        // Two stored bests: the menu shows the higher one, 1200, with its language's name.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("game_last_score_de_DE", 800)
                .putInt("game_last_score_ja_JP", 1200).apply();
        GameMainActivity menu = Robolectric.buildActivity(GameMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, menu.findViewById(R.id.game_main_highscore).getVisibility());
        assertEquals("1200", text(menu, R.id.game_main_highscore_score));
        assertEquals("Japanese", text(menu, R.id.game_main_highscore_language)); // the last locale counts too

        menu.findViewById(R.id.game_main_button_play).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Spinner languages = dialog.findViewById(R.id.game_dialog_languages_spinner);
        NumberPicker players = dialog.findViewById(R.id.game_dialog_players_spinner);
        // 18 entries, with "All languages" first; players range from 1 to 5.
        assertEquals(18, languages.getCount());
        assertEquals("All languages", languages.getItemAtPosition(0));
        assertEquals(1, players.getMinValue());
        assertEquals(5, players.getMaxValue());
        languages.setSelection(3);
        players.setValue(4);
        ((CheckBox) dialog.findViewById(R.id.game_dialog_time)).setChecked(true);
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        Intent game = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(3, game.getIntExtra("com.alvenor.voicesoflol.game_lang", -1));
        assertEquals(4, game.getIntExtra("com.alvenor.voicesoflol.game_players", -1));
        assertTrue(game.getBooleanExtra("com.alvenor.voicesoflol.game_timer", false));
        assertFalse(game.getBooleanExtra("com.alvenor.voicesoflol.game_skins", true));

        // Opening the dialog again restores every choice made above.
        menu.findViewById(R.id.game_main_button_play).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, ((Spinner) dialog.findViewById(R.id.game_dialog_languages_spinner)).getSelectedItemPosition());
        assertEquals(4, ((NumberPicker) dialog.findViewById(R.id.game_dialog_players_spinner)).getValue());
        assertTrue(((CheckBox) dialog.findViewById(R.id.game_dialog_time)).isChecked());
        assertFalse(((CheckBox) dialog.findViewById(R.id.game_dialog_skins)).isChecked());

        menu.findViewById(R.id.game_main_button_ranking).performClick();
        assertEquals(GameRankingActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.game_main_button_exit).performClick();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void roundDrawsAClipOfTheLanguageThatDownloadsThenPlays() throws Exception {
        GameActivity game = startGame(7, 1, true, false); // fr_FR: only brisa speaks it
        assertEquals("fr_FR", GameActivity.currentLocale);
        assertEquals("brisa", GameActivity.currentEntry.getCodename());
        SoundButtonView button = GameActivity.soundButton;
        assertFalse(button.isDownloaded());

        // Without storage permission the button opens an explanation dialog first; confirming it
        // asks for the permission.
        button.performClick(); // no storage permission yet: explained, then asked for
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(103, shadowOf(game).getLastRequestedPermission().requestCode);

        AppTestSupport.grantStorage();
        button.performClick();
        AppTestSupport.await(() -> button.isDownloaded() && !button.isLoading());
        // The download lands under external storage in "Voices of LoL/fr_FR/brisa". Its size
        // matches the file the test server serves from AppTestSupport.DATA.
        File[] clips = new File(Environment.getExternalStorageDirectory(), "Voices of LoL/fr_FR/brisa").listFiles();
        assertEquals(1, clips.length);
        assertEquals(new File(AppTestSupport.DATA, "clips/fr_FR/brisa/" + clips[0].getName()).length(), clips[0].length());
        assertFalse(button.isPlaying()); // a download doesn't play

        button.performClick();
        // The button counts as playing at once, while the player only starts once its source is
        // ready, hence the wait.
        assertTrue(button.isPlaying());
        AppTestSupport.await(() -> button.player.isPlaying());
        button.performClick();
        assertFalse(button.isPlaying());
    }

    @Test
    public void clipDownloadReportsAMissingClipAndNoConnection() {
        AppTestSupport.grantStorage();
        GameActivity game = startGame(1, 1, true, false);
        // Swaps in mirelle and asks for a file the server lacks, which gives "not available" and
        // leaves the button neither loading nor downloaded.
        GameActivity.currentEntry = ChampionData.readChampion(game, "mirelle");
        File missing = new File(Environment.getExternalStorageDirectory(), "Voices of LoL/en_GB/mirelle/missing_1.ogg");
        new DownloadClickListener(game, missing, "missing_1.ogg").onClick(GameActivity.soundButton);
        View root = game.getWindow().getDecorView();
        AppTestSupport.await(() -> shows(root, "This sound is not available"));
        assertFalse(GameActivity.soundButton.isLoading() || GameActivity.soundButton.isDownloaded());

        GameActivity other = startGame(1, 1, true, false);
        AppTestSupport.backendDown();
        // With the backend down and the fallback property aimed at the same service, and
        // downloadUrl cleared, the click reports that there is no connection. The property is
        // cleared afterwards so later tests don't see it.
        System.setProperty("vol.service.fallback", System.getProperty("vol.service.url"));
        SoundboardApplication.downloadUrl = null;
        GameActivity.soundButton.performClick();
        AppTestSupport.await(() -> shows(other.getWindow().getDecorView(), "No internet connection"));
        System.clearProperty("vol.service.fallback");
    }

    @Test
    public void drawReachesTheLastChampionAndTheSkinsSwitchMatchesTheAnswerList() {
        for (boolean noSkins : new boolean[] {false, true}) {
            GameActivity game = startGame(1, 1, true, noSkins); // en_GB: every champion speaks it
            Set<String> drawn = new HashSet<>();
            // 120 draws are enough in practice to reach the list's last champion, which the first
            // assertion checks.
            for (int i = 0; i < 120; i++) {
                game.startRound();
                drawn.add(GameActivity.currentEntry.getCodename());
            }
            List<String> offered = new ArrayList<>();
            ListAdapter names = game.answerField.getAdapter();
            for (int i = 0; i < names.getCount(); i++) offered.add((String) names.getItem(i));

            assertTrue(drawn.contains("mirelle")); // the list's last champion
            // Skin entries such as aldric_skin are drawn, and offered as answers, only while skins
            // are on.
            assertEquals(!noSkins, drawn.contains("aldric_skin"));
            assertEquals(!noSkins, offered.contains("Frost Aldric"));
            assertTrue(offered.containsAll(Arrays.asList("Aldric", "Brisa", "Corvath", "Mirelle")));
        }
    }

    @Test
    public void rightWrongAndTimedOutAnswersScoreMarkFailsAndMoveOn() {
        GameActivity game = startGame(1, 1, true, false);
        // The answer is matched regardless of case. With language 1, the timer off and skins on, a
        // correct answer is worth 280.
        answer(game, GameActivity.currentEntry.getName().toUpperCase());
        assertEquals("Correct!", game.resultText.getText().toString());
        assertEquals("280", game.scoreText.getText().toString());
        assertEquals(0, fails(game));

        game.nextButton.performClick();
        assertTrue(game.answerField.isEnabled());
        assertEquals(View.GONE, game.resultText.getVisibility());
        answer(game, "Nobody");
        assertEquals("Wrong!", game.resultText.getText().toString());
        // A wrong answer reveals the right name and adds a fail without changing the score.
        assertEquals(GameActivity.currentEntry.getName(), game.answerText.getText().toString());
        assertEquals("280", game.scoreText.getText().toString());
        assertEquals(1, fails(game));

        nextRound(game);
        // The fail row is redrawn from the player's count, not cleared.
        assertEquals(1, fails(game)); // redrawn for the new round
        GameActivity.noTimer = false; // the countdown's last second, run here instead of on its thread
        GameActivity.countdownStarted = true;
        GameActivity.timerSeconds = 1;
        new CountdownRunnable(game).run();
        // Switches the timer back off so the next round's countdown thread returns at once.
        GameActivity.noTimer = true;
        assertEquals("Time is up!", game.resultText.getText().toString());
        assertEquals(2, fails(game));
        assertEquals(2, GameActivity.players[0].getFails());
        assertFalse(game.answerField.isEnabled());
        // Running out of time ends the round like a wrong answer: answers are locked and Next is
        // offered.
        assertEquals(View.VISIBLE, game.nextButton.getVisibility());

        game.nextButton.performClick();
        // The next round clears the submitted flag, but the fail count carries over.
        assertFalse(GameActivity.answerSubmitted);
        assertEquals(2, fails(game));
    }

    private static int score(GameActivity game, int language, boolean timerOff, boolean skins, int secondsLeft) {
        // Sets the round's scoring inputs straight into the statics, then always answers with the
        // right name. The returned value is the points for that one answer.
        GameActivity.language = language;
        GameActivity.noTimer = timerOff;
        GameActivity.noSkins = skins;
        GameActivity.timerSeconds = secondsLeft;
        int before = GameActivity.players[0].getScore();
        answer(game, GameActivity.currentEntry.getName());
        // Restored before nextRound so the new round's countdown thread returns at once.
        GameActivity.noTimer = true;
        nextRound(game);
        return GameActivity.players[0].getScore() - before;
    }

    @Test
    public void scoringFavoursAllLanguagesAddsBonusesAndCostsTenPointsASecond() {
        GameActivity game = startGame(1, 1, true, false);
        // Worked values: one language with the timer off and skins on gives 280. All languages
        // adds 50 (330) and skins off adds 20 (300). With the timer on, a round is worth 200 less
        // 10 per second taken, so 5 seconds taken gives 150, or 200 with all languages.
        assertEquals(330, score(game, 0, true, false, 0));
        assertEquals(300, score(game, 1, true, true, 0));
        assertEquals(150, score(game, 1, false, false, 10)); // 5 seconds taken
        assertEquals(200, score(game, 0, false, false, 10));
        assertEquals(100, score(game, 0, false, false, 4)); // under 5 seconds left counts as 15 taken
        assertEquals(70, score(game, 1, false, true, 3));
    }

    @Test
    public void playersTakeTurnsUntilOutOfTriesThenTheResultGetsEveryScore() {
        // Language 3, two players, timer and skins both off. Three wrong answers end player 1's
        // turns and pass play to player 2, whose fail row starts empty.
        GameActivity game = startGame(3, 2, true, true);
        assertEquals("Player 1", text(game, R.id.game_info_player_score));
        for (int i = 0; i < 3; i++) {
            answer(game, "Nobody");
            game.nextButton.performClick();
        }
        assertEquals("Player 2", text(game, R.id.game_info_player_score));
        assertEquals(0, fails(game));
        answer(game, GameActivity.currentEntry.getName());
        assertEquals("300", game.scoreText.getText().toString());
        for (int i = 0; i < 3; i++) {
            game.nextButton.performClick();
            answer(game, "Nobody");
            // Player 1 has no tries left, so player 2 keeps playing until out of tries too.
            assertEquals("Player 2", text(game, R.id.game_info_player_score)); // player 1 is skipped
        }
        game.nextButton.performClick();

        assertTrue(game.isFinishing());
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(GameResultActivity.class.getName(), result.getComponent().getClassName());
        // Scores are listed in player order, and the other settings are passed on for replay.
        assertArrayEquals(new int[] {0, 300}, result.getIntArrayExtra("com.alvenor.voicesoflol.game_score"));
        assertEquals(2, result.getIntExtra("com.alvenor.voicesoflol.game_players", 0));
        assertEquals(3, result.getIntExtra("com.alvenor.voicesoflol.game_lang", 0));
        assertEquals(0, result.getIntExtra("com.alvenor.voicesoflol.game_mode", -1));
        assertTrue(result.getBooleanExtra("com.alvenor.voicesoflol.game_timer", false));
        assertTrue(result.getBooleanExtra("com.alvenor.voicesoflol.game_skins", false));
        assertNull(shadowOf(game).getNextStartedActivity()); // the result opens once
    }

    @Test
    public void exitDialogEndsTheGame() {
        GameActivity game = startGame(0, 1, true, false);
        // Back only asks for confirmation; the game ends, and its static flag is cleared, once the
        // dialog is confirmed.
        game.onBackPressed();
        assertFalse(game.isFinishing());
        click(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(game.isFinishing());
        assertFalse(GameActivity.initialized);
    }
}
