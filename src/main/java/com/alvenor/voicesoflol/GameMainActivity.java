/*
 * Shows the game's start screen: the best saved score across all locales, with that locale's
 * language label, and buttons that open game settings, close the screen or open the ranking. The
 * score is read once in onCreate from the default shared preferences, so it reflects what was
 * stored before this screen was created.
 */
package com.alvenor.voicesoflol;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.alvenor.voicesoflol.util.SoundConstants;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GameMainActivity extends AppCompatActivity {

	SharedPreferences preferences;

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
		setContentView(R.layout.activity_game_main);

		// Set analytics tracker status
		SoundboardApplication.tracker.setScreenName("Game Main activity");
		SoundboardApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());

		if(getSupportActionBar() != null)
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Each locale's score is read from game_last_score_<locale>, where -1 means none is
		// stored. Only a score strictly above the running best replaces it and makes the highscore
		// block visible, so with no score above 0 the block keeps its layout visibility, and on a
		// tie the earlier locale stays. Example: scores 1200, 900, 1500 show 1500 with the third
		// locale. The locale code also serves as the name of the string resource used for the
		// language label.
		int highScore = 0;
		for(int i = 0; i < SoundConstants.locales.length; i++) {
			if(preferences.getInt("game_last_score_" + SoundConstants.locales[i], -1) > highScore) {
				highScore = preferences.getInt("game_last_score_" + SoundConstants.locales[i], -1);
				findViewById(R.id.game_main_highscore).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.game_main_highscore_score)).setText(String.valueOf(highScore));
				((TextView) findViewById(R.id.game_main_highscore_language)).setText(getString(getResources().getIdentifier(SoundConstants.locales[i], "string", getPackageName())));
			}
		}

		((Button) findViewById(R.id.game_main_button_play)).setOnClickListener(new GameSettingsClickListener(this));
		((Button) findViewById(R.id.game_main_button_exit)).setOnClickListener(new CloseClickListener(this));
		((Button) findViewById(R.id.game_main_button_ranking)).setOnClickListener(new RankingClickListener(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

}
