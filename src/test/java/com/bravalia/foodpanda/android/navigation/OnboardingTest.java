/*
 * Checks that home opens the onboarding pages when the explore flag asks for them and the config
 * allows one showing, and that a later home opens nothing. The test edits the server's app_config
 * and explore data before starting home. It steps through both pages with the same next button,
 * then clears the cached listing and starts home again.
 */
package com.bravalia.foodpanda.android.navigation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.navigation.activities.OnboardingActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home opens the config's onboarding pages while its show counts allow, and not again after that. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OnboardingTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void homeShowsTheOnboardingPagesOnce() throws Exception {
        // The object is taken from data() itself, so the properties added below change what the
        // server answers from then on.
        JsonObject config = host.server.data().getAsJsonObject("app_config");
        // Both the total and the per-day counts are 1, so the first home may show the pages and
        // the second one, run on the same day, may not.
        config.addProperty("mvp_onboarding_show_count", 1);
        config.addProperty("mvp_onboarding_show_count_per_day", 1);
        host.server.data().getAsJsonObject("explore").getAsJsonObject("flags").addProperty("show_onboarding", true);

        Activity home = Host.home();
        Activity onboarding = Host.follow(home);
        assertTrue(onboarding instanceof OnboardingActivity);
        assertTrue(Host.visibleTexts(onboarding).contains("Dishes you love"));
        // The first click moves to the last page, whose button reads Got it, without finishing;
        // the second click on the same button finishes the activity.
        onboarding.findViewById(R.id.onboardingNext).performClick();
        assertTrue(Host.visibleTexts(onboarding).contains("Got it"));
        assertFalse(onboarding.isFinishing());
        onboarding.findViewById(R.id.onboardingNext).performClick();
        assertTrue(onboarding.isFinishing());

        // the next start of the app lists home without the pages
        FoodpandaApplication.exploreListing = null;
        // Nulling the static exploreListing just before makes this second home fetch the listing
        // again instead of reusing the one from the first start.
        Activity again = Host.home();
        // The wait is expected to fail: no activity may be started from this home while waitFor
        // keeps checking.
        assertFalse(Host.waitFor(() -> shadowOf(again).peekNextStartedActivity() != null));
    }
}
