/*
 * Opens a vendor menu through VendorMenuTest.openVendor and drives it with helpers that read the
 * view tree. productRow walks the visible views to the list row holding a product name, addButton
 * takes that row's initial-state quantity button, customize taps it and follows the add-product
 * screen it starts, and tap clicks a shown text or its nearest clickable parent. The cart is read
 * from FoodpandaApplication.getCart(), shared by the menu and the add-product screen. Prices are
 * matched through CommonUtils.formatPrice, so the expected texts follow the current price format.
 */
package com.bravalia.foodpanda.android.vendorProducts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.util.CommonUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** On a vendor menu, "Customize" goes through the add-product screen and "Add" puts a plain product straight in the cart; the cart bar shows both; a product added again, a picked variation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class AddToCartTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void addingProductsFillsTheCart() throws Exception {
        Activity home = Host.home();
        Activity menu = VendorMenuTest.openVendor(home, "Bella Napoli Pizzeria");
        assertTrue(Host.waitFor(() -> Host.visibleTexts(menu).contains("Pepperoni")));

        // a product with sizes and toppings opens the customization screen: pick a size, then "Add item"
        View customize = addButton(menu, "Margherita");
        // The label "Customize" marks a product that opens the add-product screen; a plain product
        // shows "Add", as checked below.
        assertEquals("Customize", ((TextView) customize).getText().toString());
        customize.performClick();
        Activity addProduct = Host.follow(menu);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(addProduct).contains("Regular 7 inch")));
        View size = findText(addProduct.getWindow().getDecorView(), "Regular 7 inch");
        // The size label is only text; this climbs to the ancestor that holds the click listener.
        while (!size.hasOnClickListeners()) {
            size = (View) size.getParent();
        }
        size.performClick();
        // The button reads "Add item", two spaces, then the formatted price of the picked size, so
        // 249 has to be the price of "Regular 7 inch".
        findText(addProduct.getWindow().getDecorView(), "Add item  " + CommonUtils.formatPrice(249)).performClick();
        // Adding closes the add-product screen, so it is finishing.
        assertTrue(addProduct.isFinishing());

        // a plain product goes straight in
        View add = addButton(menu, "Pepperoni");
        assertEquals("Add", ((TextView) add).getText().toString());
        add.performClick();
        // No next activity means the plain product skipped the add-product screen.
        assertTrue(shadowOf(menu).peekNextStartedActivity() == null);

        ShoppingCart cart = FoodpandaApplication.getCart();
        assertEquals(2, cart.getProducts().size());
        assertEquals("Margherita", cart.getProducts().get(0).getProduct().name);
        assertEquals("Regular 7 inch", cart.getProducts().get(0).getVariation().name);
        assertEquals("Pepperoni", cart.getProducts().get(1).getProduct().name);
        assertEquals(1, cart.getProducts().get(1).getQuantity());
        assertEquals(2, cart.getTotalQuantity());
        // 249 for the Margherita plus 329 for one Pepperoni gives 578, which the cart bar shows
        // formatted next to "2 items".
        assertEquals(249.0 + 329.0, cart.getTotalPrice(), 0.001);
        assertTrue(Host.waitFor(() -> Host.visibleTexts(menu).contains(CommonUtils.formatPrice(578))
                && Host.visibleTexts(menu).contains("2 items")));
    }

    @Test
    public void aProductAddedAgainRepeatsItsLastCustomisationOrTakesANewOne() throws Exception {
        Activity menu = VendorMenuTest.openVendor(Host.home(), "Spice Route Kitchen");
        Activity add = customize(menu, "Chicken Biryani");
        tap(add, "Regular");
        tap(add, "Mint raita");
        tap(add, "Add item  " + CommonUtils.formatPrice(269));
        ShoppingCart cart = FoodpandaApplication.getCart();

        // the already-in-cart panel: repeating the last customisation raises its line's quantity
        Activity again = customize(menu, "Chicken Biryani");
        assertTrue(Host.waitFor(() -> Host.visibleTexts(again).contains("Repeat last customisation")));
        tap(again, "Repeat last");
        assertEquals(1, cart.getProducts().size());
        // Repeating adds to the existing line instead of making a second one: quantity 2 at 269
        // each gives 538.
        assertEquals(2, cart.getProducts().get(0).getQuantity());
        assertEquals(538, cart.getTotalPrice(), 0.001);

        // a new customisation is a line of its own
        Activity other = customize(menu, "Chicken Biryani");
        tap(other, "Add new customisation");
        tap(other, "Regular");
        tap(other, "Boondi raita");
        // Boondi raita in place of Mint raita prices the item at 249, and the different options
        // make a second line: 538 + 249 = 787.
        tap(other, "Add item  " + CommonUtils.formatPrice(249));
        assertEquals(2, cart.getProducts().size());
        assertEquals(538 + 249, cart.getTotalPrice(), 0.001);
    }

    @Test
    public void aPickedVariationGivesTheCartLineItsPrice() throws Exception {
        Activity menu = VendorMenuTest.openVendor(Host.home(), "Spice Route Kitchen");
        // Opens the Curries section first, so the product's row is in the list.
        tap(menu, "Curries");
        Activity add = customize(menu, "Paneer Butter Masala");
        tap(add, "Full");
        tap(add, "Add item  " + CommonUtils.formatPrice(299));
        ShoppingCart cart = FoodpandaApplication.getCart();
        assertEquals("Full", cart.getProducts().get(0).getVariation().name);
        // The line's price is the Full variation's 299 at quantity 1.
        assertEquals(299, cart.getTotalPrice(), 0.001);
    }

    /** Taps the product's "Customize" button on the menu and starts the add-product screen it asks for. */
    private static Activity customize(Activity menu, String name) throws ClassNotFoundException {
        // productRow finds nothing until the product's row is shown, so this waits for its name
        // first.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(menu).contains(name)));
        addButton(menu, name).performClick();
        return Host.follow(menu);
    }

    /** Waits for the text, then clicks it or the nearest of its parents that listens for clicks. */
    private static void tap(Activity activity, String text) {
        assertTrue(Host.waitFor(() -> Host.visibleTexts(activity).contains(text)));
        View view = findText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The add/customize button of the menu's row showing the given product. */
    public static View addButton(Activity menu, String name) {
        View row = productRow(menu.getWindow().getDecorView(), name);
        // The button sits inside the row's quantity control, and the check fails if it is hidden
        // or has no click listener.
        View button = row.findViewById(R.id.quantityButton).findViewById(R.id.initialState);
        assertTrue(button.isShown() && button.hasOnClickListeners());
        return button;
    }

    /** The row of the menu's list that shows the product of the given name. */
    static View productRow(View view, String name) {
        // A view that is not VISIBLE is skipped along with everything inside it.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The matching name label climbs to the RecyclerView's direct child, the row itself; the
        // first match in depth-first order wins.
        if (view.getId() == R.id.productName && name.equals(((TextView) view).getText().toString())) {
            while (!(view.getParent() instanceof RecyclerView)) {
                view = (View) view.getParent();
            }
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = productRow(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first shown TextView whose text matches exactly; isShown also
     * requires every ancestor to be visible, and null is returned when nothing matches.
     */
    public static View findText(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
