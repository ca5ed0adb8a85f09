/*
 * Wraps Appboy's default notification factory so that push notifications keep its output but get
 * an empty vibration pattern.
 */
package com.bravalia.foodpanda.android.analytics;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import com.appboy.IAppboyNotificationFactory;
import com.appboy.configuration.AppboyConfigurationProvider;
import com.appboy.push.AppboyNotificationFactory;

public class CustomNotificationFactory implements IAppboyNotificationFactory {
    @Override
    public Notification createNotification(final AppboyConfigurationProvider appConfigurationProvider,
    final Context context, final Bundle notificationExtras, final Bundle appboyExtras) {

        final AppboyNotificationFactory appboyFactory = AppboyNotificationFactory.getInstance();
        final Notification notification = appboyFactory.createNotification(appConfigurationProvider, context, notificationExtras, appboyExtras);

        // A null notification from the default factory is returned as is; otherwise any vibration
        // pattern it set is replaced with a zero-length array.
        if (notification != null) notification.vibrate = new long [0];

        return notification;

    }
}
