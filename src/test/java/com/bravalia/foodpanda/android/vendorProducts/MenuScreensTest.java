/*
 * Opens a vendor's menu from its home card and drives two screens started from that menu. One is
 * the product search, whose first result can be added to the cart. The other is the floating menu,
 * which jumps the list to a category. openMenu can change the screen qualifiers before the menu
 * starts, so the second test lays the menu out 480dp high, where Curries begins off screen. The
 * jump's result is passed back to the menu by hand, and onScreen then checks that the Curries row
 * lies wholly inside the list.
 */
package com.bravalia.foodpanda.android.vendorProducts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.vendorProducts.activities.SearchProductActivity;
import com.bravalia.foodpanda.android.vendorProducts.fabMenu.FabMenuActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The screens over the vendor menu: its product search, and the category jump of the menu button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class MenuScreensTest {

    @Rule
    public final Host host = new Host();

    private static Activity openMenu(String vendorName, String screen) throws Exception {
        Activity home = Host.home();
        View card = VendorMenuTest.find(home.getWindow().getDecorView(), vendorName);
        while (!card.isClickable()) {
            card = (View) card.getParent();
        }
        card.performClick();
        // The qualifiers are set between the tap and follow, so the menu activity is created under
        // them, for example h480dp.
        if (screen != null) {
            RuntimeEnvironment.setQualifiers(screen);
        }
        Activity menu = Host.follow(home);
        // The visible fabRectangle is the readiness signal for the menu. Both tests use it or the
        // list next.
        assertTrue(Host.waitFor(() -> menu.findViewById(R.id.fabRectangle).isShown()));
        return menu;
    }

    @Test
    public void theMenuSearchFindsAProductAndAddsIt() throws Exception {
        Activity menu = openMenu("Bella Napoli Pizzeria", null);
        menu.findViewById(R.id.searchBtn).performClick();
        Activity search = Host.follow(menu);
        assertTrue(search instanceof SearchProductActivity);

        // a bracket in the query is a plain character
        ((EditText) search.findViewById(R.id.searchField)).setText("pepp (");
        // Pepperoni must still be listed for "pepp (", even though its name does not contain that
        // text as written.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(search).contains("Pepperoni")));
        ((EditText) search.findViewById(R.id.searchField)).setText("pepp");
        RecyclerView results = (RecyclerView) search.findViewById(R.id.recyclerView);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(search).contains("Pepperoni")));
        // initialState inside quantityButton is the add control of the first result row. The cart
        // check below confirms that row is Pepperoni.
        View add = results.getChildAt(0).findViewById(R.id.quantityButton).findViewById(R.id.initialState);
        add.performClick();
        assertEquals("Pepperoni", FoodpandaApplication.getCart().getProducts().get(0).getProduct().name);
        // Besides the cart itself, the search screen's own summary has to show 1 item.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(search).contains("1 item")));
    }

    @Test
    public void theCategoryJumpScrollsToTheChosenCategory() throws Exception {
        // At 480dp high, the Spice Route Kitchen list starts with its Curries row outside the
        // visible area.
        Activity menu = openMenu("Spice Route Kitchen", "h480dp");
        RecyclerView list = (RecyclerView) menu.findViewById(R.id.recyclerView);
        assertFalse(onScreen(list, "Curries"));

        menu.findViewById(R.id.fabRectangle).performClick();
        // The request is peeked and kept so receiveResult can match the jump screen's result to
        // it.
        Intent request = shadowOf(menu).peekNextStartedActivity();
        Activity jump = Host.follow(menu);
        assertTrue(jump instanceof FabMenuActivity);
        View curries = AddToCartTest.findText(jump.getWindow().getDecorView(), "Curries");
        // The category label itself has no listener, so the walk climbs to the row that has one.
        while (!curries.hasOnClickListeners()) {
            curries = (View) curries.getParent();
        }
        curries.performClick();
        assertTrue(jump.isFinishing());
        // Robolectric does not hand a finished activity's result back on its own, so the jump
        // screen's code and intent are delivered to the menu here.
        shadowOf(menu).receiveResult(request, shadowOf(jump).getResultCode(), shadowOf(jump).getResultIntent());
        assertTrue(Host.waitFor(() -> onScreen(list, "Curries")));
    }

    /** Whether the list shows a row with the text, whole, within its bounds. */
    private static boolean onScreen(RecyclerView list, String text) {
        // The walk climbs to the list's direct child, which is the row. The row counts only if its
        // top is at least 0 and its bottom at most the list height. For example, with height 800,
        // a row from 760 to 860 gives false.
        View view = AddToCartTest.findText(list, text);
        if (view == null) {
            return false;
        }
        while (view.getParent() != list) {
            view = (View) view.getParent();
        }
        return view.getTop() >= 0 && view.getBottom() <= list.getHeight();
    }
}
