// Stand-in for com.appboy.push.AppboyNotificationFactory (Appboy/Braze default push notification builder).
package com.appboy.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.appboy.IAppboyNotificationFactory;
import com.appboy.configuration.AppboyConfigurationProvider;

/**
 * The default notification: the push's title ("t") and text ("a"); opening it broadcasts
 * "&lt;package&gt;.intent.APPBOY_NOTIFICATION_OPENED" to the app with the push's extras.
 */
public class AppboyNotificationFactory implements IAppboyNotificationFactory {
    private static final AppboyNotificationFactory INSTANCE = new AppboyNotificationFactory();

    public static AppboyNotificationFactory getInstance() {
        return INSTANCE;
    }

    @Override
    public Notification createNotification(AppboyConfigurationProvider appConfigurationProvider, Context context,
            Bundle notificationExtras, Bundle appboyExtras) {
        Intent opened = new Intent(context.getPackageName() + ".intent.APPBOY_NOTIFICATION_OPENED")
                .setPackage(context.getPackageName())
                .putExtras(notificationExtras);
        // Unlike the SDK's default factory, this one sets only the icon, title, text and tap
        // broadcast. It ignores the configuration and the Appboy extras, and uses a fixed "appboy"
        // channel.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(), opened,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(context, "appboy")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(notificationExtras.getString("t"))
                .setContentText(notificationExtras.getString("a"))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();
    }
}
