/*
 * Makes home's first listing request fail, so home opens the blocker screen with the text of the
 * system-health scenario. Pressing retry on the blocker restarts the splash screen.
 */
package com.bravalia.foodpanda.android.navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.welcome.activities.BlockerActivity;
import com.bravalia.foodpanda.android.welcome.activities.SplashScreenActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A failed listing shows the blocker of the system-health scenario the config cached; retry starts again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class BlockerTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void aListingFailureShowsTheCachedScenario() throws Exception {
        // Only the next /explore request fails, and it returns a server error body in the API's
        // error format.
        host.server.failNext("/explore", 500, "{\"status_code\":500,\"data\":{\"message\":\"Internal error\","
                + "\"exception_type\":\"ApiServerException\"}}");
        // The position is set before launch, so the splash screen resolves an area and moves on to
        // home.
        Host.setDevicePosition(12.9352, 77.6245);
        Activity splash = Host.launch();
        assertTrue(Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Activity home = Host.follow(splash);

        // Home starts the blocker after its listing request fails, so the test waits for the
        // started intent.
        assertTrue(Host.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null));
        Activity blocker = Host.follow(home);
        assertTrue(blocker instanceof BlockerActivity);
        assertTrue(Host.visibleTexts(blocker).contains("Something went wrong"));
        assertTrue(Host.visibleTexts(blocker).contains("Please try again in a moment"));

        blocker.findViewById(R.id.blockerRetry).performClick();
        // Retry must start the splash screen again, which restarts the launch flow.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(blocker).getNextStartedActivity().getComponent().getClassName());
    }
}
