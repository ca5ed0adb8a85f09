/*
 * Buys a single dish from home's dish row under Robolectric against the Host rule's server. Tests
 * that set show_category_view to false get the first dish page, QuickMealDetailActivity; the other
 * tests get the category view page, QuickMealDetailActivityV3. Each test edits the server's vendor
 * and product JSON through vendor and product, opens the page with openDish or openGridDish, signs
 * in through the login screen, pays, and checks the order stored on the server and the tracking
 * screen opened. Repricing is measured with calculations, the count of logged /carts/calculate
 * requests taken before and after an action.
 */
package com.bravalia.foodpanda.android.quickmeal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.checkout.activities.ApplyCouponActivity;
import com.bravalia.foodpanda.android.checkout.activities.SelectPaymentActivity;
import com.bravalia.foodpanda.android.locator.AddressListTest;
import com.bravalia.foodpanda.android.login.activities.LoginActivity;
import com.bravalia.foodpanda.android.orders.activities.TrackOrderActivity;
import com.bravalia.foodpanda.android.quickmeal.utils.GstSplitDialog;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.vendorProducts.AddToCartTest;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import in.juspay.godel.PaymentActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** A dish from home's dish row, bought on its own checkout page (V1, or V3 with the category view). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class QuickMealCheckoutTest {

    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() {
        // This runs before each test, so every sign-in below starts with the social token set.
        host.setSocialToken();
    }

    @Test
    public void aDishOrderedWithCashOnTheFirstPageOpensItsTracking() throws Exception {
        // A false value picks the first dish page, which the instance check below confirms.
        host.server.data().getAsJsonObject("explore").addProperty("show_category_view", false);
        // Spice Route's online payments don't combine with the wallet: with the wallet in use the customer picks how to pay
        vendor(2001).getAsJsonArray("payment_types").get(1).getAsJsonObject().addProperty("is_enabled_for_wallet", false);
        Activity dish = openDish("Chicken Biryani");
        assertTrue(dish instanceof QuickMealDetailActivity);
        // Waiting for the 249 price means the page has loaded before any of its buttons are used.
        waitForText(dish, CommonUtils.formatPrice(249));
        // the collection's terms, numbered, and the link to all of them
        dish.findViewById(R.id.txtTnc).performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        // The collection's two terms are numbered and joined by a blank line.
        assertEquals("1. Prices include packing.\n\n2. One coupon per order.", ((TextView) terms.findViewById(R.id.txtDescription)).getText().toString());
        terms.findViewById(R.id.txtMoreTnc).performClick();
        // The "more" link starts a view intent on the server's base URL plus /cms.
        assertEquals(host.server.baseUrl() + "/cms", shadowOf(dish).getNextStartedActivity().getDataString());
        terms.findViewById(R.id.txtOkay).performClick();
        assertFalse(terms.isShowing());

        // signed out, the dish is priced with the app's own token
        dish.findViewById(R.id.btnAdd).performClick();
        // Taxes and charges are delivery plus VAT: 20 + 12.45 = 32.45, where 12.45 is 5% of 249.
        waitForText(dish, "+ " + CommonUtils.formatPrice(32.45) + " taxes and charges");
        assertTrue(Host.visibleTexts(dish).containsAll(Arrays.asList("1", CommonUtils.formatPrice(249))));
        // the charges open the GST split of the priced cart
        dish.findViewById(R.id.txtPriceGst).performClick();
        Dialog split = ShadowDialog.getLatestDialog();
        assertTrue(split instanceof GstSplitDialog);
        // The split's total is the dish plus its charges: 249 + 32.45 = 281.45.
        assertEquals(CommonUtils.formatPrice(281.45), ((TextView) split.findViewById(R.id.txtMealTotalwithGst)).getText().toString());
        split.findViewById(R.id.txtDone).performClick();
        // While signed out, the call to action opens login instead of paying.
        click(dish, R.id.btnCta);
        Activity login = Host.follow(dish);
        assertTrue(login instanceof LoginActivity);
        // The login result goes back to the dish page, which then prices the cart for the
        // signed-in customer and the wallet.
        Host.returnResult(dish, login);
        // 249 + delivery 20 + VAT 12.45, less the wallet's 200
        waitForText(dish, "Confirm and pay " + CommonUtils.formatPrice(81.45));
        // the customer's first address, named by its tag
        assertTrue(Host.visibleTexts(dish).contains("Deliver to Home in 30 mins"));

        // 281.45 less the wallet's 200 is the 81.45 that the stored order must carry.
        payCashAndAssertTracking(dish, 81.45);
    }

    @Test
    public void aDishOrderedWithCashFromTheGridOnTheCategoryViewsPageOpensItsTracking() throws Exception {
        vendor(2001).getAsJsonArray("payment_types").get(1).getAsJsonObject().addProperty("is_enabled_for_wallet", false);
        // Gives product 30013 an energy value and one detail row before the page opens, so the
        // card shows "520 kcal" and the dialog lists Fat.
        product(vendor(2001), 30013).getAsJsonObject("product_details").add("nutrition_info", new com.google.gson.JsonParser().parse(
                "{\"icon_key\": \"calories\", \"value\": \"520 kcal\", \"label\": \"Energy\", \"details\": [{\"icon_key\": \"calories\", \"label\": \"Fat\", \"value\": \"34 g\"}]}"));
        Activity dish = openGridDish("Paneer Butter Masala");
        assertTrue(dish instanceof QuickMealDetailActivityV3);
        waitForText(dish, CommonUtils.formatPrice(179));
        // the restaurant card's highlights open its hygiene audit
        waitForText(dish, "Rated 5/5 for hygiene");
        dish.findViewById(R.id.seeHighlights).performClick();
        // The highlights dialog is a fragment looked up by its TAG, and the test waits for it
        // because it appears only after the click is handled.
        assertTrue(Host.waitFor(() -> ((FoodpandaActivity) dish).getSupportFragmentManager().findFragmentByTag(HighlightsDialogFragment.TAG) != null));
        View audit = ((FoodpandaActivity) dish).getSupportFragmentManager().findFragmentByTag(HighlightsDialogFragment.TAG).getView();
        assertEquals("SafeKitchen", ((TextView) audit.findViewById(R.id.txtAuditor)).getText().toString());
        assertTrue(Host.waitFor(() -> AddToCartTest.findText(audit, "Clean storage") != null));
        ((DialogFragment) ((FoodpandaActivity) dish).getSupportFragmentManager().findFragmentByTag(HighlightsDialogFragment.TAG)).dismiss();
        // the dish card's energy opens the dish's nutrition details
        waitForText(dish, "520 kcal");
        dish.findViewById(R.id.seeNutritionInfo).performClick();
        // The nutrition dialog is found the same way, by NutritionDetailsDialog.TAG.
        assertTrue(Host.waitFor(() -> ((FoodpandaActivity) dish).getSupportFragmentManager().findFragmentByTag(NutritionDetailsDialog.TAG) != null));
        View nutrition = ((FoodpandaActivity) dish).getSupportFragmentManager().findFragmentByTag(NutritionDetailsDialog.TAG).getView();
        // named as the page titles the dish, by its variation
        assertEquals("Half", ((TextView) nutrition.findViewById(R.id.productName)).getText().toString());
        assertTrue(Host.waitFor(() -> AddToCartTest.findText(nutrition, "34 g") != null && AddToCartTest.findText(nutrition, "Fat") != null));
        ((DialogFragment) ((FoodpandaActivity) dish).getSupportFragmentManager().findFragmentByTag(NutritionDetailsDialog.TAG)).dismiss();

        // Both dialogs are dismissed first, and only then is the dish added with the quantity
        // button.
        addOnCategoryViewsPage(dish);
        waitForText(dish, "1");
        // priced for the guest before signing in
        waitForText(dish, "+ " + CommonUtils.formatPrice(28.95) + " taxes and charges");
        click(dish, R.id.btnCta);
        Activity login = Host.follow(dish);
        assertTrue(login instanceof LoginActivity);
        Host.returnResult(dish, login);
        // 179 + delivery 20 + VAT 8.95, less the wallet's 200
        waitForText(dish, "Confirm and pay " + CommonUtils.formatPrice(7.95));

        // 179 + 28.95 = 207.95, and after the wallet's 200 that leaves 7.95.
        payCashAndAssertTracking(dish, 7.95);
    }

    @Test
    public void aRestaurantWithoutHighlightsKeepsItsCardOnTheCategoryViewsPage() throws Exception {
        // With the vendor's highlights removed, the card still shows the vendor's description,
        // which the wait below finds.
        vendor(2001).getAsJsonObject("vendor_details").remove("highlights");
        Activity dish = openGridDish("Paneer Butter Masala");
        assertTrue(dish instanceof QuickMealDetailActivityV3);
        waitForText(dish, "Slow-cooked dum biryani and rich curries since 2009.");
    }

    @Test
    public void aListingWithNullFlagsStillOpensTheCategoryViewsDishPage() throws Exception {
        // With the explore flags set to JSON null, the page still has to open and show the dish's
        // description.
        host.server.data().getAsJsonObject("explore").add("flags", JsonNull.INSTANCE);
        Activity dish = openGridDish("Paneer Butter Masala");
        assertTrue(dish instanceof QuickMealDetailActivityV3);
        waitForText(dish, "Soft paneer cubes in a creamy tomato gravy.");
    }

    @Test
    public void aDishCustomisedFromTheCategoryViewsPageIsPricedWithTheVariationPicked() throws Exception {
        Activity dish = openGridDish("Paneer Butter Masala");
        addOnCategoryViewsPage(dish);
        waitForText(dish, "+ " + CommonUtils.formatPrice(28.95) + " taxes and charges");
        // Customise opens the add-product screen for the dish already in the cart.
        click(dish, R.id.txtCustomize);
        Activity addProduct = Host.follow(dish);
        tapText(addProduct, "Full");
        // The label has two spaces before the price, and findText has to match that exact text.
        tapText(addProduct, "Update item  " + CommonUtils.formatPrice(299));
        Host.returnResult(dish, addProduct);
        // This drives onResume on the dish page after the result is handed back, as a return to it
        // would, so the page shows the updated cart.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(dish);
        // 299 + delivery 20 + VAT 14.95
        waitForText(dish, "+ " + CommonUtils.formatPrice(34.95) + " taxes and charges");
        // The page now names the picked variation, Full, with its 299 price.
        assertTrue(Host.visibleTexts(dish).containsAll(Arrays.asList("Full", CommonUtils.formatPrice(299))));
    }

    @Test
    public void aDishWithChoicesAddedOnTheCategoryViewsPageIsPricedWithTheChoice() throws Exception {
        Activity dish = openDish("Chicken Biryani");
        addOnCategoryViewsPage(dish);
        // For a dish with choices, the add opens the add-product screen instead of adding the dish
        // straight away.
        Activity addProduct = Host.follow(dish);
        tapText(addProduct, "Regular");
        tapText(addProduct, "Mint raita");
        // 249 for Regular plus 20 for the raita gives the 269 on the button.
        tapText(addProduct, "Add item  " + CommonUtils.formatPrice(269));
        Host.returnResult(dish, addProduct);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(dish);
        // 249 + the raita's 20, + delivery 20 + VAT 13.45
        waitForText(dish, "+ " + CommonUtils.formatPrice(33.45) + " taxes and charges");
        assertTrue(Host.visibleTexts(dish).contains(CommonUtils.formatPrice(269)));
    }

    @Test
    public void anOnlinePaymentAnsweredUnpaidOutdatesTheOrderAndKeepsTheDishPage() throws Exception {
        host.server.data().getAsJsonObject("explore").addProperty("show_category_view", false);
        Activity dish = openDish("Chicken Biryani");
        dish.findViewById(R.id.btnAdd).performClick();
        waitForText(dish, "1");
        click(dish, R.id.btnCta);
        Host.returnResult(dish, Host.follow(dish));
        // This test leaves the online payment type usable with the wallet, so the 81.45 payment
        // goes to Juspay rather than to the payment choice.
        waitForText(dish, "Confirm and pay " + CommonUtils.formatPrice(81.45));

        // the vendor's online payment takes the wallet too: the order goes to Juspay's page, which answers unpaid
        click(dish, R.id.btnCta);
        Activity juspay = next(dish);
        assertTrue(juspay instanceof PaymentActivity);
        // The count is taken before the unpaid answer is returned, so the later check sees the
        // repricing that the answer causes.
        int calculations = calculations();
        Host.returnResult(dish, juspay);

        // This is the order object held in the server's data, so the wait below polls the order's
        // status as the server updates it.
        JsonObject order = host.server.data().getAsJsonObject("checkout").getAsJsonArray("orders").get(0).getAsJsonObject();
        assertTrue(Host.waitFor(() -> "outdated".equals(order.get("status").getAsString())));
        // priced again on the dish page, with the wallet's credits given back, which stays open and can order again
        assertTrue(Host.waitFor(() -> calculations() > calculations));
        // The amount is the same as before the attempt, so the wallet's 200 is counted in the
        // price again.
        assertTrue(Host.waitFor(() -> dish.findViewById(R.id.btnCta).isEnabled()
                && ((TextView) dish.findViewById(R.id.btnCta)).getText().toString().equals("Confirm and pay " + CommonUtils.formatPrice(81.45))));
        assertFalse(dish.isFinishing());
        // No tracking or other screen was started from the page.
        assertTrue(shadowOf(dish).peekNextStartedActivity() == null);
    }

    @Test
    public void anOnlinePaymentAnsweredPaidOnTheCategoryViewsPageOpensItsTracking() throws Exception {
        Activity dish = openGridDish("Paneer Butter Masala");
        addOnCategoryViewsPage(dish);
        waitForText(dish, "1");
        // priced for the guest before signing in
        waitForText(dish, "+ " + CommonUtils.formatPrice(28.95) + " taxes and charges");
        click(dish, R.id.btnCta);
        Host.returnResult(dish, Host.follow(dish));
        waitForText(dish, "Confirm and pay " + CommonUtils.formatPrice(7.95));

        // Juspay answers charged: the page confirms the payment and tracks the order
        PaymentActivity.setAnswerPaid(true);
        try {
            click(dish, R.id.btnCta);
            Activity juspay = next(dish);
            assertTrue(juspay instanceof PaymentActivity);
            Host.returnResult(dish, juspay);
            Activity tracking = next(dish);
            assertTrue(tracking instanceof TrackOrderActivity);
            JsonObject order = host.server.data().getAsJsonObject("checkout").getAsJsonArray("orders").get(0).getAsJsonObject();
            // The tracking screen is opened for the code of the order stored on the server.
            assertEquals(order.get("code").getAsString(), tracking.getIntent().getStringExtra("order_code"));
            assertEquals("order_placed", order.get("status").getAsString());
        } finally {
            PaymentActivity.setAnswerPaid(false);
        }
    }

    @Test
    public void anAddressAddedFromTheDishPageIsTheOneTheOrderGoesTo() throws Exception {
        // The page is signed in on V1 and shows the first address, Home, as the delivery address.
        Activity dish = signedInFirstPage();

        // the map, pinned where the customer is, then the address form, which hands the saved address back to the page
        dish.findViewById(R.id.txtAddNewAddress).performClick();
        // Starts the map from the dish page and delivers the finished form's result back to the
        // page.
        Host.deliver(AddressListTest.pinAndSave(dish), dish);
        // The new address, tagged Other in pinAndSave, becomes the delivery address, and its line
        // joins house number, landmark and area.
        waitForText(dish, "Deliver to other in 30 mins");
        assertTrue(Host.visibleTexts(dish).contains("12, 1st Main, Near Forum Mall, Koramangala"));

        payCashAndAssertTracking(dish, 81.45);
        JsonObject order = host.server.data().getAsJsonObject("checkout").getAsJsonArray("orders").get(0).getAsJsonObject();
        // The order is stored with 7003, the new address's id, rather than the first address's id.
        assertEquals(7003, order.get("customer_address_id").getAsInt());
    }

    @Test
    public void anotherSavedAddressPickedOnTheDishPageIsTheOneTheOrderGoesTo() throws Exception {
        Activity dish = signedInFirstPage();

        // the address list shows each saved address, tall enough to pick the second
        click(dish, R.id.txtChange);
        // The list row shows its tag as "work", and the climb stops at the row's
        // addressItemLayout, which takes the click.
        assertTrue(Host.waitFor(() -> AddToCartTest.findText(dish.getWindow().getDecorView(), "work") != null));
        View row = AddToCartTest.findText(dish.getWindow().getDecorView(), "work");
        while (row.getId() != R.id.addressItemLayout) {
            row = (View) row.getParent();
        }
        row.performClick();
        waitForText(dish, "Deliver to Work in 30 mins");

        payCashAndAssertTracking(dish, 81.45);
        JsonObject order = host.server.data().getAsJsonObject("checkout").getAsJsonArray("orders").get(0).getAsJsonObject();
        // 7002 is the Work address's id, and the stored order carries it.
        assertEquals(7002, order.get("customer_address_id").getAsInt());
    }

    @Test
    public void aCouponAppliedOnTheDishPageLowersItsPayableAmount() throws Exception {
        host.server.data().getAsJsonObject("explore").addProperty("show_category_view", false);
        Activity dish = openDish("Chicken Biryani");
        dish.findViewById(R.id.btnAdd).performClick();
        waitForText(dish, "1");
        // Two dishes make 2 × 249 = 498, and 5% VAT on that is 24.90.
        dish.findViewById(R.id.plus).performClick();
        waitForText(dish, "2");
        click(dish, R.id.btnCta);
        Host.returnResult(dish, Host.follow(dish));
        // 498 + delivery 20 + VAT 24.90, less the wallet's 200
        waitForText(dish, "Confirm and pay " + CommonUtils.formatPrice(342.9));

        click(dish, R.id.txtApplyCoupon);
        Activity coupons = Host.follow(dish);
        assertTrue(coupons instanceof ApplyCouponActivity);
        // The test waits for the coupon list to show the code before typing it.
        waitForText(coupons, "WELCOME50");
        ((EditText) coupons.findViewById(R.id.coupon)).setText("WELCOME50");
        click(coupons, R.id.apply);
        // Half of 498 is 249, which is above the 100 cap, so 100 comes off 342.9 and leaves 242.9.
        Host.returnResult(dish, coupons);
        // half of 498, at most 100 off
        waitForText(dish, "Confirm and pay " + CommonUtils.formatPrice(242.9));
        assertTrue(Host.visibleTexts(dish).contains("WELCOME50"));
    }

    @Test
    public void aQuantityPastTheDishsMaximumIsRefused() throws Exception {
        host.server.data().getAsJsonObject("explore").addProperty("show_category_view", false);
        // This caps product 30011 at two per order, and the page shows "Maximum 2" once two are in
        // the cart.
        product(vendor(2001), 30011).addProperty("max_quantity_in_single_order", 2);
        Activity dish = openDish("Chicken Biryani");
        dish.findViewById(R.id.btnAdd).performClick();
        waitForText(dish, "1");
        dish.findViewById(R.id.plus).performClick();
        waitForText(dish, "2");
        assertTrue(Host.visibleTexts(dish).contains("Maximum 2"));
        // The request count is taken before the refused tap.
        int calculations = calculations();

        dish.findViewById(R.id.plus).performClick();
        // The third tap raises the toast.
        assertEquals("You have reached the maximum quantity for this dish", ShadowToast.getTextOfLatestToast());
        // The sleep and an always-true wait give a late pricing request time to reach the server
        // before the counts are compared.
        Thread.sleep(500);
        Host.waitFor(() -> true);
        assertEquals(calculations, calculations());
        // The quantity stays at 2.
        assertEquals("2", ((TextView) dish.findViewById(R.id.quantity)).getText().toString());
    }

    @Test
    public void aQuantityPastTheDishsMaximumIsRefusedByTheCategoryViewsQuantityButton() throws Exception {
        // The same cap is set on product 30013 for the category view page, whose quantity button
        // raises a different toast.
        product(vendor(2001), 30013).addProperty("max_quantity_in_single_order", 2);
        Activity dish = openGridDish("Paneer Butter Masala");
        View button = dish.findViewById(R.id.quantityButton);
        // initialState is the add control, shown while the dish is not yet in the cart.
        assertTrue(Host.waitFor(() -> button.findViewById(R.id.initialState).isShown()));
        button.findViewById(R.id.initialState).performClick();
        waitForText(dish, "1");
        button.findViewById(R.id.plus).performClick();
        waitForText(dish, "2");
        waitForText(dish, "Maximum 2");
        // the pricing of two has come back
        Thread.sleep(500);
        Host.waitFor(() -> true);
        // The count is taken after the pricing of two has settled, so only a request from the
        // refused tap could change it.
        int calculations = calculations();

        button.findViewById(R.id.plus).performClick();
        assertEquals("Max quantity reached", ShadowToast.getTextOfLatestToast());
        Thread.sleep(500);
        Host.waitFor(() -> true);
        assertEquals(calculations, calculations());
        assertEquals("2", ((TextView) button.findViewById(R.id.quantity)).getText().toString());
    }

    /**
     * Counts the logged requests containing /carts/calculate; each one is one pricing of the cart.
     */
    private int calculations() {
        return (int) host.server.requests().stream().filter(request -> request.contains("/carts/calculate")).count();
    }

    /** The first dish page (V1) with a Chicken Biryani priced for the signed-in customer, who picks how to pay. */
    private Activity signedInFirstPage() throws Exception {
        host.server.data().getAsJsonObject("explore").addProperty("show_category_view", false);
        vendor(2001).getAsJsonArray("payment_types").get(1).getAsJsonObject().addProperty("is_enabled_for_wallet", false);
        Activity dish = openDish("Chicken Biryani");
        dish.findViewById(R.id.btnAdd).performClick();
        waitForText(dish, "1");
        click(dish, R.id.btnCta);
        Host.returnResult(dish, Host.follow(dish));
        // The first address, tagged Home, shows once the login result is handled.
        waitForText(dish, "Deliver to Home in 30 mins");
        return dish;
    }

    /** Pays the priced dish with cash on the payment choice: the order placed, its tracking opened. */
    private void payCashAndAssertTracking(Activity dish, double payable) throws Exception {
        // The call to action opens SelectPaymentActivity, where the customer picks how to pay.
        click(dish, R.id.btnCta);
        Activity payment = next(dish);
        assertTrue(payment instanceof SelectPaymentActivity);
        // The row to click sits two levels above the "Cash on delivery" text and holds the click
        // listener.
        waitForText(payment, "Cash on delivery");
        ((View) AddToCartTest.findText(payment.getWindow().getDecorView(), "Cash on delivery").getParent().getParent()).performClick();
        payment.findViewById(R.id.payButton).performClick();
        // After paying, the payment screen's result goes back to the dish page, which places the
        // order.
        Host.returnResult(dish, payment);

        assertTrue(Host.waitFor(() -> shadowOf(dish).peekNextStartedActivity() != null));
        Intent tracking = shadowOf(dish).getNextStartedActivity();
        // The dish page starts tracking for the stored order's code.
        assertEquals(TrackOrderActivity.class.getName(), tracking.getComponent().getClassName());
        JsonObject order = host.server.data().getAsJsonObject("checkout").getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals(order.get("code").getAsString(), tracking.getStringExtra("order_code"));
        // "cod" is the payment type code that the order is stored with.
        assertEquals("cod", order.get("payment_type_code").getAsString());
        // Amounts are doubles, so they are compared within 0.001.
        assertEquals(payable, order.get("payable_amount").getAsDouble(), 0.001);
    }

    /** Home, then the dish's card in the dish row: the dish's checkout page. */
    private static Activity openDish(String name) throws Exception {
        Activity home = Host.home();
        // The search is limited to home's recyclerView, and the climb reaches the quickMealCard
        // that takes the click.
        View card = AddToCartTest.findText(home.findViewById(R.id.recyclerView), name);
        while (card.getId() != R.id.quickMealCard) {
            card = (View) card.getParent();
        }
        card.performClick();
        return Host.follow(home);
    }

    /** Home, the dish row's "more" card, then the dish's card in the collection's grid. */
    private static Activity openGridDish(String name) throws Exception {
        Activity home = Host.home();
        assertTrue(Host.waitFor(() -> home.findViewById(R.id.quickMealRecyclerView) != null));
        RecyclerView row = home.findViewById(R.id.quickMealRecyclerView);
        // Scrolling to the last item lays out the "view all" card so findViewById can reach it.
        row.scrollToPosition(row.getAdapter().getItemCount() - 1);
        assertTrue(Host.waitFor(() -> row.findViewById(R.id.viewAllQuickMeal) != null));
        row.findViewById(R.id.viewAllQuickMeal).performClick();
        Activity grid = Host.follow(home);
        assertTrue(Host.waitFor(() -> AddToCartTest.findText(grid.getWindow().getDecorView(), name) != null));
        View card = AddToCartTest.findText(grid.getWindow().getDecorView(), name);
        // The climb ends at the first ancestor with a click listener, which is the grid card.
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        return Host.follow(grid);
    }

    /**
     * Returns the JSON object held in the server's data, so edits to it change what the server
     * answers; an unknown id fails the test.
     */
    private JsonObject vendor(int id) {
        for (JsonElement vendor : host.server.data().getAsJsonArray("vendors")) {
            if (vendor.getAsJsonObject().get("id").getAsInt() == id) {
                return vendor.getAsJsonObject();
            }
        }
        throw new AssertionError("no vendor " + id);
    }

    /**
     * Walks menus, then their categories, then their products, and returns the first product with
     * the id.
     */
    private static JsonObject product(JsonObject vendor, int id) {
        for (JsonElement menu : vendor.getAsJsonArray("menus")) {
            for (JsonElement category : menu.getAsJsonObject().getAsJsonArray("menu_categories")) {
                for (JsonElement product : category.getAsJsonObject().getAsJsonArray("products")) {
                    if (product.getAsJsonObject().get("id").getAsInt() == id) {
                        return product.getAsJsonObject();
                    }
                }
            }
        }
        throw new AssertionError("no product " + id);
    }

    /**
     * On timeout, the failure lists the visible texts, the logged requests and the latest toast.
     */
    private void waitForText(Activity activity, String text) {
        if (!Host.waitFor(() -> Host.visibleTexts(activity).contains(text))) {
            throw new AssertionError("no \"" + text + "\" on " + Host.visibleTexts(activity) + " after " + host.server.requests()
                    + " toast " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The screen that the activity opens once its requests are answered. */
    private Activity next(Activity activity) throws Exception {
        // The same details are reported when the activity started nothing.
        if (!Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null)) {
            throw new AssertionError(activity.getClass().getSimpleName() + " opened nothing after " + host.server.requests()
                    + " toast " + ShadowToast.getTextOfLatestToast());
        }
        return Host.follow(activity);
    }

    /** Adds the dish with the category view page's quantity button. */
    private static void addOnCategoryViewsPage(Activity dish) {
        // The quantity button's initial state is the add control, and the test waits until it is
        // shown before the click.
        View add = dish.findViewById(R.id.quantityButton).findViewById(R.id.initialState);
        assertTrue(Host.waitFor(add::isShown));
        add.performClick();
    }

    /** Taps the clickable view that holds the text. */
    private static void tapText(Activity activity, String text) {
        assertTrue(Host.waitFor(() -> AddToCartTest.findText(activity.getWindow().getDecorView(), text) != null));
        View view = AddToCartTest.findText(activity.getWindow().getDecorView(), text);
        // The text view itself may not be clickable, so the climb stops at the first ancestor with
        // a listener.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The click is sent only once the view is both shown and enabled.
        assertTrue(Host.waitFor(() -> view.isShown() && view.isEnabled()));
        view.performClick();
    }
}
