// Stand-in for com.appboy.configuration.AppboyConfigurationProvider (Appboy/Braze SDK configuration).
package com.appboy.configuration;

import android.content.Context;

/** Appboy configuration stand-in: carries no settings. */
public class AppboyConfigurationProvider {
    public AppboyConfigurationProvider(Context context) {
    }
}
