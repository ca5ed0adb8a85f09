/*
 * Opens a vendor's menu from home and checks that Tag Manager's data layer then holds the vendor's
 * name under shopName and the menu's screen name. The Host rule supplies the app, its home screen
 * and the served data, and the qualifiers give the device a 2000dp height.
 */
package com.bravalia.foodpanda.android.vendorProducts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.bravalia.foodpanda.android.Host;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The screens' analytics calls (Tag Manager, Appboy, Adjust) run as the code makes them; the Tag Manager's data layer gets the shop's. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AnalyticsTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void openingAVendorIsTracked() throws Exception {
        Activity home = Host.home();
        Activity menu = VendorMenuTest.openVendor(home, "Bella Napoli Pizzeria");
        assertTrue(Host.waitFor(() -> Host.visibleTexts(menu).contains("Margherita")));

        DataLayer dataLayer = TagManager.getInstance(Host.app()).getDataLayer();
        // The shop name only arrives after the menu shows, so it is polled for. screenName is read
        // once, only after shopName has matched.
        assertTrue(Host.waitFor(() -> "Bella Napoli Pizzeria".equals(dataLayer.get("shopName"))));
        assertEquals("Vendor Menu Screen", dataLayer.get("screenName"));
    }
}
