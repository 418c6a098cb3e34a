/*
 * Feeds push messages straight into a created FirebaseNotificationService and checks what it posts
 * through NotificationManager, read back from Robolectric's shadow. Whether and what it posts
 * depends on the sender topic, the message type and content, stored preferences and
 * SoundboardApplication.appVersion, and the token callback writes to default preferences.
 */
package com.alvenor.voicesoflol;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.alvenor.voicesoflol.notification.FirebaseNotificationService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private FirebaseNotificationService service;
    private NotificationManager manager;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        AppTestSupport.setUp();
        service = Robolectric.buildService(FirebaseNotificationService.class).create().get();
        manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        prefs = PreferenceManager.getDefaultSharedPreferences(service);
    }

    /** Delivers a message and returns the notification it posted, or null. */
    private Notification deliver(String from, String type, String content) {
        // Cancelling first clears the previous round, so a null return means this message posted
        // nothing; every notification is looked up under id 5.
        manager.cancelAll();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("type", type);
        bundle.putString("content", content);
        service.onMessageReceived(new RemoteMessage(bundle));
        return shadowOf(manager).getNotification(5);
    }

    private static String text(Notification notification) {
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /**
     * The content PendingIntent's saved intent tells what tapping the notification opens.
     */
    private static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void pushMessagesPostNotificationsAndTheTokenIsKept() throws Exception {
        service.onNewToken("token-42");
        assertEquals("token-42", prefs.getString("PREF_NOTIFICATION_TOKEN", null));

        // The sound URI carries the raw resource's numeric id, and the next assertion ties that
        // number to R.raw.notification.
        Uri sound = Uri.parse("android.resource://com.alvenor.voicesoflol/2131165372");
        assertEquals(2131165372, R.raw.notification);

        Notification message = deliver("/topics/update", "custom_message", "Hello there");
        assertEquals("Hello there", text(message));
        assertEquals(sound, message.sound);
        assertEquals(UpdateActivity.class.getName(), opens(message).getComponent().getClassName());

        // The VOL_update topic is accepted too, and custom_link content splits at the bar into the
        // notification text and the URL it opens.
        Notification link = deliver("/topics/VOL_update", "custom_link", "Read this|http://news.example/a");
        assertEquals("Read this", text(link));
        assertEquals(sound, link.sound);
        assertEquals("http://news.example/a", opens(link).getDataString());

        // The noads type posts its own title and also stores PREF_NOADS.
        Notification noAds = deliver("/topics/update", "noads", "noads");
        assertEquals("Ads are gone!", noAds.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(sound, noAds.sound);
        assertTrue(prefs.getBoolean("PREF_NOADS", false));
    }

    @Test
    public void topicAndUpdateBranches() {
        // Other topics and a sender that isn't a topic path post nothing.
        assertNull(deliver("/topics/other", "custom_message", "Hello"));
        assertNull(deliver("12345", "custom_message", "Hello"));
        assertNull(deliver("/topics/update", null, "Hello")); // no type: nothing to post

        assertNull(deliver("/topics/update", "update_app", null)); // the service reports version 1, installed 1

        // With the backend down, appVersion is not replaced, so the 2 set here counts as newer
        // than the installed 1 and the update notification opens the store.
        AppTestSupport.backendDown();
        SoundboardApplication.appVersion = 2; // reported before: newer
        Notification update = deliver("/topics/update", "update_app", null);
        assertEquals("market://details?id=com.alvenor.voicesoflol", opens(update).getDataString());
        assertEquals(Uri.parse("android.resource://com.alvenor.voicesoflol/2131165372"), update.sound);

        // Turning the NOTIFICATIONS preference off suppresses even an update that would otherwise
        // post.
        prefs.edit().putBoolean("NOTIFICATIONS", false).commit();
        assertNull(deliver("/topics/update", "update_app", null));
    }
}
