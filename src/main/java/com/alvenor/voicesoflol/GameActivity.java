package com.alvenor.voicesoflol;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvenor.voicesoflol.model.ChampionData;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.alvenor.voicesoflol.model.Champion;
import com.alvenor.voicesoflol.model.DownloadState;
import com.alvenor.voicesoflol.util.AdHelper;
import com.alvenor.voicesoflol.util.SoundConstants;
import com.alvenor.voicesoflol.util.SoundPlayer;
import com.alvenor.voicesoflol.views.SoundButtonView;

import java.io.File;
import java.util.Random;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Runs one local guessing game. Game state lives in static fields, so it survives recreation of
 * this activity. initialized keeps onCreate from resetting that state, and onPause and onDestroy
 * clear it again.
 */
public class GameActivity extends AppCompatActivity {

	/** Stores the amount of players */
	private static int playerCount;

	/** Stores the chosen game mode */
	private static int gameMode;

	/** The chosen language */
	static int language;

	/** The current round, starting at 1 */
	static int round;

	/** The remaining seconds on the timer */
	static int timerSeconds;

	/** Keeps track of the current player during multi game */
	static int currentPlayer;

	/** Used to track each turn passed comparing to the playerCount value */
	private static int turnCount;

	/** Keeps the entry of the current sound's champion */
	static Champion currentEntry;

	/** The locale of the current round's sound */
	static String currentLocale;

	/** Set once the round's sound has started playing and its countdown runs */
	static boolean countdownStarted = false;

	/** Indicates if the user has already submitted the answer */
	static boolean answerSubmitted = false;

	/** Makes sure the game state is initialized only once */
	static boolean initialized = false;

	/** Keeps the state of each player */
	static DownloadState[] players;

	/** The button playing the current sound */
	static SoundButtonView soundButton;

	/** Set when the game is played without the timer */
	static boolean noTimer;

	/** Set when the game leaves skins and legacy champions out */
	static boolean noSkins;

	/** The edit text for entering the answer */
	AutoCompleteTextView answerField;

	/** The button for submitting the answer, or going to the next round */
	Button nextButton;

	/** The text used by the timer to animate the counting */
	TextView timerText;

	/** Result of the guess or passed round */
	TextView resultText;

	/** The correct answer to the current round */
	TextView answerText;

	/** The score text view */
	TextView scoreText;

	/** Shows which player is playing the current turn */
	private TextView playerScoreText;

	/** The language the current champion belongs to */
	TextView languageText;

	/** The layout for adding amount of failed tries */
	private LinearLayout failLayout;

    @Override
	protected void attachBaseContext(Context newBase) {
		// Wrapping the base context lets Calligraphy apply its custom fonts to the views inflated
		// here.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public void onBackPressed() {
		// Leaving ends the game, because onPause finishes this activity and clears its state, so
		// exiting is confirmed first. Choosing "no" only dismisses the dialog.
		new AlertDialog.Builder(this).setTitle(R.string.game_exit_title)
				.setMessage(R.string.game_exit_msg)
				.setPositiveButton(android.R.string.yes, new ExitDialogListener(this))
				.setNegativeButton(android.R.string.no, null).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflate the game's main layout
		setContentView(R.layout.activity_game);

		// Set analytics tracker status
		SoundboardApplication.tracker.setScreenName("Game activity");
		SoundboardApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());

		// Get the passed extras
		if(getIntent() != null && getIntent().getExtras() != null) {
			playerCount = getIntent().getExtras().getInt("com.alvenor.voicesoflol.game_players");
			gameMode = getIntent().getExtras().getInt("com.alvenor.voicesoflol.game_mode");
			language = getIntent().getExtras().getInt("com.alvenor.voicesoflol.game_lang");
			noTimer = getIntent().getExtras().getBoolean("com.alvenor.voicesoflol.game_timer");
			noSkins = getIntent().getExtras().getBoolean("com.alvenor.voicesoflol.game_skins");
		} else {
			finish();
		}

