/*
 * Turns on enable_vapi_search in the server's explore data before home starts, so home's search
 * bar opens SearchVendorActivity2. The test types three texts in turn: one with no match, which
 * shows the empty state; one that matches a vendor's cuisine; and one that matches dishes. It
 * checks the results header, the vendor row and its dish names, and that tapping the row opens the
 * menu marked as coming from search. A second search screen then lists the opened text as a recent
 * search, and tapping it refills the field.
 */
package com.bravalia.foodpanda.android.vendorList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.vendorList.activities.SearchVendorActivity2;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** With the explore answer's vapi search on: a text with no match shows the empty state; a dish lists its vendor, which opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchVendor2Test {

    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() {
        // Runs in setUp so the flag is already in the explore answer when Host.home() loads it.
        host.server.data().getAsJsonObject("explore").addProperty("enable_vapi_search", true);
    }

    @Test
    public void vapiSearchShowsTheEmptyStateThenListsAndOpensAVendor() throws Exception {
        Activity home = Host.home();
        home.findViewById(R.id.rest_search).performClick();
        Activity search = Host.follow(home);
        assertTrue(search instanceof SearchVendorActivity2);
        EditText field = (EditText) search.findViewById(R.id.searchRestaurant);
        View empty = search.findViewById(R.id.noResultsLayout);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.resultView);

        field.setText("sushi");
        // Waiting for the empty state, then finding the request on record, shows the search went
        // to the vapi endpoint.
        assertTrue(Host.waitFor(empty::isShown));
        assertTrue(host.server.requests().contains("POST /vapi/search"));
        // While a text is typed, the recent searches and cuisines panel stays hidden.
        assertFalse(search.findViewById(R.id.recentSearchesAndCuisinesLayout).isShown());

        // a vendor found by its cuisine is listed
        field.setText("pizza");
        // Two children means the header at index 0 and one vendor row at index 1, which is the row
        // vendorName reads.
        assertTrue(Host.waitFor(() -> !empty.isShown() && results.getChildCount() == 2 && "Bella Napoli Pizzeria".equals(vendorName(results))));

        field.setText("biryani");
        assertTrue(Host.waitFor(() -> !empty.isShown() && results.getChildCount() == 2 && "Spice Route Kitchen".equals(vendorName(results))));
        assertEquals("Restaurants", ((TextView) results.getChildAt(0).findViewById(R.id.title)).getText().toString());
        View row = results.getChildAt(1);
        assertEquals("Spice Route Kitchen", ((TextView) row.findViewById(R.id.vendorName)).getText().toString());
        // The vendor's matching dishes are shown joined with ", ".
        assertEquals("Chicken Biryani, Veg Dum Biryani", ((TextView) row.findViewById(R.id.dishes)).getText().toString());

        row.performClick();
        Activity menu = Host.follow(search);
        assertTrue(menu instanceof VendorProductsActivity);
        // The menu receives is_from_search as true when it is opened from a result row.
        assertTrue(menu.getIntent().getBooleanExtra("is_from_search", false));
        assertTrue(Host.waitFor(() -> Host.visibleTexts(menu).contains("Chicken Biryani")));

        // the next search shows the text as a recent search, beside the cuisines near by
        home.findViewById(R.id.rest_search).performClick();
        Activity again = Host.follow(home);
        RecyclerView recent = (RecyclerView) again.findViewById(R.id.recentSearchesRecyclerView);
        // Three texts were typed but only one recent entry shows, and tapping it brings back
        // "biryani", the text whose vendor was opened.
        assertTrue(Host.waitFor(() -> recent.getChildCount() == 1 && Host.visibleTexts(again).contains("North Indian")));
        recent.getChildAt(0).performClick();
        assertEquals("biryani", ((EditText) again.findViewById(R.id.searchRestaurant)).getText().toString());
    }

    /**
     * Relies on the header sitting at index 0, so the first vendor row is child 1.
     */
    private static String vendorName(RecyclerView results) {
        return ((TextView) results.getChildAt(1).findViewById(R.id.vendorName)).getText().toString();
    }
}
