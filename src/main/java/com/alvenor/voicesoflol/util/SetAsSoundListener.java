package com.alvenor.voicesoflol.util;

import android.content.ContentValues;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.alvenor.voicesoflol.R;
import com.alvenor.voicesoflol.SoundboardApplication;

import java.io.File;
import java.util.Locale;

/**
 * Perform the copy operation to replace the default ringtone,
 * alarm tone or notification sound for the chosen sound.
 */
final class SetAsSoundListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Owner object of this class.
     */
    final SetAsClickListener owner;

    /**
     * @param owner The listener that opened the set as menu.
     */
    SetAsSoundListener(SetAsClickListener owner) {

        // just set the owner object
        this.owner = owner;
    }

    /**
     * @param menuItem The menu item that is being activated, if any.
     * @return Whether the sound was set successfully.
     */
    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {

        // assume we can alter system settings
        boolean allClear = true;

        // on 23+ test if we can set ringtone etc
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M  &&
                !Settings.System.canWrite(owner.bar.activity)) {

            // flag that we can't write settings
           allClear = false;

            // show the dialog about write settings
            new AlertDialog.Builder(owner.bar.activity)
                    .setTitle(R.string.permission_request_title)
                    .setMessage(R.string.permission_request_settings_desc)
                    .setPositiveButton(android.R.string.ok,
                            new WriteSettingsDialogListener(this))
                    .show();

        // permission available
        } else {

            // compute the destination skin name
            String skin = owner.bar.champion.getName()
                    .replace(":", "_");

            // replace destination mp3 file in name of skin
            // preserving other sound copies by changing name
            int index = 1; int kind;
            // Starts empty so it always has a value, because both confirmation strings below
            // format it.
            String title = "";
            // Only the three known menu items assign a destination here.
            File dest = null;

            // decide what to do depending on the menu item clicked
            switch (menuItem.getItemId()) {
                // The three cases differ only in the public directory, the kind constant and the
                // title resource, so a change to the naming scheme has to be made in all six File
                // expressions. Example: skin "a:b", bar title "Foo/Bar" and owner title "x" give
                // "VOL - a_b foo_bar (x).mp3".
                case R.id.menu_setas_ringtone:

                    // generate name for ringtone
                    dest = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + File.separator +
                            Environment.DIRECTORY_RINGTONES +
                            File.separator + "VOL - " + skin + " " +
                            owner.bar.title.toLowerCase(Locale.ENGLISH)
                                    .replace(File.separator, "_") + " (" +
                            owner.title.replace(File.separator, "_") +
                            ").mp3");
                    // A taken name is never overwritten. Numbered names are tried instead,
                    // "(x)-1.mp3", then "(x)-2.mp3", until one is free. Index starts at 1 on every
                    // click because only one case runs.
                    while (dest.exists()) {
                        dest = new File(Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + File.separator +
                                Environment.DIRECTORY_RINGTONES +
                                File.separator + "VOL - " + skin + " " +
                                owner.bar.title.toLowerCase(Locale.ENGLISH)
                                        .replace(File.separator, "_") + " (" +
                                owner.title.replace(File.separator, "_") +
                                ")-" + index + ".mp3");
                        // Advanced after each attempt, so the first retry uses suffix 1 and every
                        // later one uses the next number.
                        index ++;
                    }

                    // replace default ringtone with this sound
                    kind = RingtoneManager.TYPE_RINGTONE;

                    // record the title of this button (sound desc)
                    title = owner.bar.activity.getString(
                            R.string.champ_bottombar_ringtone);
                    break;
                case R.id.menu_setas_notification:

                    // generate name for notification
                    dest = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + File.separator +
                            Environment.DIRECTORY_NOTIFICATIONS +
                            File.separator + "VOL - " + skin + " " +
                            owner.bar.title.toLowerCase(Locale.ENGLISH)
                                    .replace(File.separator, "_") + " (" +
                            owner.title.replace(File.separator, "_") +
                            ").mp3");
                    // The same collision rule as the ringtone case, under the notifications
                    // directory.
                    while (dest.exists()) {
                        dest = new File(Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + File.separator +
                                Environment.DIRECTORY_NOTIFICATIONS +
                                File.separator + "VOL - " + skin + " " +
                                owner.bar.title.toLowerCase(Locale.ENGLISH)
                                        .replace(File.separator, "_") + " (" +
                                owner.title.replace(File.separator, "_") +
                                ")-" + index + ".mp3");
                        index ++;
                    }

                    // replace default notification with this sound
                    kind = RingtoneManager.TYPE_NOTIFICATION;

                    // record the title of this button (sound desc)
                    title = owner.bar.activity.getString(
                            R.string.champ_bottombar_notification);
                    break;
                case R.id.menu_setas_alarm:

                    // generate name for alarm
                    dest = new File(Environment.getExternalStorageDirectory()
                            .getAbsolutePath() + File.separator +
                            Environment.DIRECTORY_ALARMS + File.separator +
                            "VOL - " + skin + " " +
                            owner.bar.title.toLowerCase(Locale.ENGLISH)
                                    .replace(File.separator, "_") + " (" +
                            owner.title.replace(File.separator, "_") +
                            ").mp3");
                    // The same collision rule as the ringtone case, under the alarms directory.
                    while (dest.exists()) {
                        dest = new File(Environment.getExternalStorageDirectory()
                                .getAbsolutePath() + File.separator +
                                Environment.DIRECTORY_ALARMS + File.separator +
                                "VOL - " + skin + " " +
                                owner.bar.title.toLowerCase(Locale.ENGLISH)
                                        .replace(File.separator, "_") + " (" +
                                owner.title.replace(File.separator, "_") +
                                ")-" + index + ".mp3");
                        index ++;
                    }

                    // replace the default alarm with this sound
                    kind = RingtoneManager.TYPE_ALARM;

                    // record the title of this button (sound desc)
                    title = owner.bar.activity.getString(
                            R.string.champ_bottombar_alarm);
                    break;

                // no matching menu item, no destination file
                default:
                    kind = RingtoneManager.TYPE_ALL;
                    break;
            }

            // place the set as code inside exception handler
            try {

                // check to make sure the directory exists
                dest.getParentFile().mkdirs();

                // perform the copy of voice file
                BottomBar.copyFile(owner.file, dest);

                // write necessary metadata to database
                ContentValues values = new ContentValues();
                // The content URI below is derived from this same absolute path, so the row and
                // the lookup agree.
                values.put(MediaStore.MediaColumns.DATA, dest.getAbsolutePath());
                // Unlike the file name, the title keeps the owner title as it is, so separator
                // characters may appear here but never in the path.
                values.put(MediaStore.MediaColumns.TITLE, "VOL - " + skin
                        + " " + owner.bar.title.toLowerCase(Locale.ENGLISH)
                        + " (" + owner.title + ")");
                // Read after the copy, so the size is that of the written file.
                values.put(MediaStore.MediaColumns.SIZE, dest.length());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                values.put(MediaStore.Audio.AudioColumns.ARTIST, "Riot Games");
                // The duration comes from the bar's player, not from measuring the copied file.
                values.put(MediaStore.Audio.AudioColumns.DURATION,
                        owner.bar.soundButton.player.getDuration());
                // Exactly one of these three flags is true, and it matches the kind passed to
                // setActualDefaultRingtoneUri below.
                values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE,
                        menuItem.getItemId() == R.id.menu_setas_ringtone);
                values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
                        menuItem.getItemId() == R.id.menu_setas_notification);
                values.put(MediaStore.Audio.AudioColumns.IS_ALARM,
                        menuItem.getItemId() == R.id.menu_setas_alarm);
                values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

                // find the content uri for this file path
                Uri ringtone = MediaStore.Audio.Media
                        .getContentUriForPath(dest.getAbsolutePath());

                // insert in database the metadata for ringtone
                Uri selected = owner.bar.activity
                        .getContentResolver().insert(ringtone, values);

                // set the sound as Android's ringtone, alarm or notification
                RingtoneManager.setActualDefaultRingtoneUri(
                        owner.bar.activity, kind, selected);

                // show the confirmation dialog about set as
                new AlertDialog.Builder(owner.bar.activity)
                        .setTitle(owner.bar.activity.getString(
                                R.string.champ_bottombar_setas_confirm_title,
                                title))
                        .setMessage(owner.bar.activity.getString(
                                R.string.champ_bottombar_setas_confirm_desc,
                                title.toLowerCase(Locale.ENGLISH)))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();

            } catch (final Exception ex) {

                // report the error to analytics
                SoundboardApplication.tracker.send(
                        new HitBuilders.ExceptionBuilder()
                                .setDescription("Err setting sound: " +
                                        ex.getClass().getName() +
                                        ":" + ex.getMessage())
                                .setFatal(false)
                                .build());

                // show an error message if processing failed
                Toast.makeText(owner.bar.activity, owner
                                .bar.activity.getString(R.string.champ_bottombar_setas_err),
                        Toast.LENGTH_LONG).show();

                // flag that setting the sound failed
                allClear = false;
            }
        }

        // return flag to popup menu
        return allClear;
    }
}

// 'end class SetAsSoundListener'.
