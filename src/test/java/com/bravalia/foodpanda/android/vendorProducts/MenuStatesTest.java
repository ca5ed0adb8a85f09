/*
 * Checks two vendor states set in the served data. A closed vendor, reached through the restaurant
 * search rather than home, shows its opening time, and its add control neither clicks nor creates
 * a cart. Vendor 2001, once given a custom_location_url, starts a web locator page before its menu
 * lists products. The locator's final address is fed straight to its WebViewClient, and its result
 * is passed back to the menu by hand, after which the products appear.
 */
package com.bravalia.foodpanda.android.vendorProducts;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.vendorProducts.activities.WebViewLocatorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** What the menu does with the vendor's state: a closed vendor's menu takes no orders; a vendor with its own location page asks it first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MenuStatesTest {

    @Rule
    public final Host host = new Host();

    private static Activity openMenu(String vendorName) throws Exception {
        Activity home = Host.home();
        return VendorMenuTest.openVendor(home, vendorName);
    }

    @Test
    public void aClosedVendorsMenuSaysWhenItOpensAndTakesNoOrder() throws Exception {
        // home lists open vendors; the search finds the closed ones too
        Activity home = Host.home();
        home.findViewById(R.id.rest_search).performClick();
        Activity search = Host.follow(home);
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("cake");
        RecyclerView results = (RecyclerView) search.findViewById(R.id.search_result_list);
        // The query cake has to give exactly one shown row, the closed vendor, before that row is
        // tapped.
        assertTrue(Host.waitFor(() -> results.isShown() && results.getChildCount() == 1));
        results.getChildAt(0).performClick();
        Activity menu = Host.follow(search);

        assertTrue(Host.waitFor(() -> Host.visibleTexts(menu).contains("Chocolate Truffle Cake")));
        assertTrue(Host.visibleTexts(menu).contains("Closed now, opens at 09:00"));
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.recyclerView);
        View add = null;
        // The loop keeps the add control of the last visible quantity button in the list. If none
        // is visible, add stays null.
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(R.id.quantityButton);
            if (button != null && button.isShown()) {
                add = button.findViewById(R.id.initialState);
            }
        }
        // Not clickable, and a tap anyway leaves getCart() null, so no cart is created.
        assertFalse(add.isClickable());
        add.performClick();
        assertNull(FoodpandaApplication.getCart());
    }

    @Test
    public void aVendorsLocationPageComesBeforeItsMenu() throws Exception {
        for (com.google.gson.JsonElement vendor : host.server.data().getAsJsonArray("vendors")) {
            // The entry is changed before home loads so the menu receives the locator address on
            // the test server.
            if (vendor.getAsJsonObject().get("id").getAsInt() == 2001) {
                vendor.getAsJsonObject().addProperty("custom_location_url", host.server.baseUrl() + "/locator/s2k1");
            }
        }
        Activity menu = openMenu("Spice Route Kitchen");
        // The menu starts the locator itself, so the test polls until the menu has asked for an
        // activity and keeps that request for receiveResult.
        assertTrue(Host.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null));
        Intent request = shadowOf(menu).peekNextStartedActivity();
        Activity locator = Host.follow(menu);
        assertTrue(locator instanceof WebViewLocatorActivity);
        // Until a location comes back, the menu lists none of its products.
        assertFalse(Host.visibleTexts(menu).contains("Chicken Biryani"));

        // the page ends on its result address, whose query holds the location chosen
        WebView page = (WebView) locator.findViewById(R.id.webView);
        // Calling shouldOverrideUrlLoading with the done address stands in for the page reaching
        // its end, and the locator then finishes with a result.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://locator.example/done?vendorId=2001&block=5");
        assertTrue(locator.isFinishing());
        shadowOf(menu).receiveResult(request, shadowOf(locator).getResultCode(), shadowOf(locator).getResultIntent());
        assertTrue(Host.waitFor(() -> Host.visibleTexts(menu).contains("Chicken Biryani")));
    }
}
