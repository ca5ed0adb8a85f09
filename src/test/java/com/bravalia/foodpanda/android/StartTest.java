package com.bravalia.foodpanda.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.navigation.activities.HomeActivity;
import com.bravalia.foodpanda.android.welcome.activities.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J1, J2: the launcher loads the global config, home resolves the device's area and lists its restaurants. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StartTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void launcherLoadsTheConfigAndHomeListsTheAreasRestaurants() throws Exception {
        Host.setDevicePosition(12.9352, 77.6245); // Koramangala
        Activity splash = Host.launch();
        assertTrue(splash instanceof SplashScreenActivity);

        assertTrue(Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        // the config's country routed every base URL to the API
        assertEquals(host.server.baseUrl("catalog_url"), FoodpandaApplication.getCartStorage().getCatalogUrl());

        Activity home = Host.follow(splash);
        assertTrue(home instanceof HomeActivity);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Bella Napoli Pizzeria")));
        assertEquals("101", FoodpandaApplication.getAnalyticsHelper().getCountryData().getResolvedArea().getId());
        // Koramangala's vendors are listed, a vendor of another area is not
        assertTrue(Host.visibleTexts(home).contains("Spice Route Kitchen"));
        assertTrue(!Host.visibleTexts(home).contains("Wok Express"));
    }
}
