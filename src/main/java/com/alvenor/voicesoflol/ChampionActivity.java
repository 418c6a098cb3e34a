package com.alvenor.voicesoflol;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.alvenor.voicesoflol.model.ChampionData;
import com.google.android.gms.analytics.HitBuilders;
import com.alvenor.voicesoflol.model.Champion;
import com.alvenor.voicesoflol.ui.ChampionCategoryAdapter;
import com.alvenor.voicesoflol.ui.LocalizedStringAdapter;
import com.alvenor.voicesoflol.util.BottomBar;
import com.alvenor.voicesoflol.views.CircleButtonBuilder;

import java.util.HashMap;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Shows one champion: its image, a spinner of its languages and its clips grouped by category. The
 * header collapses once the list is scrolled, and a floating button downloads every missing clip.
 */
public class ChampionActivity extends AppCompatActivity
		implements AdapterView.OnItemSelectedListener, AbsListView.OnScrollListener {

	/** The app's preferences */
	static SharedPreferences preferences;

	/** The language whose clips are shown */
	static String language;

	/** The champion shown, read anew for this screen */
	static Champion champion;

	/** The header: the toolbar over the image container */
	Toolbar toolbar;
	View championPanel;
	View container;
	ImageView championImage;

	/** The strip that grows under the header once it has collapsed */
	View animatedView;

	Spinner languageSpinner;

	/** The row over the clip list, with the delete button */
	View soundPanel;

	ListView soundList;

	BottomBar bottomBar;

	/** The clip list of each language shown since the last reload */
	final HashMap<String, ChampionCategoryAdapter> soundCache = new HashMap<>();

	ChampionSoundManager soundManager;

	/** The running download of every missing clip, if any */
	SoundDownloadTask downloadTask;

	/** Whether the header has collapsed */
	private boolean collapsed;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_champion);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		champion = ChampionData.readChampion(this, getIntent().getStringExtra("com.alvenor.voicesoflol.champion_codename"));
		language = champion.getLanguages()[0];

		SoundboardApplication.tracker.setScreenName("Champion activity");
		SoundboardApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());

		toolbar = (Toolbar) findViewById(R.id.champ_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setTitle(champion.getName());

		championPanel = findViewById(R.id.champ_panel);
		container = findViewById(R.id.champ_container);
		championImage = (ImageView) findViewById(R.id.champ_image);
		animatedView = findViewById(R.id.champ_title_strip);
		languageSpinner = (Spinner) findViewById(R.id.champ_language_spinner);
		soundPanel = findViewById(R.id.champ_sound_panel);
		soundList = (ListView) findViewById(R.id.champ_sound_list);
		bottomBar = BottomBar.getInstance(this);
		soundManager = new ChampionSoundManager(this);

		// The shared icon transition starts once the image is about to be drawn
		postponeEnterTransition();
		championImage.getViewTreeObserver().addOnPreDrawListener(new ChampionPreDrawListener(this, championImage));
		new Thread(new ChampionImageLoader(this)).start();

		languageSpinner.setAdapter(new LocalizedStringAdapter(this, android.R.layout.simple_spinner_dropdown_item, champion.getLanguages()));
		languageSpinner.setOnItemSelectedListener(this);

		findViewById(R.id.champ_delete).setOnClickListener(new ChampionDeleteClickListener(this));
		new CircleButtonBuilder(this)
				.setIcon(ContextCompat.getDrawable(this, R.drawable.ic_download))
				.setColor(ContextCompat.getColor(this, R.color.hextech_background_highlight))
				.setMargins(0, 0, 16, 16)
				.build()
				.setOnClickListener(new MultiDownloadClickListener(this));

		soundList.setOnScrollListener(this);
		refresh();
	}

	/**
	 * Shows the clips of the current language
	 */
	final void refresh() {
		ChampionCategoryAdapter adapter = soundCache.get(language);
		if (adapter == null) {
			adapter = new ChampionCategoryAdapter(this, champion, language);
			soundCache.put(language, adapter);
		}
		soundList.setAdapter(adapter);
	}

	/**
	 * Asks for the storage permission if needed, then offers to download every missing clip of the
	 * current language
	 */
	@SuppressLint("NewApi")
	final void startDownload() {
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				new AlertDialog.Builder(this)
						.setTitle(R.string.permission_request_title)
						.setMessage(R.string.permission_request_storage_desc)
						.setPositiveButton(android.R.string.ok, new ChampionPermissionRequestListener(this))
						.show();
			} else {
				requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
			}
		} else {
			new AlertDialog.Builder(this)
					.setTitle(R.string.champ_download_language_title)
					.setMessage(getString(R.string.champ_download_language_desc, getString(getResources().getIdentifier(language, "string", getPackageName()))))
					.setPositiveButton(android.R.string.ok, new DownloadMissingSoundsListener(this))
					.setNegativeButton(android.R.string.cancel, null)
					.show();
		}
	}

	/**
	 * The header has collapsed: the strip under it grows in
	 */
	final void onCollapseAnimationEnd() {
		animatedView.setVisibility(View.VISIBLE);
		Animation grow = new ChampionHeightAnimation(this, animatedView.getLayoutParams().height, 0);
		grow.setDuration(200);
		animatedView.startAnimation(grow);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		String key = ((LocalizedStringAdapter) languageSpinner.getAdapter()).getKey(position);
		if (key.equals(language)) return;
		language = key;

		// Selections wait until the new list shows (ListSelectionRestoreListener)
		languageSpinner.setOnItemSelectedListener(null);
		Animation hidePanel = new AlphaAnimation(1, 0);
		hidePanel.setDuration(250);
		hidePanel.setAnimationListener(new HideOnAnimationEndListener(this));
		soundPanel.startAnimation(hidePanel);

		Animation hideList = new AlphaAnimation(1, 0);
		hideList.setDuration(250);
		hideList.setAnimationListener(new ChampionPanelAnimationListener(this));
		soundList.startAnimation(hideList);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The header collapses to the toolbar once the list scrolls past its first row
		if (firstVisibleItem > 0 && !collapsed) {
			collapsed = true;
			Animation collapse = new ResizeHeightAnimation(this, toolbar.getHeight(), championPanel.getHeight());
			collapse.setDuration(200);
			collapse.setAnimationListener(new ChampionCollapseListener(this));
			championPanel.startAnimation(collapse);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A grant redoes what asked for it: 100 delete, 101 download all, 103 the last tapped clip
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			switch (requestCode) {
				case 100:
					new ChampionDeleteClickListener(this).onClick(null);
					break;
				case 101:
					startDownload();
					break;
				case 103:
					((ChampionCategoryAdapter) soundList.getAdapter()).clickButton();
					break;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
