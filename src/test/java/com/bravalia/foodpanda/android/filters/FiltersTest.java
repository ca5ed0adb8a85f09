/*
 * Runs the filters round trip from home. Home starts the filters screen, and home's pause and stop
 * are driven by hand while the filters screen is in front. A cuisine option is checked and
 * applied, then home is restarted and handed the filters' result for the original request. The
 * listing then shows only that cuisine's vendors.
 */
package com.bravalia.foodpanda.android.filters;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.filters.activities.FiltersActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Choosing a cuisine in the filters of home lists only that cuisine's vendors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class FiltersTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void choosingACuisineListsOnlyItsVendors() throws Exception {
        Activity home = Host.home();

        home.findViewById(R.id.filterGroup).performClick();
        // peek leaves the intent in the queue so follow can still start it. The saved request is
        // later paired with the filters' result.
        Intent request = shadowOf(home).peekNextStartedActivity();
        Activity filters = Host.follow(home);
        assertTrue(filters instanceof FiltersActivity);
        // home goes to the background while the filters are shown
        Instrumentation system = InstrumentationRegistry.getInstrumentation();
        // Robolectric does not move home through its lifecycle when another activity is followed,
        // so the test does it by hand.
        system.callActivityOnPause(home);
        system.callActivityOnStop(home);

        CompoundButton southIndian = findOption(filters.getWindow().getDecorView(), "South Indian");
        assertNotNull(southIndian);
        southIndian.performClick();
        filters.findViewById(R.id.apply_filters_button).performClick();

        // Applying must finish the filters screen, which shows its result code and intent have
        // been set.
        assertTrue(filters.isFinishing());
        // and comes back with the result when they close
        system.callActivityOnRestart(home);
        system.callActivityOnStart(home);
        // This hands the filters' result code and intent to home for the same request that started
        // the filters screen.
        shadowOf(home).receiveResult(request, shadowOf(filters).getResultCode(), shadowOf(filters).getResultIntent());
        system.callActivityOnResume(home);
        // A South Indian vendor must be shown while a pizzeria is gone, and both conditions must
        // hold in the same check.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Dosa Corner")
                && !Host.visibleTexts(home).contains("Bella Napoli Pizzeria")));
    }

    private static CompoundButton findOption(View view, String label) {
        // The label is compared exactly, without trimming. Unlike the finders that check
        // visibility, hidden options are searched too.
        if (view instanceof CompoundButton && label.equals(((CompoundButton) view).getText().toString())) {
            return (CompoundButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CompoundButton found = findOption(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
