// Stand-in for the Appsee session-recording SDK (com.appsee.Appsee): analytics is not rebuilt; calls do nothing.
package com.appsee;

import android.view.View;

/** Session-recording stand-in: no recording, every call is a no-op. */
public class Appsee {
    /**
     * Like every method here, a no-op; the Appsee SDK records the event with the session.
     */
    public static void addEvent(String eventName) {
    }

    public static void markViewAsSensitive(View view) {
    }

    public static void pause() {
    }

    public static void resume() {
    }
}
