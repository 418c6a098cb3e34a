/*
 * Shows the settings screen from R.xml.settings and reacts to preference clicks by key: contact
 * mail, app sharing, FAQ, service status, licenses, per-language storage usage, clearing storage
 * and moving the storage folder. Clearing and moving need WRITE_EXTERNAL_STORAGE; when it is
 * missing they explain or ask, and onRequestPermissionsResult reruns the action once granted
 * (request code 104 for moving, 105 for clearing). Slow work runs on new threads in
 * StorageUsageCalculator, StorageMoveTask and ServiceStatusTask, which post their results back to
 * the UI thread. The storage folder comes from the PREF_STORAGE_PATH preference, falling back to a
 * "Voices of LoL" folder in external storage.
 */
package com.alvenor.voicesoflol;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.alvenor.voicesoflol.ui.StorageLanguageAdapter;
import com.alvenor.voicesoflol.util.BottomBar;
import com.alvenor.voicesoflol.util.SoundConstants;
import com.alvenor.voicesoflol.views.StorageUsageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import net.rdrei.android.dirchooser.DirectoryChooserConfig;
import net.rdrei.android.dirchooser.DirectoryChooserFragment;

public final class SettingsFragment extends PreferenceFragment implements DirectoryChooserFragment.OnFragmentInteractionListener {
    /**
     * Set only in the granted branch of chooseStorageLocation, with a new chooser each time one is
     * shown.
     */
    private DirectoryChooserFragment chooser;

