package com.alvenor.voicesoflol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.alvenor.voicesoflol.util.AdHelper;
import com.alvenor.voicesoflol.util.BottomBar;
import com.alvenor.voicesoflol.util.SoundConstants;
import com.alvenor.voicesoflol.views.ChangelogDialog;
import com.alvenor.voicesoflol.views.FeedbackDialog;

import java.util.Calendar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainListActivity extends AppCompatActivity {

	/** The grid view for holding the champions */
	GridView championGrid;

	/** Holds the adView reference for being able to pause, resume and destroy with the activity lifecycle */
	private AdView adView;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_list);
		championGrid = (GridView) findViewById(R.id.main_list);
		SoundboardApplication.tracker.setScreenName("Champion list activity");
		SoundboardApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());

		new ChampionListLoadTask(this).execute(this);
		new ChangelogDialog(this).showChangelog();

		if(SoundConstants.bannerAdsEnabled) {
			// With a null container the banner comes back unattached and is added to the main
			// layout here. adView only exists when bannerAdsEnabled is set, so every later use checks
			// the same flag.
			adView = AdHelper.loadBanner(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", null);
			LinearLayout mainLayout = (LinearLayout) findViewById(R.id.main_container_layout);
			if(mainLayout != null) mainLayout.addView(adView);
		}

		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Check if popup should appear
        try {
            // feedback_status -1 stops all popups, and any error below also sets -1 for good. A
            // missing value (-2) marks the first run, and values of 2 or more show the popup. Any
            // other value holds the days since last_popup_day.
            if(preferences.getInt("feedback_status", -2) != -1) {
                if(preferences.getInt("feedback_status", -2) <= -2) { // First time running app
                    preferences.edit().putInt("feedback_status", 0).apply();
                    preferences.edit().putInt("last_popup_day", Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).apply();
                } else if(preferences.getInt("feedback_status", -2) >= 2) { // Show the feedback popup
                    new FeedbackDialog(this).show();
                    preferences.edit().putInt("last_popup_day", Calendar.getInstance().get(Calendar.DAY_OF_YEAR)).apply();
                } else { // Count the days since the last popup
                    // For example, a last popup on day 100 and a launch on day 102 store 2, so the
                    // next launch shows the popup.
                    preferences.edit().putInt("feedback_status", Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - preferences.getInt("last_popup_day", 0)).apply();
                }
            }
        } catch(Exception ignored) {preferences.edit().putInt("feedback_status", -1).apply();}

		BottomBar.showUpdateDialog(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);

		final MenuItem searchItem = menu.findItem(R.id.menu_main_search);
		final SearchView searchView = (SearchView) searchItem.getActionView();
		searchView.setOnQueryTextListener(new MainListSearchListener(this));

		return true;
	}

	@Override
	@SuppressLint("InlinedApi")
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean returnValue = true;
		Intent intent;
		switch (item.getItemId()) {
			case R.id.menu_main_favorites:
				intent = new Intent(this, FavoritesActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in, R.anim.stay);
				break;
			case R.id.menu_main_settings:
				intent = new Intent(this, SettingsActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in, R.anim.stay);
				break;
			case R.id.menu_main_game:
				intent = new Intent(this, GameMainActivity.class);
				startActivity(intent);
				overridePendingTransition(R.anim.slide_in, R.anim.stay);
				break;
			default:
				// Unhandled items return false so that other handlers can take them.
				returnValue = false;
		}
		return returnValue;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(SoundConstants.bannerAdsEnabled) adView.destroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if(SoundConstants.bannerAdsEnabled) adView.pause();
	}

	@Override
	protected void onResume() {
		if(SoundConstants.bannerAdsEnabled) adView.resume();
		// When resumeAdsEnabled is set, each resume counts toward an interstitial. Reaching
		// adCounterLimit loads one and restarts the count.
		if(SoundConstants.resumeAdsEnabled) AdHelper.adCounter++;
		if(SoundConstants.resumeAdsEnabled && AdHelper.adCounter >= AdHelper.adCounterLimit) {
			// Show an interstitial once enough resumes were counted
			AdHelper.loadInterstitial(this, 1, true);
			AdHelper.adCounter = 0;
		}
		super.onResume();
	}

}
