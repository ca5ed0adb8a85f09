/*
 * Sends the install-referrer broadcast to this app and checks that its receiver splits the
 * query-style referrer string into its utm_source, utm_medium and utm_campaign parts. Each part
 * must be stored under its own key in the "installref" preferences.
 */
package com.bravalia.foodpanda.android.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.bravalia.foodpanda.android.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The store's install-referrer broadcast reaches the declared receiver, which keeps the campaign. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

    @Test
    public void theReferrerBroadcastIsStored() {
        // setPackage delivers the broadcast only to receivers in this app's package.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(Host.app().getPackageName())
                .putExtra("referrer", "utm_source=google-play&utm_medium=cpc&utm_campaign=diwali");
        Host.app().sendBroadcast(referrer);
        // Idling the main looper makes Robolectric deliver the broadcast now, so the preferences
        // are written before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences stored = Host.app().getSharedPreferences("installref", Context.MODE_PRIVATE);
        assertEquals("google-play", stored.getString("utm_source", null));
        assertEquals("cpc", stored.getString("utm_medium", null));
        assertEquals("diwali", stored.getString("utm_campaign", null));
        // The referrer carries no gclid, so the receiver must not write a key for a part the
        // string lacks.
        assertFalse(stored.contains("gclid"));
    }
}
