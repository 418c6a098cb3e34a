/*
 * Shows the end of a local game from the extras GameActivity sends: the single score for one
 * player, or the winner and the other players' scores for several. It also reports the finish to
 * the analytics tracker and counts result screens across instances to load an interstitial.
 * Replay, exit, share and score submission go through listeners given this activity. Share and
 * submit stay visible only for one player, and submit also needs a score that qualifies.
 */
package com.alvenor.voicesoflol;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.alvenor.voicesoflol.util.AdHelper;
import com.alvenor.voicesoflol.util.SoundConstants;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GameResultActivity extends AppCompatActivity {

	/** The amount of players */
	int playerCount;

	/** The game mode */
	int gameMode;

	/** The language the game was played in */
	int language;

	/** The score or points, if multi player, of each player */
	int[] scores;

	/** Indicates if the game was played without the timer */
	boolean noTimer;

	/** Indicates if skin champion answers were left out */
	boolean noSkins;

	/** Counts the instantiations of this activity to show an interstitial every 4 games */
	private static int interstitialCounter = 0;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.stay, R.anim.slide_out);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_result);

		// Get the passed extras
		if(getIntent() != null && getIntent().getExtras() != null) {
			playerCount = getIntent().getExtras().getInt("com.alvenor.voicesoflol.game_players");
			gameMode = getIntent().getExtras().getInt("com.alvenor.voicesoflol.game_mode");
			language = getIntent().getExtras().getInt("com.alvenor.voicesoflol.game_lang");
			scores = getIntent().getExtras().getIntArray("com.alvenor.voicesoflol.game_score");
			noTimer = getIntent().getExtras().getBoolean("com.alvenor.voicesoflol.game_timer");
			noSkins = getIntent().getExtras().getBoolean("com.alvenor.voicesoflol.game_skins");
		} else {
			finish();
		}

		SoundboardApplication.tracker.setScreenName("Game Result activity");
		SoundboardApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());
		// The event label carries only the first player's score, even in a multiplayer game.
		SoundboardApplication.tracker.send(new HitBuilders.EventBuilder().setCategory("GAME")
				.setAction("finish")
				.setLabel("End game (local). Language: " + language + " Players: " + playerCount
						 + " Score: " + scores[0])
				.build());

		// Load interstitial ads on every X instantiations of this activity
		if(interstitialCounter >= 3) {
			interstitialCounter = 0;
			AdHelper.loadInterstitial(this, 2, true);
		} else {
			interstitialCounter++;
		}

		if(playerCount == 1) {
			final TextView scoreText = (TextView) findViewById(R.id.game_result_score);
			scoreText.setText(String.valueOf(scores[0]));
		} else {
			findViewById(R.id.game_result_score).setVisibility(View.GONE);
			findViewById(R.id.game_result_title).setVisibility(View.GONE);

			// Process multi results
			int winningPlayer = 0;
			for(int p = 0; p < playerCount; p++) {
				if(scores[p] >= scores[winningPlayer]) winningPlayer = p;
			}

			String otherPlayers = "";
			// Every non-winner is listed in player order, one per line, numbered from 1 with its
			// score in parentheses.
			for(int p = 0; p < playerCount; p++) {
				if(p != winningPlayer) otherPlayers += getString(R.string.game_settings_player, p + 1) + " (" + scores[p] + ")\n";
			}

			TextView scoreWinner = (TextView) findViewById(R.id.game_result_score_multi_winner);
			scoreWinner.setText(getString(R.string.game_settings_player, winningPlayer + 1) + " (" + scores[winningPlayer] + ")");
			TextView scoresOthers = (TextView) findViewById(R.id.game_result_score_multi_others);
			scoresOthers.setText(otherPlayers);

			// Set views' visibility, they weren't needed for single player
			findViewById(R.id.game_result_score_multi_winner_title).setVisibility(View.VISIBLE);
			findViewById(R.id.game_result_score_multi_separator).setVisibility(View.VISIBLE);
			scoresOthers.setVisibility(View.VISIBLE);
			scoreWinner.setVisibility(View.VISIBLE);
		}


		findViewById(R.id.game_result_again_button).setOnClickListener(new ResultReplayListener(this));

		findViewById(R.id.game_result_exit_button).setOnClickListener(new ResultMainListListener(this));

		final Button shareButton = (Button) findViewById(R.id.game_result_share_button);
		final TextView shareText = (TextView) findViewById(R.id.game_result_share_text);
		final Button submitButton = (Button) findViewById(R.id.game_result_submit_button);

		if(playerCount > 1) {
			shareButton.setVisibility(View.INVISIBLE);
			shareText.setVisibility(View.INVISIBLE);
			submitButton.setVisibility(View.INVISIBLE);
		}

		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Language 0 means all locales and is tagged ALL; any other value is 1-based into
		// SoundConstants.locales, as GameActivity uses it. Submit then hides below 750. At 750 or
		// above it hides only when the stored language tag for this key equals langTag and the
		// score is under the stored record, so a score equal to the record keeps it visible.
		final String langTag = (language == 0 ? "ALL" : SoundConstants.locales[language-1]);

		// Hide submit for low scores or scores below the saved record of the same language
		if(scores[0] < 750 || (preferences.getString("game_last_score_language_" + langTag, "").equals(langTag)
							   && scores[0] < preferences.getInt("game_last_score_" + langTag, 0)))
			submitButton.setVisibility(View.INVISIBLE);

		shareButton.setOnClickListener(new ResultShareListener(this));

		submitButton.setOnClickListener(new SubmitClickListener(this, submitButton));
	}

}
