// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase Cloud Messaging): push delivery is not rebuilt.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Push-receiving service stand-in: no messages arrive unless a caller hands one to onMessageReceived. */
public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
