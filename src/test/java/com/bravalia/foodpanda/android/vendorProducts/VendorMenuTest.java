package com.bravalia.foodpanda.android.vendorProducts;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tap on a vendor card of home opens its menu, loaded from the API, with categories and products. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class VendorMenuTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void tappingAVendorCardShowsItsMenu() throws Exception {
        Activity home = Host.home();

        View card = find(home.getWindow().getDecorView(), "Bella Napoli Pizzeria");
        // The name text is not clickable; the tap goes to its nearest clickable ancestor, the
        // card.
        while (!card.isClickable()) {
            card = (View) card.getParent();
        }
        card.performClick();

        Activity menu = Host.follow(home);
        assertTrue(menu instanceof VendorProductsActivity);
        // Both texts are waited for because the menu is filled from the API after the activity
        // starts.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(menu).contains("Pizzas") && Host.visibleTexts(menu).contains("Margherita")));
    }

    /** The shown vendor name of a vendor card of home's list (not of a swimlane inside it) whose text is the given one. */
    /** Taps the vendor's card on home and starts the menu it asks for. */
    public static Activity openVendor(Activity home, String vendorName) throws ClassNotFoundException {
        View card = find(home.getWindow().getDecorView(), vendorName);
        while (!card.isClickable()) {
            card = (View) card.getParent();
        }
        card.performClick();
        return Host.follow(home);
    }

    /**
     * Depth-first search from view. A view that is not VISIBLE is skipped with all its children.
     * The first match found is returned, or null if there is none. Only views with the vendorName
     * id are cast to TextView.
     */
    public static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // inHomeList keeps out a vendor of the same name shown in a swimlane.
        if (view.getId() == R.id.vendorName && text.equals(((TextView) view).getText().toString()) && inHomeList(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Only the nearest RecyclerView ancestor decides. A swimlane's list gives false even when it
     * sits inside home's recyclerView.
     */
    private static boolean inHomeList(View view) {
        for (Object parent = view.getParent(); parent instanceof View; parent = ((View) parent).getParent()) {
            if (parent instanceof RecyclerView) {
                return ((View) parent).getId() == R.id.recyclerView;
            }
        }
        return false;
    }
}
