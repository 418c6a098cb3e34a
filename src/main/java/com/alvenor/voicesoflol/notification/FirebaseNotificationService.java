/*
 * Turns incoming Firebase Cloud Messaging events into local notifications and stores the refreshed
 * registration token in the default shared preferences. onMessageReceived takes the last path
 * segment of the sender; for "update" or "VOL_update" it switches on the data field "type" to
 * build a store-update, plain-message or link notification. A separate check, made for any sender,
 * handles a "content" of "noads" by setting PREF_NOADS and posting its own notification. Every
 * notification is posted with id 5, so a new one replaces whichever of them is still showing.
 */
package com.alvenor.voicesoflol.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.alvenor.voicesoflol.R;
import com.alvenor.voicesoflol.SoundboardApplication;
import com.alvenor.voicesoflol.UpdateActivity;

import java.util.regex.Pattern;

public class FirebaseNotificationService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        // apply() writes asynchronously, so the token may not be on disk yet when this method
        // returns.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("PREF_NOTIFICATION_TOKEN", token).apply();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {

        NotificationCompat.Builder notificationBuilder;
        NotificationManager notificationManager;
        PendingIntent pendingIntent;
        Intent intent;

        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Stays "none" when the sender has no slash; for a topic sender such as "/topics/update"
        // the split gives ["", "topics", "update"] and index 2 picks "update".
        String service = "none";
        if (message.getFrom().split("/").length > 1)
            service = message.getFrom().split("/")[2];

        // The null check on "type" is needed because switching on a null String throws
        // NullPointerException; any other unmatched type does nothing.
        if ((service.equalsIgnoreCase("update") || service.equalsIgnoreCase("VOL_update")) && message.getData().get("type") != null) {

            switch (message.getData().get("type")) {

                case "update_app":
                    SoundboardApplication.loadServiceData(false);

                    // appVersion is read after the loadServiceData call; 0 means no version is
                    // known, so the notification is still posted. With appVersion 42 and an
                    // installed version code of 42 the case ends here; with 43 it goes on.
                    if (SoundboardApplication.appVersion != 0 && SoundboardApplication.appVersion <= SoundboardApplication.getVersionCode(this))
                        break;

                    // A market: URI opens the app's listing in the store app that handles it.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + this.getPackageName()));
                    // FLAG_UPDATE_CURRENT keeps a matching existing PendingIntent but replaces its
                    // extras with those of this intent.
                    pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    notificationBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_logo)
                            .setContentTitle(getString(R.string.notification_update_app_title))
                            .setContentText(getString(R.string.notification_update_app_msg))
                            .setAutoCancel(true)
                            .setStyle(new NotificationCompat.BigTextStyle())
                            .setContentIntent(pendingIntent);
                    notificationBuilder.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/2131165372"));

                    // Only the update notice honours the NOTIFICATIONS preference (default true);
                    // the custom message and link cases post regardless of it.
                    if (prefs.getBoolean("NOTIFICATIONS",true)) {
                        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.notify(5, notificationBuilder.build());
                    }
                    break;

                case "custom_message":
                    // The text of the notification comes straight from the message's "content"
                    // field.
                    String text = message.getData().get("content");

                    intent = new Intent(this, UpdateActivity.class);
                    pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    notificationBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_logo)
                            .setContentTitle(getString(R.string.notification_message_title))
                            .setContentText(text)
                            .setAutoCancel(true)
                            .setStyle(new NotificationCompat.BigTextStyle())
                            .setContentIntent(pendingIntent);
                    notificationBuilder.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/2131165372"));

                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(5, notificationBuilder.build());

                    break;

                case "custom_link":
                    String content = message.getData().get("content");
                    // Pattern.quote is needed because a bare "|" is regex alternation and would
                    // split between every character; for content "Hi|x" linkText is "Hi" and link
                    // is "x".
                    String linkText = content.split(Pattern.quote("|"))[0];
                    String link = content.split(Pattern.quote("|"))[1];

                    // Tapping the notification fires ACTION_VIEW on the link, so the system picks
                    // whichever app handles that URI.
                    final Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(link));
                    pendingIntent = PendingIntent.getActivity(this, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);

                    notificationBuilder = new NotificationCompat.Builder(this)
                            .setSmallIcon(R.drawable.ic_logo)
                            .setContentTitle(getString(R.string.notification_message_title))
                            .setContentText(linkText)
                            .setAutoCancel(true)
                            .setStyle(new NotificationCompat.BigTextStyle())
                            .setContentIntent(pendingIntent);
                    notificationBuilder.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/2131165372"));

                    notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.notify(5, notificationBuilder.build());

                    break;
            }
        }

        // Runs after the switch and regardless of the sender, so an update-topic message whose
        // content is "noads" also reaches this block; the match ignores case.
        if (message.getData().get("content") != null && message.getData().get("content").equalsIgnoreCase("noads")) {
            // The flag is only ever set to true here; nothing in this method clears it.
            prefs.edit().putBoolean("PREF_NOADS", true).apply();

            intent = new Intent(this, UpdateActivity.class);
            pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_logo)
                    .setContentTitle("Ads are gone!")
                    .setContentText("Enjoy ;)")
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            notificationBuilder.setSound(Uri.parse("android.resource://" + this.getPackageName() + "/2131165372"));

            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(5, notificationBuilder.build());
        }
    }
}
