package com.bravalia.foodpanda.android.explore;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.explore.activities.ViewAllVendorsActivity;
import com.bravalia.foodpanda.android.quickmeal.QuickMealListActivity;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J3: a tap on a cuisine of home lists that cuisine's vendors; a tap on a vendor banner opens the vendor's menu;
 * J2's dish filters narrow the dish tiles of a nested collection, and a tile opens only its dishes that pass.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeClicksTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void tappingACuisineListsItsVendors() throws Exception {
        Activity home = home();
        assertTrue(Host.waitFor(() -> find(home.getWindow().getDecorView(), "Biryani", R.id.cuisineTitle) != null));

        tap(find(home.getWindow().getDecorView(), "Biryani", R.id.cuisineTitle));

        Activity list = Host.follow(home);
        assertTrue(list instanceof ViewAllVendorsActivity);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(list).contains("Spice Route Kitchen")));
        assertFalse(Host.visibleTexts(list).contains("Dosa Corner"));
    }

    @Test
    public void tappingAVendorBannerOpensTheVendorsMenu() throws Exception {
        Activity home = home();
        assertTrue(Host.waitFor(() -> find(home.getWindow().getDecorView(), "Biryani week", R.id.bannerTitle) != null));

        tap(find(home.getWindow().getDecorView(), "Biryani week", R.id.bannerTitle));

        Activity menu = Host.follow(home);
        assertTrue(menu instanceof VendorProductsActivity);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(menu).contains("Chicken Biryani")));
        assertFalse(Host.visibleTexts(menu).contains("Margherita"));
    }

    @Test
    public void dishFiltersNarrowTheTilesAndTheDishesATileOpens() throws Exception {
        // the category view's listing: a nested collection whose tiles are dish collections (data.json)
        host.server.data().add("collections", host.server.data().get("dish_collections"));
        Activity home = home();
        assertTrue(Host.waitFor(() -> find(home.getWindow().getDecorView(), "Biryanis", R.id.collectionName) != null));

        home.findViewById(R.id.dishesBudget).performClick(); // "Under ₹200": one of the two biryanis
        assertTrue(Host.waitFor(() -> find(home.getWindow().getDecorView(), "1 dishes", R.id.dishCount) != null));
        tap(find(home.getWindow().getDecorView(), "Biryanis", R.id.collectionName));

        Activity grid = Host.follow(home);
        assertTrue(grid instanceof QuickMealListActivity);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(grid).contains("Veg Dum Biryani")));
        assertFalse(Host.visibleTexts(grid).contains("Chicken Biryani"));
    }

    private static Activity home() throws Exception {
        Activity home = Host.home();
        return home;
    }

    /** Clicks the nearest clickable view holding the text, as a finger on it would. */
    private static void tap(View view) {
        assertNotNull(view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown text view of the given id whose text is exactly the given one. */
    private static View find(View view, String text, int id) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.getId() == id && view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