		// Load in-game banner
		if(SoundConstants.bannerAdsEnabled)
			AdHelper.loadBanner(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", (AdView) findViewById(R.id.game_ad_banner));

		// Initialize global static values
		if(!initialized) {
			// On the first start only, the game begins at round 1 with a 15-second timer and one
			// state per player, indexed 0 to playerCount-1.
			currentPlayer = 0;
			round = 1;
			timerSeconds = 15;
			turnCount = 0;
			countdownStarted = false;
			answerSubmitted = false;
			// The array is sized from the extras read above, so playerCount must be set before
			// this point.
			players = new DownloadState[playerCount];
			for(int i = 0; i < playerCount; i++) players[i] = new DownloadState(i);
			new SoundPlayer().play(this, R.raw.sfx_game_start);
		}

		// Find text fields and initialize the search bar
		answerField = (AutoCompleteTextView) findViewById(R.id.game_answer_field);
		@SuppressWarnings("ConstantConditions")
		ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, ChampionData.getAnswerNames(noSkins));
		answerField.setAdapter(adapter);
		answerField.setOnItemClickListener(new HideKeyboardOnItemClickListener(this));
		nextButton = (Button) findViewById(R.id.game_next_button);
		TextView answerClear = (TextView) findViewById(R.id.game_answer_clear);
		answerField.addTextChangedListener(new SearchTextWatcher(this, answerClear));
		answerClear.setOnClickListener(new ClearAnswerListener(this));

		timerText = (TextView) findViewById(R.id.game_info_timer);
		soundButton = (SoundButtonView) findViewById(R.id.game_sound_button);
		resultText = (TextView) findViewById(R.id.game_info_answer_result);
		answerText = (TextView) findViewById(R.id.game_info_answer);
		languageText = (TextView) findViewById(R.id.game_info_answer_lang);
		failLayout = (LinearLayout) findViewById(R.id.game_info_fail_layout);

		scoreText = (TextView) findViewById(R.id.game_info_score);
		scoreText.setText("0");
		playerScoreText = (TextView) findViewById(R.id.game_info_player_score);
		// The current player's label is only shown when more than one player takes part.
		if(playerCount > 1) playerScoreText.setVisibility(View.VISIBLE);

		nextButton.setOnClickListener(new AnswerCheckListener(this, answerClear));

