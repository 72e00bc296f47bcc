/*
 * Receives push messages and turns each data payload into a notification that opens Home. It also
 * saves every new registration token in Session.
 */
package com.lanterel.disdukcapil.firebase_messaging;

import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanterel.disdukcapil.home.Home;
import com.lanterel.disdukcapil.utils.Session;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private Session session;
    private NotificationUtils notificationUtils;

    @Override
    public void onNewToken(String firebaseToken) {
        super.onNewToken(firebaseToken);

        session = new Session(MyFirebaseMessagingService.this);
        session.setFirebaseToken(firebaseToken);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        try {
            // Only the data payload is read. The message_title and message_body keys must both be
            // present; otherwise the JSONException is logged and no notification appears.
            Map<String, String> params = remoteMessage.getData();
            JSONObject object = new JSONObject(params);

            String message_title = object.getString("message_title");
            String message_body = object.getString("message_body");

            // Every notification opens Home, whatever the message content.
            Intent resultIntent = new Intent(getApplicationContext(), Home.class);
            showNotificationMessage(getApplicationContext(), message_title, message_body, resultIntent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showNotificationMessage(Context context, String title, String message, Intent intent) {
        notificationUtils = new NotificationUtils(context);
        notificationUtils.showNotificationMessage(title, message, intent);
    }

}
