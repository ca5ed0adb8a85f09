/*
 * Receives Firebase Cloud Messaging messages and creates a PushReceiver once, only for messages
 * whose data carries a particular sId value.
 */
package com.lorvinor.connect.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class ConnectGcmListenerService extends FirebaseMessagingService {

    PushReceiver pushHandler;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        String sId = remoteMessage.getData().get("sId");
        // Messages without sId, or with any other value, are ignored.
        if(sId != null && sId.equals("ola")) {
            if(pushHandler == null) {
                pushHandler = new PushReceiver(this);
            }
        }
    }
}