    /**
     * Has three outcomes. Without write permission and with no rationale due, it shows an
     * explanation dialog whose OK retries through StoragePermissionRetryListener. Without
     * permission otherwise, it makes a direct request with code 105. With permission, it shows a
     * confirmation whose OK empties the folder through StorageClearListener.
     */
    @SuppressLint("InlinedApi")
    private void clearStorage() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!this.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.permission_request_title)
                        .setMessage(R.string.permission_request_storage_desc)
                        .setPositiveButton(android.R.string.ok, new StoragePermissionRetryListener(this))
                        .show();
            } else {
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 105);
            }
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.settings_storage_clear)
                    .setMessage(R.string.settings_storage_clear_confirm)
                    .setPositiveButton(android.R.string.ok, new StorageClearListener(this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }
    }

    /**
     * Follows the same permission flow as clearStorage, but with request code 104 and
     * StorageChooserPermissionListener. Once permitted, it opens a folder chooser starting at the
     * external storage root that accepts only writable folders and offers to create a "Voices of
     * LoL" folder whose name cannot be edited.
     */
    @SuppressLint("InlinedApi")
    private void chooseStorageLocation() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!this.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(getActivity())
                        .setTitle(R.string.permission_request_title)
                        .setMessage(R.string.permission_request_storage_desc)
                        .setPositiveButton(android.R.string.ok, new StorageChooserPermissionListener(this))
                        .show();
            } else {
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 104);
            }
        } else {
            final DirectoryChooserConfig config = DirectoryChooserConfig.builder()
                    .newDirectoryName("Voices of LoL")
                    .allowReadOnlyDirectory(false)
                    .initialDirectory(Environment.getExternalStorageDirectory().getAbsolutePath())
                    .allowNewDirectoryNameModification(false)
                    .build();

            // Kept in a field because both onCancelChooser() and onSelectDirectory(String) dismiss it.
            this.chooser = DirectoryChooserFragment.newInstance(config);
            // This fragment receives the chooser's select and cancel callbacks.
            this.chooser.setDirectoryChooserListener(this);
            this.chooser.show(this.getFragmentManager(), null);
        }
    }

    /**
     * Called from onCreate and after a successful clear. The title first shows the calculating
     * text with an empty unit, and StorageUsageCalculator later replaces it on the UI thread with
     * the size in MB.
     */
    final void refreshStorageUsage() {
        // The preference is looked up through SettingsActivity.settingsFragment, so that static
        // must already point at a fragment whose preferences are loaded; onCreate sets it before
        // calling here.
        final Preference p = SettingsActivity.settingsFragment.findPreference("STORAGE_USAGE");
        p.setTitle(this.getString(R.string.settings_storage_usage,
                this.getString(R.string.settings_storage_usage_calculating),
                ""));

        new Thread(new StorageUsageCalculator(this, p)).start();
    }

    @Override
    public final void onCancelChooser() {
        this.chooser.dismiss();
    }

    @Override
    public final void onSelectDirectory(@NonNull String path) {
        // A path not ending in the folder name gets it appended, e.g. "/storage/sdcard1" becomes
        // "/storage/sdcard1/Voices of LoL", so the target is a folder of that name.
        if (!path.endsWith("Voices of LoL")) {
            path += File.separator + "Voices of LoL";
        }

        // Choosing the current location moves nothing and only closes the chooser.
        if (!path.equals(SettingsActivity.prefs.getString("PREF_STORAGE_PATH", Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Voices of LoL"))) {
            final String currentPath = SettingsActivity.prefs.getString("PREF_STORAGE_PATH",
                    Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Voices of LoL");

            final ProgressDialog dialog = new ProgressDialog(this.getActivity());
            dialog.setMessage(this.getString(R.string.settings_storage_change_moving));
            dialog.setIndeterminate(true);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner cannot be cancelled, so the screen stays blocked until StorageMoveTask
            // dismisses it after the copy succeeds or fails.
            dialog.setCancelable(false);
            dialog.show();

            new Thread(new StorageMoveTask(this, currentPath, path, dialog)).start();
        }

        // Reached on both branches, so the chooser closes whether or not a move started.
        this.chooser.dismiss();
    }

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list is looked up through the activity; by onActivityCreated the fragment's view,
        // which holds it, has been created.
        final ListView lv = (ListView) getActivity().findViewById(android.R.id.list);
        lv.setDivider(ContextCompat.getDrawable(getActivity(), R.drawable.hextech_settings_divider));
        lv.setDividerHeight(2);
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preferences must exist before refreshStorageUsage below looks up STORAGE_USAGE, and
        // the static reference on the next line must be set before that call too.
        this.addPreferencesFromResource(R.xml.settings);
        SettingsActivity.settingsFragment = this;

        // Report this screen to analytics
        SoundboardApplication.tracker.setScreenName("VOL Settings activity");
        SoundboardApplication.tracker.send(new HitBuilders.ScreenViewBuilder().build());

        this.refreshStorageUsage();
    }

    @Override
    @SuppressLint("InflateParams")
    public final boolean onPreferenceTreeClick(final PreferenceScreen preferenceScreen, final Preference preference) {
        // Keys not listed here go straight to the superclass call at the end, which gives the
        // return value for every key.
        switch (preference.getKey()) {
            case "CONTACT":
                final Context context = getActivity();
                // Below a separator line, the mail body carries the device maker and model, the
                // os.version system property, the API level, the app version code and the device's
                // ANDROID_ID.
                final Uri uri = Uri.parse("mailto:" + context.getString(R.string.settings_about_contact_email_to) + "?subject=" +
                        context.getString(R.string.settings_about_contact_email_subject) +
                        "&body=\n\n\n---------------\n" +
                        "Device: " + Build.MANUFACTURER + " " + Build.MODEL + "\n" +
                        "OS: " + System.getProperty("os.version") + " - API" + android.os.Build.VERSION.SDK_INT + "\n" +
                        "App version: VOL" + SoundboardApplication.getVersionCode(context) + "\n" +
                        "Client ID: " + android.provider.Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));

                // ACTION_SENDTO with a mailto URI limits the chooser to apps that handle mail.
                final Intent mail = new Intent(Intent.ACTION_SENDTO);
                mail.setData(uri);
                context.startActivity(Intent.createChooser(mail, context.getString(R.string.settings_about_contact_prompt)));

                SoundboardApplication.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("UX")
                        .setAction("click")
                        .setLabel("Clicked contact option")
                        .build());
                break;

            case "SHARE":
                // Sends the share text as plain text through a chooser.
                final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.settings_about_share_app_text));
                this.startActivity(Intent.createChooser(shareIntent, this.getString(R.string.settings_about_share_app_using)));

                SoundboardApplication.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("UX")
                        .setAction("click")
                        .setLabel("Shared the app")
                        .build());

                break;

            case "FAQ":
                // The FAQ text is HTML and has the current storage path formatted into it.
                new AlertDialog.Builder(getActivity())
                        .setTitle(this.getString(R.string.settings_about_faq))
                        .setMessage(Html.fromHtml(this.getString(R.string.settings_about_faq_desc, SettingsActivity.prefs.getString("PREF_STORAGE_PATH",
                                Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Voices of LoL"))))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();

                SoundboardApplication.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("UX")
                        .setAction("click")
                        .setLabel("Opened FAQ")
                        .build());
                break;

            case "STATUS":
                // The dialog opens at once with a loading message; ServiceStatusTask fetches the
                // status on a new thread and swaps the message in only if this dialog is still
                // showing.
                final AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle(this.getString(R.string.settings_about_status))
                        .setMessage(this.getString(R.string.settings_about_service_status_loading))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();

                new Thread(new ServiceStatusTask(this, dialog)).start();

                SoundboardApplication.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("UX")
                        .setAction("click")
                        .setLabel("Opened service status")
                        .build());
                break;

            case "LICENSES":
                // The neutral button is handled by ServiceStatusUpdaterListener.
                new AlertDialog.Builder(getActivity())
                        .setTitle(this.getString(R.string.settings_about_licenses_title))
                        .setMessage(Html.fromHtml(this.getString(R.string.settings_about_licenses_content)))
                        .setNeutralButton(R.string.settings_about_faq_changelog, new ServiceStatusUpdaterListener(this))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();

                SoundboardApplication.tracker.send(new HitBuilders.EventBuilder()
                        .setCategory("UX")
                        .setAction("click")
                        .setLabel("Checked VOL licenses")
                        .build());
                break;

            case "STORAGE_USAGE":
                // localeSizes maps each locale folder found to its size, and storedLocales keeps
                // those locales in the order of SoundConstants.locales for the list adapter.
                final HashMap<String, Long> localeSizes = new HashMap<>();
                final ArrayList<String> storedLocales = new ArrayList<>();
                Long size = 0L;

                final String[] locales = SoundConstants.locales;
                // Only the first 17 entries of SoundConstants.locales are checked, each as a
                // subfolder of the storage path.
                for (int i = 0; i < 17; i++) {
                    final String locale = locales[i];
                    final File dir = new File(SettingsActivity.prefs.getString("PREF_STORAGE_PATH",
                            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Voices of LoL"), locale);

                    // Missing folders are skipped, so they appear neither in the graph nor in the
                    // list. Example: folders of 3 MB and 1 MB give a total of 4 MB and two list
                    // rows.
                    if (dir.exists()) {
                        final Long langSize = BottomBar.getDirectorySize(dir);
                        size += langSize;
                        localeSizes.put(locale, langSize);
                        storedLocales.add(locale);
                    }
                }

                // When no locale folder holds data, the total stays 0 and a toast is shown instead
                // of the dialog.
                if (size > 0) {
                    final View dialogContent = View.inflate(this.getActivity(), R.layout.dialog_storage_usage, null);
                    final StorageUsageView graph = (StorageUsageView) dialogContent.findViewById(R.id.storage_usage_graph);
                    graph.setUsage(localeSizes, size);
                    // A long press on the graph copies a value to the clipboard through
                    // StoragePathCopyListener.
                    graph.setOnLongClickListener(new StoragePathCopyListener(this));

                    ((ListView) dialogContent.findViewById(R.id.storage_usage_list)).setAdapter(
                            new StorageLanguageAdapter(this.getActivity(), R.layout.element_storage_language, localeSizes, storedLocales));

                    new AlertDialog.Builder(getActivity())
                            .setTitle(R.string.settings_storage_usage_details)
                            .setView(dialogContent)
                            .setPositiveButton(android.R.string.ok, null)
                            .show();
                } else {
                    Toast.makeText(getActivity(), this.getString(R.string.settings_storage_usage_err_nodata), Toast.LENGTH_LONG).show();
                }
                break;

            case "STORAGE_CLEAR":
                this.clearStorage();
                break;

            case "STORAGE_LOCATION":
                this.chooseStorageLocation();
                break;
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    /**
     * Only the first result is checked; it belongs to WRITE_EXTERNAL_STORAGE, which every request
     * here lists first. On grant, the matching action is called again and now passes its
     * permission check. On denial, an explanation is shown only while the system still says a
     * rationale is due and the activity is alive, so after a permanent refusal nothing appears.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 104:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.chooseStorageLocation();
                } else {
                    if (this.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && this.getActivity() != null && !this.getActivity().isFinishing()) {
                        new AlertDialog.Builder(this.getActivity())
                                .setTitle(R.string.permission_request_title)
                                .setMessage(R.string.permission_request_storage_desc)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }
                }
                break;
            // As the last case, it falls straight out of the switch.
            case 105:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    this.clearStorage();
                } else {
                    if (this.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE) && this.getActivity() != null && !this.getActivity().isFinishing()) {
                        new AlertDialog.Builder(this.getActivity())
                                .setTitle(R.string.permission_request_title)
                                .setMessage(R.string.permission_request_storage_desc)
                                .setPositiveButton(android.R.string.ok, null)
                                .show();
                    }
                }
        }

        // Forwarded to the superclass for every request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
