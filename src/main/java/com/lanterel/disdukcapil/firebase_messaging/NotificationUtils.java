/*
 * Builds and posts a single notification from a title, a message and a target intent, using one
 * fixed channel id for both the builder and the channel. showNotificationMessage wraps the intent
 * in a PendingIntent and picks the sound and icon. showSmallNotification then assembles the
 * notification, creates the channel on Android 8.0 and newer, and posts it.
 */
package com.lanterel.disdukcapil.firebase_messaging;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.lanterel.disdukcapil.R;
import com.lanterel.disdukcapil.utils.Config;

public class NotificationUtils {
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, Intent intent) {
        // If the target activity is already in the task, CLEAR_TOP removes the activities above
        // it. SINGLE_TOP makes that existing instance receive the intent instead of being
        // recreated.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Request code 0 is shared by every call. FLAG_CANCEL_CURRENT cancels the previous
        // PendingIntent with the same identity, so only the newest tap target stays valid.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(
                mContext,
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
        );

        // The builder's channel id must match the channel created below, or the notification is
        // not shown on Android 8.0 and newer.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext,  "com.lanterel.dukcapil_smart_bantul");

        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        int icon = R.mipmap.ic_launcher;

        showSmallNotification(mBuilder, icon, title, message, resultPendingIntent, alarmSound);
    }

    private void showSmallNotification(NotificationCompat.Builder mBuilder, int icon, String title, String message, PendingIntent resultPendingIntent, Uri alarmSound) {

        // BigTextStyle shows the full message when the notification is expanded, while
        // setContentText supplies the collapsed one-line text.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);

        Notification notification;
        // setAutoCancel removes the notification when it is tapped, and setWhen(0) passes time
        // zero rather than the current time.
        notification = mBuilder
                .setSmallIcon(icon)
                .setTicker(title)
                .setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(resultPendingIntent)
                .setSound(alarmSound)
                .setStyle(bigTextStyle)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), icon))
                .setContentText(message)
                .setPriority(4)
                .setDefaults(Notification.DEFAULT_ALL)
                .setChannelId("com.lanterel.dukcapil_smart_bantul")
                .build();

        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

        try {
            // Jika android versi 8.0 keatas. Wajib menggunakan channel id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8.0 the channel's importance, not the builder's priority, decides
                // how the notification is presented. Creating a channel that already exists does
                // not change its importance, so repeating this on every call leaves the channel as
                // first made.
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel("com.lanterel.dukcapil_smart_bantul", "com.lanterel.dukcapil_smart_bantul", importance);
                notificationChannel.setDescription("com.lanterel.dukcapil_smart_bantul");

                notificationManager.createNotificationChannel(notificationChannel);
            }

            // Because the id is fixed, each new message replaces the shown one instead of
            // stacking.
            notificationManager.notify(Config.notification_id, notification);
        } catch (Exception e) {
            // Any failure while creating the channel or posting is only logged, so that message is
            // dropped without any visible sign.
            e.printStackTrace();
        }
    }
}
