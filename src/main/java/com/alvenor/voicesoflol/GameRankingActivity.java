/*
 * Shows the ranking screen, where a spinner chooses which ladder is listed. The ladder list,
 * spinner and loading text are package-visible fields, and the spinner listener is given this
 * activity. The spinner holds string resource names rather than display text, and the localizing
 * adapter receives those names.
 */
package com.alvenor.voicesoflol;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.alvenor.voicesoflol.ui.LocalizedStringAdapter;
import com.alvenor.voicesoflol.util.SoundConstants;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GameRankingActivity extends AppCompatActivity {

	/** The list to contain the ladder items */
	ListView ladderList;

	/** Spinner to select the desired language to display */
	Spinner languageSpinner;

	/** The loading text view */
	TextView loadingText;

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
		setContentView(R.layout.activity_game_ranking);

		SoundboardApplication.tracker.setScreenName("Game Ranking activity");
		SoundboardApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());

		if(getSupportActionBar() != null) getSupportActionBar().setDefaultDisplayHomeAsUpEnabled(true);

		ladderList = (ListView) findViewById(R.id.game_ranking_ladder);
		languageSpinner = (Spinner) findViewById(R.id.game_ranking_language);
		loadingText = (TextView) findViewById(R.id.game_ranking_loading);

		// Set up spinner data: the first two entries are reserved for the "Global" and "All" options
		@SuppressWarnings("ConstantConditions")
		String[] localesArray = new String[SoundConstants.locales.length+2];
		localesArray[0] = "game_ranking_global"; // Global
		localesArray[1] = "game_settings_languages_all"; // Local All Random
		// Locales are copied after the two fixed entries, so any spinner position p of 2 or more
		// stands for locales[p-2]. For example, 5 locales give a 7-entry array.
		System.arraycopy(SoundConstants.locales, 0, localesArray, 2, SoundConstants.locales.length);
		ArrayAdapter adapter = new LocalizedStringAdapter(this, android.R.layout.simple_spinner_dropdown_item, localesArray);
		languageSpinner.setAdapter(adapter);
		languageSpinner.setOnItemSelectedListener(new RankingSpinnerListener(this));
		// Position 0, the global ladder, is the starting choice.
		languageSpinner.setSelection(0);

		findViewById(R.id.game_ranking_exit).setOnClickListener(new GameRankingCloseListener(this));
	}


	@Override
	 public boolean onOptionsItemSelected(MenuItem item) {
		 // The action bar's up button takes the same path as the back key, finishing with the
		 // slide-out animation.
		 if(item.getItemId() == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	 }
}
