// Stand-in for the Appboy (Braze) SDK entry point com.appboy.Appboy: marketing analytics is not rebuilt; events are dropped,
// pushes are built by the app's notification factory.
package com.appboy;

import android.content.Context;

import com.appboy.models.outgoing.AppboyProperties;
import com.appboy.push.AppboyNotificationFactory;

import java.math.BigDecimal;

/** Appboy stand-in: one instance, one current user; events and purchases are dropped. */
public class Appboy {
    private static Appboy instance;
    private static IAppboyNotificationFactory notificationFactory;

    private final AppboyUser currentUser = new AppboyUser();

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    /** The factory that builds the push notifications instead of the default one. */
    public static void setCustomAppboyNotificationFactory(IAppboyNotificationFactory factory) {
        notificationFactory = factory;
    }

    static IAppboyNotificationFactory getNotificationFactory() {
        return notificationFactory != null ? notificationFactory : AppboyNotificationFactory.getInstance();
    }

    public AppboyUser getCurrentUser() {
        return currentUser;
    }

    public void changeUser(String userId) {
    }

    public void logCustomEvent(String eventName, AppboyProperties properties) {
    }

    public void logPurchase(String productId, String currencyCode, BigDecimal price) {
    }
}
