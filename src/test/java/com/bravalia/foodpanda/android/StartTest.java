/*
 * Drives the app's start under Robolectric against the server that the Host rule holds. Each test
 * edits that server's JSON data before it opens a screen, then waits on the texts the screen shows
 * and checks the requests the server logged. The first test walks from the splash screen to home,
 * while the others open home straight through Host.home() and check what it renders from the
 * changed listing data.
 */
package com.bravalia.foodpanda.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;

import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.navigation.activities.HomeActivity;
import com.bravalia.foodpanda.android.welcome.activities.SplashScreenActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonParser;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The launcher loads the global config, home resolves the device's area and lists its restaurants;
 * pulling home down asks for the listing again and shows what changed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StartTest {

    /**
     * Each test gets its own Host, and its server's data() is edited in place, so any change has
     * to be made before the screen that requests it opens.
     */
    @Rule
    public final Host host = new Host();

    @Test
    public void launcherLoadsTheConfigAndHomeListsTheAreasRestaurants() throws Exception {
        Host.setDevicePosition(12.9352, 77.6245); // Koramangala
        Activity splash = Host.launch();
        assertTrue(splash instanceof SplashScreenActivity);

        // Waiting until the splash screen has started its next activity puts the catalog URL check
        // after the splash screen's work rather than racing it.
        assertTrue(Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        // the config's country routed every base URL to the API
        assertEquals(host.server.baseUrl("catalog_url"), FoodpandaApplication.getCartStorage().getCatalogUrl());

        // Host.follow turns the intent the splash screen started into the running home activity,
        // which is asserted to be HomeActivity.
        Activity home = Host.follow(splash);
        assertTrue(home instanceof HomeActivity);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Bella Napoli Pizzeria")));
        // The device position set above resolves to area 101, the same id the refresh test counts
        // in its explore requests.
        assertEquals("101", FoodpandaApplication.getAnalyticsHelper().getCountryData().getResolvedArea().getId());
        // Koramangala's vendors are listed, a vendor of another area is not
        assertTrue(Host.visibleTexts(home).contains("Spice Route Kitchen"));
        // A vendor of another area must be absent, so the listing is filtered by the resolved area
        // and not just every vendor in the data.
        assertTrue(!Host.visibleTexts(home).contains("Wok Express"));
    }

    @Test
    public void homeShowsTheListingsEventsBelowItsBanners() throws Exception {
        // The events are added to the explore data before home opens, so home's first listing
        // request already carries them.
        host.server.data().getAsJsonObject("explore").add("events", new JsonParser().parse(
                "[{\"name\": \"weekend\", \"actions\": [{\"type\": \"message\", \"message\": \"Free delivery this weekend\"}]},"
                + " {\"name\": \"late\", \"actions\": [{\"type\": \"message\", \"message\": \"New: late-night menus\"}]}]"));
        Activity home = Host.home();
        assertTrue(Host.visibleTexts(home).containsAll(Arrays.asList("Free delivery this weekend", "New: late-night menus")));
    }

    @Test
    public void homeShowsAVendorSwimlaneAndAListingWithNullFlagsAndStatus() throws Exception {
        // Adds a vendors-type collection that lists only vendor 2003, and the test expects both
        // its title and that vendor's name on home.
        host.server.data().getAsJsonArray("collections").add(new JsonParser().parse(
                "{\"id\": \"nearby\", \"key\": \"nearby\", \"title\": \"Around the corner\", \"priority\": 85,"
                + " \"product_dimension_config\": \"c3\", \"collection_type\": \"vendors\", \"vendor_ids\": [2003]}"));
        // Flags and guest segment status come back as JSON null, and the test checks only that
        // home still shows the swimlane.
        host.server.data().getAsJsonObject("explore").add("flags", JsonNull.INSTANCE);
        host.server.data().getAsJsonObject("crave_pass").add("guest_segment_status", JsonNull.INSTANCE);
        Activity home = Host.home();
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).containsAll(Arrays.asList("Around the corner", "Dosa Corner"))));
    }

    @Test
    public void pullingHomeDownShowsTheListingAgainWithItsChanges() throws Exception {
        Activity home = Host.home();
        // Three vendors deliver to the area at first, so closing vendor 2002 below should leave
        // two.
        assertTrue(Host.visibleTexts(home).contains("3 Restaurants delivering to Koramangala"));
        for (JsonElement vendor : host.server.data().getAsJsonArray("vendors")) {
            if (vendor.getAsJsonObject().get("id").getAsInt() == 2002) {
                vendor.getAsJsonObject().addProperty("is_open", false); // Bella Napoli Pizzeria closes
            }
        }

        // SwipeRefreshLayout keeps its refresh listener in the private field mListener, so the
        // test reads it by reflection and calls onRefresh directly instead of simulating the pull
        // gesture.
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeRefreshLayout);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();

        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("2 Restaurants delivering to Koramangala")));
        // Two explore requests for area 101 are expected: the one that first filled home and the
        // one that the refresh sent.
        assertEquals(2, host.server.requests().stream().filter(r -> r.contains("/explore/v10?areaId=101")).count());
    }
}
