package com.bravalia.foodpanda.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.navigation.activities.HomeActivity;
import com.bravalia.foodpanda.android.welcome.activities.SplashScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J1: the launcher loads the global config and reaches home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Host host;

    @Before
    public void setUp() {
        host = new Host();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    @Test
    public void launcherLoadsTheConfigAndOpensHome() throws Exception {
        Activity splash = Host.launch();
        assertTrue(splash instanceof SplashScreenActivity);
        assertTrue(FoodpandaApplication.instance != null);

        assertTrue(Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        // the config's country routed every base URL to the API
        assertEquals(host.server.baseUrl("catalog_url"), FoodpandaApplication.getCartStorage().getCatalogUrl());
        assertEquals("IN", FoodpandaApplication.getAnalyticsHelper().getCountryData().getCountry().getCode());

        Activity home = Host.follow(splash);
        assertTrue(home instanceof HomeActivity);
        assertTrue(splash.isFinishing());
    }
}
