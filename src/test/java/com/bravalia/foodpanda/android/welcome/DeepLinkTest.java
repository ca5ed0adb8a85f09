/*
 * Robolectric tests send VIEW intents to DeepLinkActivity whose query picks a cuisine (f), a chain
 * (cn) or a vendor (v), then check which vendor or product names the resulting screen shows. Each
 * test builds or captures the link, starts DeepLinkActivity through Host, follows the started
 * activities on to home or the vendor screen, and polls with Host.waitFor rather than asserting
 * once. The chain test edits the served vendor data before the link is started, so that edit has
 * to come first.
 */
package com.bravalia.foodpanda.android.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.appboy.models.IInAppMessage;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.appboy.ui.inappmessage.InAppMessageCloser;
import com.appboy.ui.inappmessage.listeners.IInAppMessageManagerListener;
import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.navigation.activities.HomeActivity;
import com.bravalia.foodpanda.android.vendorProducts.VendorMenuTest;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;
import com.bravalia.foodpanda.android.welcome.activities.DeepLinkActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A deep link (as a push, an in-app message or a banner hands it on) opens home filtered to its cuisine, or a vendor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DeepLinkTest {

    /**
     * A new Host is created for each test; its server field gives access to the served data that
     * the chain test edits.
     */
    @Rule
    public final Host host = new Host();

    @Test
    public void aCuisineLinkOpensHomeFilteredToThatCuisine() throws Exception {
        Host.setDevicePosition(12.9352, 77.6245); // the app starts from the link
        // The %20 decodes to a space, so f carries the cuisine name "South Indian" exactly as
        // written.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/push?c=IN&s=s&f=South%20Indian"));
        link.setClass(Host.app(), DeepLinkActivity.class);
        Activity deepLink = Host.start(DeepLinkActivity.class, link).get();

        // Robolectric only records started activities, so each hop (deep link, then splash, then
        // home) is followed by hand after waiting for the next start.
        Activity splash = Host.follow(deepLink);
        assertTrue(Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Activity home = Host.follow(splash);
        assertTrue(home instanceof HomeActivity);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Dosa Corner")));
        // This wait runs after the positive one, so the absence is judged on a list that already
        // shows Dosa Corner, not on one still empty.
        assertTrue(Host.waitFor(() -> !Host.visibleTexts(home).contains("Bella Napoli Pizzeria")));
    }

    @Test
    public void aChainLinkOpensHomeFilteredToThatChain() throws Exception {
        // Chain 31 is attached to vendor 2003 only; cn=31 below then names that chain, and no
        // other vendor gains one.
        JsonObject chain = new JsonParser().parse("{\"id\": 31, \"name\": \"Dosa Corner\"}").getAsJsonObject();
        for (JsonElement vendor : host.server.data().getAsJsonArray("vendors")) {
            if (vendor.getAsJsonObject().get("id").getAsInt() == 2003) {
                vendor.getAsJsonObject().add("chain", chain);
            }
        }
        Host.setDevicePosition(12.9352, 77.6245);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/push?c=IN&s=s&cn=31"));
        link.setClass(Host.app(), DeepLinkActivity.class);
        Activity splash = Host.follow(Host.start(DeepLinkActivity.class, link).get());
        assertTrue(Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Activity home = Host.follow(splash);
        // the chain's outlet is listed, a vendor of no chain is not (swimlanes aside)
        assertTrue(Host.waitFor(() -> VendorMenuTest.find(home.getWindow().getDecorView(), "Dosa Corner") != null));
        assertTrue(Host.waitFor(() -> VendorMenuTest.find(home.getWindow().getDecorView(), "Bella Napoli Pizzeria") == null));
    }

    @Test
    public void anInAppMessageClickOpensTheVendorItLinks() throws Exception {
        // Home is opened before the listener field is read from the manager.
        Host.home();
        // Appboy hands a click on an in-app message to the listener the app set
        IInAppMessageManagerListener listener = ReflectionHelpers.getField(AppboyInAppMessageManager.getInstance(), "customListener");
        // The lambda gives the message only its click URI; v=2003 names the vendor whose products
        // are checked at the end.
        IInAppMessage message = () -> Uri.parse("http://app.example/push?v=2003");
        // The listener must report the click as handled; the intent it started is read back below.
        assertTrue(listener.onInAppMessageClicked(message, new InAppMessageCloser()));

        // getNextStartedActivity removes the recorded intent, which is then started explicitly,
        // because Robolectric does not launch it.
        Intent link = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(DeepLinkActivity.class.getName(), link.getComponent().getClassName());
        Activity vendor = Host.follow(Host.start(DeepLinkActivity.class, link).get());
        assertTrue(vendor instanceof VendorProductsActivity);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(vendor).contains("Masala Dosa")));
    }
}
