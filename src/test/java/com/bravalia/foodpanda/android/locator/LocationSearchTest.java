/*
 * Tests home's location search. pick types text into the search screen, waits for the named
 * suggestion and clicks its row. A place inside an area finishes the search, home lists that
 * area's restaurants, and the analytics helper records the resolved area id. A place outside every
 * area shows a toast and keeps the search open.
 */
package com.bravalia.foodpanda.android.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.locator.activities.AddressSearchActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Home's location search, typed text to a place to the area whose restaurants home then lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class LocationSearchTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void typingAnAreaAndPickingItRelistsHomeForThatArea() throws Exception {
        Activity home = Host.home();
        home.findViewById(R.id.rest_location_text).performClick();

        Activity search = Host.follow(home);
        // Partial text is enough to bring up the suggestion with the full name.
        pick(search, "Indiran", "Indiranagar");
        assertTrue(Host.waitFor(search::isFinishing));

        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Wok Express")));
        assertFalse(Host.visibleTexts(home).contains("Bella Napoli Pizzeria"));
        // The area the app resolved must be Indiranagar's id, "102", in the server's data.
        assertEquals("102", FoodpandaApplication.getAnalyticsHelper().getCountryData().getResolvedArea().getId());
    }

    @Test
    public void aDeviceOutsideEveryAreaReachesTheSearchWhereOnlyAPlaceInAnAreaGivesAListing() throws Exception {
        // The position is set before launch, so the first lookup finds no area and home offers
        // "Change location".
        Host.setDevicePosition(13.3702, 77.6835); // Nandi Hills, far from every area
        Activity splash = Host.launch();
        assertTrue(Host.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Activity home = Host.follow(splash);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Change location")));

        home.findViewById(R.id.changeLocation).performClick();
        Activity search = Host.follow(home);
        // Clearing earlier toasts stops a stale toast from passing the wait.
        ShadowToast.reset();
        pick(search, "nandi", "Nandi Hills");
        assertTrue(Host.waitFor(() -> "We do not deliver to this location yet".equals(ShadowToast.getTextOfLatestToast())));
        // An unserved place keeps the search open so another place can be picked.
        assertFalse(search.isFinishing());

        pick(search, "agara", "Agara Lake");
        assertTrue(Host.waitFor(search::isFinishing));

        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Dosa Corner")));
        assertFalse(Host.visibleTexts(home).contains("Change location"));
        // After the served pick, the resolved area is Agara Lake's area, id "103".
        assertEquals("103", FoodpandaApplication.getAnalyticsHelper().getCountryData().getResolvedArea().getId());
    }

    /** Types into the location search and picks the suggestion of that name. */
    private static void pick(Activity search, String typed, String suggestion) {
        assertTrue(search instanceof AddressSearchActivity);
        ((EditText) search.findViewById(R.id.searchField)).setText(typed);
        // The wait makes sure the row is laid out before the attached children are scanned.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(search).contains(suggestion)));
        RecyclerView suggestions = search.findViewById(R.id.recyclerView);
        // Only rows that are currently attached are scanned. The first row with an exact name
        // match is clicked, and if none matches nothing is clicked.
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            TextView name = suggestions.getChildAt(i).findViewById(R.id.placeName);
            if (name.getText().toString().equals(suggestion)) {
                suggestions.getChildAt(i).performClick();
                break;
            }
        }
    }
}
