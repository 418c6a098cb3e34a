/*
 * Shows the favourite clips grouped by champion. getFavorites folds the stored favourites from
 * ChampionData into one ChampionGroup per codename, and CategoryListAdapter renders them, with an
 * empty view standing in when there are none. The clear menu item is hidden when there are no
 * favourites, and it asks for confirmation before ClearFavoritesListener runs. Back and Up both
 * leave with a slide-out transition.
 */
package com.alvenor.voicesoflol;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.alvenor.voicesoflol.model.ChampionData;
import com.google.android.gms.analytics.HitBuilders;
import com.alvenor.voicesoflol.model.ChampionGroup;
import com.alvenor.voicesoflol.model.ChampionMeta;
import com.alvenor.voicesoflol.ui.CategoryListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The favourite clips, one row a champion, played or downloaded like on the champion screen.
 */
public class FavoritesActivity extends AppCompatActivity {

	/** The list of champion rows */
	ListView listView;

	/** The menu item clearing the favourites, shown while there are some */
	MenuItem clearMenuItem;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	public void onBackPressed() {
		finish();
		// overridePendingTransition applies to the finish() just before it, so the stay and
		// slide-out pair replaces the default exit animation.
		overridePendingTransition(R.anim.stay, R.anim.slide_out);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favorites);

		SoundboardApplication.tracker.setScreenName("Favorites activity");
		SoundboardApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());

		// The action bar can be null when the theme has none, so Up is only enabled when it
		// exists.
		if (getSupportActionBar() != null) getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		listView = (ListView) findViewById(R.id.favorites_list);
		listView.setEmptyView(findViewById(R.id.favorites_empty));
		listView.setAdapter(new CategoryListAdapter(this, getFavorites()));
	}

	/**
	 * @return One group a champion, in the order of its first favourite, with its clips in the order
	 * they were added
	 */
	ArrayList<ChampionGroup> getFavorites() {
		ArrayList<ChampionGroup> groups = new ArrayList<>();
		// The map finds a champion's group by codename, while the list keeps the order in which
		// each champion first appears. For example, favourites A1, B1, A2 give the groups [A: A1,
		// A2] and [B: B1].
		HashMap<String, ChampionGroup> byChampion = new HashMap<>();
		for (ChampionMeta clip : ChampionData.getFavorites(this)) {
			ChampionGroup group = byChampion.get(clip.getCodename());
			if (group == null) {
				group = new ChampionGroup();
				group.setName(ChampionData.getChampion(this, clip.getCodename()).getName());
				byChampion.put(clip.getCodename(), group);
				groups.add(group);
			}
			group.addMember(clip);
		}
		return groups;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.favorites, menu);
		clearMenuItem = menu.findItem(R.id.menu_favorites_clear);
		// Visibility is worked out only when the menu is built, from whether any favourites are
		// stored.
		clearMenuItem.setVisible(!ChampionData.getFavorites(this).isEmpty());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
			case R.id.menu_favorites_clear:
				new AlertDialog.Builder(this)
						.setTitle(R.string.favorites_clear)
						.setMessage(R.string.favorites_clear_confirm)
						.setPositiveButton(android.R.string.ok, new ClearFavoritesListener(this))
						.setNegativeButton(android.R.string.cancel, null)
						.show();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
