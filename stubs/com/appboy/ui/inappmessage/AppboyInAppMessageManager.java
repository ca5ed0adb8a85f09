// Stand-in for com.appboy.ui.inappmessage.AppboyInAppMessageManager (Appboy/Braze in-app messages): nothing is displayed.
package com.appboy.ui.inappmessage;

import android.app.Activity;

/** In-app message manager stand-in: activities register and unregister, no message ever arrives. */
public class AppboyInAppMessageManager {
    private static final AppboyInAppMessageManager INSTANCE = new AppboyInAppMessageManager();

    public static AppboyInAppMessageManager getInstance() {
        return INSTANCE;
    }

    public void registerInAppMessageManager(Activity activity) {
    }

    public void unregisterInAppMessageManager(Activity activity) {
    }
}
