package com.bravalia.foodpanda.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the program as its host would (the README's start command) and prints what each screen shows.
 * Not a test of its own: surefire runs it only when asked for with -Dtest=ShowStart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp") // a tall screen, so the whole listing is laid out and shown
public class ShowStart {

    @Rule
    public final Host host = new Host();

    @Test
    public void start() throws Exception {
        // Other positions can be given with -Dlatitude and -Dlongitude; the defaults are
        // Koramangala.
        double latitude = Double.parseDouble(System.getProperty("latitude", "12.9352"));
        double longitude = Double.parseDouble(System.getProperty("longitude", "77.6245"));
        Host.setDevicePosition(latitude, longitude);
        Activity screen = Host.launch();
        show(screen);
        // If the launcher starts nothing within 10 s, only its own screen is printed.
        if (Host.waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null)) {
            Activity home = Host.follow(screen);
            // The condition never holds, so this always waits the full 10 s.
            Host.waitFor(() -> false); // lets home's requests answer and the listing settle
            show(home);
        }
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : Host.visibleTexts(screen)) {
            System.out.println("  " + text);
        }
    }
}
