/*
 * Hosts the settings fragment and refills two rows each time it resumes: the storage location
 * summary and the version title. The fragment and preferences are static fields set in onCreate,
 * so onResume and the permission callback depend on onCreate having run. Back and the home arrow
 * both leave with a slide-out animation.
 */
package com.alvenor.voicesoflol;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import java.io.File;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class SettingsActivity extends AppCompatActivity  {

    static SettingsFragment settingsFragment;
    static SharedPreferences prefs;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the default font set up in
        // SoundboardApplication.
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
        prefs = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);

        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        settingsFragment = new SettingsFragment();
        // Replacing the content view makes the fragment fill the screen without a layout file.
        transaction.replace(android.R.id.content, settingsFragment);
        transaction.commit();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The home arrow takes the same exit path as the back button.
                onBackPressed();
                break;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The explanation dialogs ask through this activity: their results go on to the fragment
        settingsFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    @Override
    public void onResume() {
        Preference path = settingsFragment.findPreference("STORAGE_LOCATION");
        // When no path is saved, the summary shows a default folder at the root of external
        // storage.
        path.setSummary(prefs.getString("PREF_STORAGE_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Voices of LoL"));


        Preference appVersion = settingsFragment.findPreference("LICENSES");
        try {
            // The title shows a label followed by the installed version name; if the package
            // lookup fails, it falls back to the licenses title.
            appVersion.setTitle(getResources().getString(R.string.settings_about_current_version) + " " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            appVersion.setTitle(getResources().getString(R.string.settings_about_licenses_title));
        }

        super.onResume();
    }

}
