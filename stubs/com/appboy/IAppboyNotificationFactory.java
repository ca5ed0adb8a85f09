// Stand-in for com.appboy.IAppboyNotificationFactory (Appboy/Braze SDK push notifications).
package com.appboy;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

import com.appboy.configuration.AppboyConfigurationProvider;

/** Builds the notification shown for an Appboy push. */
public interface IAppboyNotificationFactory {
    Notification createNotification(AppboyConfigurationProvider appConfigurationProvider, Context context,
            Bundle notificationExtras, Bundle appboyExtras);
}
