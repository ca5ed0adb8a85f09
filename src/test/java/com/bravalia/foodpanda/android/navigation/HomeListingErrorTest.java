/*
 * Checks two failure cases of the home listing. An area cleared of vendors shows the no-delivery
 * message and no restaurant. An explore request answered once with a 400 invalid-location body is
 * followed by a new reverse-geocoding lookup, after which the restaurants appear. Before each
 * test, setUp sets the device position and waits for the launched splash to finish. Each test then
 * changes the server's data held by the Host rule, starts HomeActivity directly and inspects the
 * texts it shows.
 */
package com.bravalia.foodpanda.android.navigation;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.navigation.activities.HomeActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home listing's error paths: an area nobody delivers to, and an area the API no longer knows. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeListingErrorTest {

    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        Host.setDevicePosition(12.9352, 77.6245); // Koramangala, area 101
        // The splash is launched and must be finishing before any test starts home, so home is
        // never opened while the launch flow is still running; a failed wait stops the test here.
        Activity splash = Host.launch();
        assertTrue(Host.waitFor(() -> splash.isFinishing()));
    }

    /**
     * Starts a new HomeActivity through Host with an empty intent and returns the instance. Both
     * tests call it only after changing the server's data, so the listing home asks for already
     * sees the change.
     */
    private static Activity home() {
        return Host.start(HomeActivity.class, new Intent()).get();
    }

    @Test
    public void anAreaWithNoVendorsShowsTheNoServiceCard() {
        // Done before home() so that the first listing request home makes already finds area 101
        // empty.
        host.server.clearArea("101");
        Activity home = home();

        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("We don't deliver to this area yet. Try another location.")));
        // Checked only after the message has appeared, so it shows the restaurant from the normal
        // data is absent at that point, not just not yet loaded.
        assertTrue(!Host.visibleTexts(home).contains("Spice Route Kitchen"));
    }

    @Test
    public void anInvalidLocationResolvesTheAreaAgainAndReloads() {
        // failNext affects only the next explore request; a later explore request gets the normal
        // data, which is how the restaurant can appear below.
        host.server.failNext("/explore", 400, "{\"status_code\":400,\"data\":{\"message\":\"Invalid location\","
                + "\"exception_type\":\"ApiLocationInvalidException\"}}");
        Activity home = home();

        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Spice Route Kitchen")));
        // Counts every recorded request containing the reverse-geocoding path; two or more means a
        // lookup came before the failing explore and another came after it.
        long lookups = host.server.requests().stream().filter(r -> r.contains("/areas/geocoding_reverse")).count();
        assertTrue("the area was looked up again after the 400", lookups >= 2);
    }
}
