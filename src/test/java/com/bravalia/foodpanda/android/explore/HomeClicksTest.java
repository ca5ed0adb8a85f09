/*
 * Drives home through Host and checks what each tap opens. Each test waits until a text view with
 * a given id and exact text is shown, then clicks the nearest clickable view at or above it. It
 * follows the activity that click started and checks the texts visible there. Several tests first
 * edit the host server's data, such as a banner's call to action or the collections list, before
 * home() creates home, so the edited data is served on the first load.
 */
package com.bravalia.foodpanda.android.explore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.banners.promotion.BannerPromoActivity;
import com.bravalia.foodpanda.android.banners.promotion.WebViewActivity;
import com.bravalia.foodpanda.android.explore.activities.ViewAllVendorsActivity;
import com.bravalia.foodpanda.android.quickmeal.QuickMealListActivity;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * A tap on a cuisine of home lists that cuisine's vendors; a tap on a banner opens what its call to action names
 * (the vendor's menu, a promotion's page or web page, a collection's vendors);
 * a nested collection's tile opens its dishes, and home's dish filters narrow the tiles and the dishes a tile opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HomeClicksTest {

    /**
     * Each test gets a fresh Host and server, so data edited in one test does not carry into
     * another.
     */
    @Rule
    public final Host host = new Host();

    @Test
    public void tappingACuisineListsItsVendors() throws Exception {
        Activity home = home();
        // Home fills its lists after it is created, so find returns null until the cuisine tile
        // has been laid out and is visible.
        assertTrue(Host.waitFor(() -> find(home.getWindow().getDecorView(), "Biryani", R.id.cuisineTitle) != null));

        tap(find(home.getWindow().getDecorView(), "Biryani", R.id.cuisineTitle));

        Activity list = Host.follow(home);
        assertTrue(list instanceof ViewAllVendorsActivity);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(list).contains("Spice Route Kitchen")));
        // A vendor of another cuisine must be missing, which shows the list is filtered and not
        // the full listing.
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
        // A dish from another vendor's menu must be missing, so the menu shown belongs to the
        // banner's vendor.
        assertFalse(Host.visibleTexts(menu).contains("Margherita"));
    }

    @Test
    public void tappingAPromotionBannerOpensItsPage() throws Exception {
        Activity home = home();
        // The promotion banner is second in the row, so it has to be scrolled into view before it
        // can be found.
        tapSecondBanner(home, "Welcome offer");
        Activity promo = Host.follow(home);
        assertTrue(promo instanceof BannerPromoActivity);
        assertTrue(Host.visibleTexts(promo).contains(promo.getString(R.string.promo_message)));
    }

    @Test
    public void tappingAPromotionBannerWithAUrlOpensTheWebPage() throws Exception {
        // The URL points at the host server itself, so the assertion can compare the loaded URL
        // exactly.
        String url = host.server.baseUrl() + "/cms";
        // banner returns the member object inside the server's data, so this edit changes what
        // home receives.
        banner("b2").getAsJsonObject("action_metadata").addProperty("url", url);
        Activity home = home();
        tapSecondBanner(home, "Welcome offer");
        Activity web = Host.follow(home);
        assertTrue(web instanceof WebViewActivity);
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void tappingACollectionBannerListsTheCollectionsVendors() throws Exception {
        // The same banner is turned into a collection banner that points at an existing collection
        // id.
        banner("b2").addProperty("type", "collection");
        banner("b2").addProperty("collection_id", "popular"); // data.json's "Popular restaurants"
        Activity home = home();
        tapSecondBanner(home, "Welcome offer");
        Activity list = Host.follow(home);
        assertTrue(list instanceof ViewAllVendorsActivity);
        // All three vendors must appear together, as containsAll requires.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(list).containsAll(
                Arrays.asList("Dosa Corner", "Spice Route Kitchen", "Bella Napoli Pizzeria"))));
    }

    @Test
    public void dishFiltersNarrowTheTilesAndTheDishesATileOpens() throws Exception {
        // the category view's listing: a nested collection whose tiles are dish collections (data.json)
        host.server.data().add("collections", host.server.data().get("dish_collections"));
        Activity home = home();
        assertTrue(Host.waitFor(() -> find(home.getWindow().getDecorView(), "Biryanis", R.id.collectionName) != null));

        // The budget filter leaves one of the two biryanis, so the tile's count should read "1
        // dishes".
        home.findViewById(R.id.dishesBudget).performClick(); // "Under ₹200": one of the two biryanis
        // The test waits for the filtered count before tapping, so the tile is opened with the
        // filter already applied.
        assertTrue(Host.waitFor(() -> find(home.getWindow().getDecorView(), "1 dishes", R.id.dishCount) != null));
        tap(find(home.getWindow().getDecorView(), "Biryanis", R.id.collectionName));

        Activity grid = Host.follow(home);
        assertTrue(grid instanceof QuickMealListActivity);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(grid).contains("Veg Dum Biryani")));
        // The biryani that the budget filter removed must not appear in the grid the tile opens.
        assertFalse(Host.visibleTexts(grid).contains("Chicken Biryani"));
    }

    @Test
    public void aClosedCollectionsTileOpensItsDishes() throws Exception {
        // the nested collection of data.json's category view, shown as plain ("coc1") tiles without dish filters
        host.server.data().add("collections", host.server.data().get("dish_collections"));
        // Setting "coc1" on the first collection shows its tiles as plain tiles without dish
        // filters.
        host.server.data().getAsJsonArray("collections").get(0).getAsJsonObject().addProperty("product_dimension_config", "coc1");
        Activity home = home();
        assertTrue(Host.waitFor(() -> find(home.getWindow().getDecorView(), "Dosas", R.id.collectionName) != null));

        tap(find(home.getWindow().getDecorView(), "Dosas", R.id.collectionName));

        Activity grid = Host.follow(home);
        assertTrue(grid instanceof QuickMealListActivity);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(grid).containsAll(Arrays.asList("Masala Dosa", "Ghee Roast Dosa"))));
        // Only that tile's dishes are shown, so a dish from another collection must be absent.
        assertFalse(Host.visibleTexts(grid).contains("Chicken Biryani"));
    }

    /** The call to action of data.json's banner of that id. */
    private JsonObject banner(String id) {
        // Banners are scanned in order, and the "cta" object of the first one whose id matches is
        // returned.
        for (JsonElement banner : host.server.data().getAsJsonArray("banners")) {
            if (id.equals(banner.getAsJsonObject().get("id").getAsString())) {
                return banner.getAsJsonObject().getAsJsonObject("cta");
            }
        }
        // An unknown id fails the test instead of returning null.
        throw new AssertionError("no banner " + id);
    }

    /** Swipes home's banner row to its second banner and taps it. */
    private static void tapSecondBanner(Activity home, String title) {
        ((RecyclerView) home.findViewById(R.id.bannersRecyclerView)).scrollToPosition(1);
        // The scroll is laid out after it is requested, so the test waits until the second
        // banner's title is visible.
        assertTrue(Host.waitFor(() -> find(home.getWindow().getDecorView(), title, R.id.bannerTitle) != null));
        tap(find(home.getWindow().getDecorView(), title, R.id.bannerTitle));
    }

    private static Activity home() throws Exception {
        Activity home = Host.home();
        return home;
    }

    /** Clicks the nearest clickable view holding the text, as a finger on it would. */
    private static void tap(View view) {
        assertNotNull(view);
        // The loop climbs from the text view to the first view that is clickable, which may be the
        // view itself. That is where a tile's click listener sits.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown text view of the given id whose text is exactly the given one. */
    private static View find(View view, String text, int id) {
        // A view that is not VISIBLE cuts off its whole subtree, so hidden copies of a text are
        // never matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The text is trimmed and then compared exactly. " Biryani " matches "Biryani", but
        // "Biryani week" does not.
        if (view.getId() == id && view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return view;
        }
        // The search goes depth-first in child order and returns the first match it finds.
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