		// startRound runs before initialized is set, and only on the first creation, so a
		// recreated activity keeps the running round.
		if(!initialized) {
			startRound();
			initialized = true;
		}
	}

	/**
	 * Ends the game when max turns are played
	 * @return true if the game ends
	 */
	private boolean endGameIfNeeded() {
		// Counts the turns checked since the last startRound call. The game ends once more than
		// playerCount turns are counted.
		turnCount++;
		boolean endGame = false;

		if(turnCount > playerCount) {
			endGame = true;
			new SoundPlayer().play(this, R.raw.sfx_game_end);

			// Scores are copied in player order, so index p of game_score belongs to player p+1 on
			// the result screen.
			int[] playerScore = new int[playerCount];
			for(int i = 0; i < players.length; i++) playerScore[i] = players[i].getScore();

			// Mode, language, player count, timer and skins settings go to the result screen along
			// with the scores.
			Intent endIntent = new Intent(this, GameResultActivity.class);
			endIntent.putExtra("com.alvenor.voicesoflol.game_mode", gameMode);
			endIntent.putExtra("com.alvenor.voicesoflol.game_lang", language);
			endIntent.putExtra("com.alvenor.voicesoflol.game_players", playerCount);
			endIntent.putExtra("com.alvenor.voicesoflol.game_score", playerScore);
			endIntent.putExtra("com.alvenor.voicesoflol.game_timer", noTimer);
			endIntent.putExtra("com.alvenor.voicesoflol.game_skins", noSkins);
			// The result screen is started before finish() so that the slide-in transition plays
			// over this one.
			startActivity(endIntent);
			overridePendingTransition(R.anim.slide_in, R.anim.stay);
			finish();
		} else {
			// Skip the current player if it can't play anymore
			for(DownloadState state : players) {
				if(state.getPosition() == currentPlayer && !state.canRetry()) {
					advancePlayer();
					return endGameIfNeeded();
				}
			}
		}
		return endGame;
	}

	/**
	 * Sets the next champion to be guessed
	 */
	final void startRound() {
		/* Reset round variables */
		timerSeconds = 15; // Reset timer
		answerField.setEnabled(true); // Enable answer keyboard input
		answerField.setText(""); // Reset previous text
		answerSubmitted = false;
		countdownStarted = false;
		// Turn counting restarts every round, before the end-of-game check.
		turnCount = 0;
		nextButton.setVisibility(View.INVISIBLE);
		nextButton.setText(getString(R.string.game_answer_check));

		// When the game ends here the activity is already finishing, so the round is not set up.
		if(endGameIfNeeded()) return;
		if(playerCount > 1) {
			// Players are shown 1-based, so index 0 reads as player 1.
			playerScoreText.setText(getString(R.string.game_settings_player, players[currentPlayer].getPosition()+1));
			scoreText.setText(String.valueOf(players[currentPlayer].getScore()));
		}

		// Clear the fail layout and redraw the amount of fails
		failLayout.removeAllViews();
		// Draws one fail marker per failed round of the current player.
		for(int f = 0; f < players[currentPlayer].getFails(); f++) addFailView();

		if(resultText.getVisibility() == View.VISIBLE) resultText.setVisibility(View.GONE); // Remove previous result
		if(answerText.getVisibility() == View.VISIBLE) answerText.setVisibility(View.GONE); // Remove previous answer
		if(languageText.getVisibility() == View.VISIBLE) languageText.setVisibility(View.GONE); // Remove previous language
		if(noTimer || timerText.getVisibility() == View.VISIBLE) timerText.setVisibility(View.INVISIBLE); // Hide timer

		// Pick a locale, then a random champion that has it
		if(language == 0) {
			// Language 0 picks a random locale each round. Any other value always uses
			// locales[language-1].
			do {
				// Pick a random locale
				currentLocale = SoundConstants.locales[new Random().nextInt(SoundConstants.locales.length)];
				try {
					// Lookups that throw are ignored and the draw repeats. The loop ends only on a
					// champion that has clips in the picked locale, has a standard category and
					// at least 3 categories, and, with noSkins set, is not a skin or legacy
					// entry.
					currentEntry = ChampionData.readChampion(this, ChampionData.champions.get(new Random().nextInt(ChampionData.champions.size())).getCodename());
				} catch (Exception ignored) {}
			} while(currentEntry == null
					|| !currentEntry.hasLanguage(currentLocale)
					|| !currentEntry.hasStandardCategory()
					|| currentEntry.getCategories().size() < 3
					|| (noSkins && currentEntry.isSkinOrLegacy()));
		} else {
			do {
				// Use the chosen locale
				currentLocale = SoundConstants.locales[language-1];
				try {
					currentEntry = ChampionData.readChampion(this, ChampionData.champions.get(new Random().nextInt(ChampionData.champions.size())).getCodename());
				} catch (Exception ignored) {}
			} while(currentEntry == null
					|| !currentEntry.hasLanguage(currentLocale)
					|| !currentEntry.hasStandardCategory()
					|| currentEntry.getCategories().size() < 3
					|| (noSkins && currentEntry.isSkinOrLegacy()));
		}

		// Sound files are read from <path>/<locale>/<codename>/<voice>. The path defaults to a
		// "Voices of LoL" folder on external storage.
		final String mainAudioPath = PreferenceManager.getDefaultSharedPreferences(this)
				.getString("PREF_STORAGE_PATH", Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator+"Voices of LoL");
		String randomVoice = currentEntry.pickRandomVoice();
		File randomSoundFile = new File(mainAudioPath + File.separator + currentLocale + File.separator +
				currentEntry.getCodename() + File.separator + randomVoice);

		// Update button highlighting
		soundButton.setDownloaded(randomSoundFile.exists());
		soundButton.invalidate();

		soundButton.setOnClickListener(new DownloadClickListener(this, randomSoundFile, randomVoice));
		// Each round starts its countdown on a separate thread.
		new Thread(new CountdownRunnable(this)).start();
	}

	/**
	 * Adds a view marking one failed try
	 */
	final void addFailView() {
		View fail = LayoutInflater.from(this).inflate(R.layout.view_game_fail, null);
		failLayout.addView(fail);
	}

	/**
	 * Sets the next player to be picked
	 */
	static void advancePlayer() {
		// Wraps to the first player after the last one. With 3 players the order is 0, 1, 2, 0;
		// with one player it stays at 0.
		if(currentPlayer >= playerCount-1) currentPlayer = 0;
		else currentPlayer++;
	}

	@Override
	protected void onPause() {
		// Leaving the screen ends the game. The static state is reset so the next launch starts
		// fresh, and timerSeconds is set to -1, outside the 0 to 15 range a round uses.
		initialized = false;
		countdownStarted = false;
		timerSeconds = -1;
		finish();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Clears the same static state as onPause, so a later launch initializes again.
		initialized = false;
		countdownStarted = false;
		timerSeconds = -1;
		super.onDestroy();
	}
}
