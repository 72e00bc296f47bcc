/*
 * Calls the Firebase messaging service's callbacks directly under Robolectric, then reads the
 * results from the session and the shadow NotificationManager. onNewToken must store the token in
 * the session. onMessageReceived with both message_title and message_body posts a notification
 * under Config.notification_id on the app's channel, whose content intent opens Home, while a
 * message missing either key posts nothing. message() builds a RemoteMessage from alternating key
 * and value pairs.
 */
package com.lanterel.disdukcapil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.lanterel.disdukcapil.firebase_messaging.MyFirebaseMessagingService;
import com.lanterel.disdukcapil.home.Home;
import com.lanterel.disdukcapil.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Push messages: the token is kept, a message posts a notification that opens Home. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Built per test instance; Robolectric gives each test a fresh application, so the manager
     * starts with no notifications.
     */
    private final MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
    private final NotificationManager manager = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void tokenIsSavedAndMessageNotifiesWithHome() {
        service.onNewToken("token-1");
        assertEquals("token-1", Support.session().getFirebaseToken());

        service.onMessageReceived(message("message_title", "Permohonan", "message_body", "Dokumen siap diambil"));
        // Looked up by the id the service posts with, Config.notification_id.
        Notification n = shadowOf(manager).getNotification(Config.notification_id);
        assertEquals("com.lanterel.dukcapil_smart_bantul", n.getChannelId());
        assertEquals("Permohonan", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Dokumen siap diambil", n.extras.getString(Notification.EXTRA_TEXT));
        // The pending intent's saved intent is checked, so tapping the notification would start
        // Home.
        assertEquals(Home.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void messageWithoutTitleOrBodyPostsNothing() {
        // Each message lacks one of the two keys, and neither may post a notification.
        service.onMessageReceived(message("message_body", "Dokumen siap diambil"));
        service.onMessageReceived(message("message_title", "Permohonan"));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    private static RemoteMessage message(String... data) {
        Bundle bundle = new Bundle();
        // Keys and values alternate in data, and each pair becomes one string entry of the
        // message's data.
        for (int i = 0; i < data.length; i += 2) bundle.putString(data[i], data[i + 1]);
        return new RemoteMessage(bundle);
    }
}
