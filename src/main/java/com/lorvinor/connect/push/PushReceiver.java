/*
 * Keeps the context it was created with and an instance of PushListener, which declares no
 * methods.
 */
package com.lorvinor.connect.push;

import android.content.Context;

import com.lorvinor.connect.push.listener.PushListener;

public class PushReceiver {

    private Context context;

    private PushListener listener = new PushListener() {

    };

    public PushReceiver(Context context) {
        this.context = context;
    }
}
