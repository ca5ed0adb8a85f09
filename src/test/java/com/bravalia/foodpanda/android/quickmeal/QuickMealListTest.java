package com.bravalia.foodpanda.android.quickmeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

/** Home's dish row ends in a "more" card that opens the collection's grid of dishes with their prices. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class QuickMealListTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void dishRowsMoreCardOpensTheCollectionsGrid() throws Exception {
        Activity home = Host.home();
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Top dishes")
                && home.findViewById(R.id.quickMealRecyclerView) != null));

        // the row shows 3 dishes (the collection's horizontalCount), then the "more" card: scroll to it and tap it
        RecyclerView row = home.findViewById(R.id.quickMealRecyclerView);
        // The "more" card is the adapter's last item. Scrolling to it makes the RecyclerView bind
        // it, since findViewById only sees bound children.
        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        assertTrue(Host.waitFor(() -> row.findViewById(R.id.viewAllQuickMeal) != null));
        View more = row.findViewById(R.id.viewAllQuickMeal);
        // The row holds 3 of the collection's 4 dishes, so the card counts the one left over: 4 -
        // 3 = 1.
        assertEquals("1 more item", ((TextView) more.findViewById(R.id.viewAll)).getText().toString());
        assertTrue(more.isClickable());
        more.performClick();

        Activity grid = Host.follow(home);
        assertTrue(grid instanceof QuickMealListActivity);
        // Koramangala's top dishes (data.json) with the price of their first variation
        List<String> expected = Arrays.asList("Top dishes", "Chicken Biryani", "₹249", "Margherita",
                "Masala Dosa", "₹89", "Paneer Butter Masala", "₹179");
        // containsAll ignores order and any other text on screen. The grid fills only once its
        // data arrives, hence the wait.
        boolean shown = Host.waitFor(() -> Host.visibleTexts(grid).containsAll(expected));
        // On failure the message lists what the grid did show.
        assertTrue("grid shows " + Host.visibleTexts(grid), shown);
    }
}
