// Stand-in for com.appboy.ui.inappmessage.AppboyInAppMessageManager (Appboy/Braze in-app messages): nothing is displayed.
package com.appboy.ui.inappmessage;

import android.app.Activity;

import com.appboy.ui.inappmessage.listeners.IInAppMessageManagerListener;

/** In-app message manager stand-in: activities register and unregister, no message ever arrives; keeps the app's listener. */
public class AppboyInAppMessageManager {
    private static final AppboyInAppMessageManager INSTANCE = new AppboyInAppMessageManager();

    private IInAppMessageManagerListener customListener;

    public static AppboyInAppMessageManager getInstance() {
        return INSTANCE;
    }

    public void setCustomInAppMessageManagerListener(IInAppMessageManagerListener listener) {
        customListener = listener;
    }

    /**
     * Does nothing here; Braze shows in-app messages in the registered activity and calls the
     * custom listener, but here nothing is shown and the listener is never called.
     */
    public void registerInAppMessageManager(Activity activity) {
    }

    public void unregisterInAppMessageManager(Activity activity) {
    }
}
