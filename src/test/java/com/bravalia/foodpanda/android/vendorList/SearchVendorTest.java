/*
 * Opens SearchVendorActivity from home's search bar and drives its search field two ways: by
 * tapping the "Italian" suggested cuisine, which fills the field and lists one vendor, and by
 * typing dish names. A dish query posts to the dish-search endpoint and lists the vendor with the
 * matching dish. A query with no match must clear the list, and the dish typed again lists its
 * vendor, whose row opens the vendor menu showing that dish.
 */
package com.bravalia.foodpanda.android.vendorList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.vendorList.activities.SearchVendorActivity;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home's search bar sends the dish search and lists the vendors serving the dish; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class SearchVendorTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void searchingADishListsTheVendorsServingItAndOpensOne() throws Exception {
        Activity home = Host.home();
        home.findViewById(R.id.rest_search).performClick();
        Activity search = Host.follow(home);
        assertTrue(search instanceof SearchVendorActivity);
        RecyclerView results = (RecyclerView) search.findViewById(R.id.search_result_list);

        // a suggested cuisine searches for itself
        EditText field = (EditText) search.findViewById(R.id.search_edit_text);
        RecyclerView suggestions = (RecyclerView) search.findViewById(R.id.suggested_cuisine_list);
        assertTrue(Host.waitFor(() -> suggestions.getChildCount() > 0));
        // There is no break, so every suggestion labelled "Italian" is clicked.
        for (int i = 0; i < suggestions.getChildCount(); i++) {
            if ("Italian".equals(((TextView) suggestions.getChildAt(i).findViewById(R.id.cuisineName)).getText().toString())) {
                suggestions.getChildAt(i).performClick();
            }
        }
        // The click fills the field straight away, so this is checked before waiting for results.
        assertEquals("Italian", field.getText().toString());
        assertTrue(Host.waitFor(() -> results.isShown() && results.getChildCount() == 1
                && "Bella Napoli Pizzeria".equals(((TextView) results.getChildAt(0).findViewById(R.id.vendorName)).getText().toString())));

        field.setText("ghee roast");
        assertTrue(Host.waitFor(() -> results.getChildCount() == 1
                && "Dosa Corner".equals(((TextView) results.getChildAt(0).findViewById(R.id.vendorName)).getText().toString())));
        // Checked only after the results arrive, by which time the request has been recorded.
        assertTrue(host.server.requests().contains("POST /dish-search/dishes/search"));
        View row = results.getChildAt(0);
        assertEquals("Dosa Corner", ((TextView) row.findViewById(R.id.vendorName)).getText().toString());
        assertEquals("Ghee Roast Dosa", ((TextView) row.findViewById(R.id.dishes)).getText().toString());


        // a query that finds nothing lists nothing of the one before
        field.setText("sushi");
        // Zero children shows the earlier result is dropped rather than kept on screen.
        assertTrue(Host.waitFor(() -> results.getChildCount() == 0));

        field.setText("ghee roast");
        assertTrue(Host.waitFor(() -> results.getChildCount() == 1));
        // The row is read again because the list was rebuilt between queries, and the earlier view
        // may no longer show this vendor.
        row = results.getChildAt(0);
        row.performClick();
        Activity menu = Host.follow(search);
        assertTrue(menu instanceof VendorProductsActivity);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(menu).contains("Ghee Roast Dosa")));
    }
}
