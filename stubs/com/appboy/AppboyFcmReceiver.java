// Stand-in for Appboy's push receiver (com.appboy.AppboyFcmReceiver, declared in the app's manifest): push delivery is
// not rebuilt; a received Appboy push becomes the notification that the app's notification factory builds.
package com.appboy;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.appboy.configuration.AppboyConfigurationProvider;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/** Posts a notification for each Appboy push ("_ab"), its key-value pairs (the JSON "extra") as a bundle. */
public class AppboyFcmReceiver extends BroadcastReceiver {
    private static int notificationId;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle notificationExtras = intent.getExtras();
        if (notificationExtras == null || !"true".equals(notificationExtras.getString("_ab"))) {
            return;
        }
        Bundle appboyExtras = toBundle(notificationExtras.getString("extra"));
        notificationExtras.putBundle("extra", appboyExtras);
        Notification notification = Appboy.getNotificationFactory().createNotification(
                new AppboyConfigurationProvider(context), context, notificationExtras, appboyExtras);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(++notificationId, notification);
        }
    }

    private static Bundle toBundle(String json) {
        Bundle bundle = new Bundle();
        if (json != null) {
            try {
                JSONObject object = new JSONObject(json);
                for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    bundle.putString(key, object.getString(key));
                }
            } catch (JSONException e) {
                // a push without valid key-value pairs still shows
            }
        }
        return bundle;
    }
}
