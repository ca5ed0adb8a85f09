/*
 * Drives the older cart screen, reached not from the cart bar but from the suggested add-ons
 * dialog shown over the vendor's menu with two dosas. It reuses CheckoutTest's static helpers for
 * clicking and waiting and signs in by the same pause, result and restart-to-resume sequence. It
 * checks both the screens and the orders the API server recorded. Unlike the newer checkout, this
 * cart hands over to a separate payment-choice screen and opens live tracking after a cash order.
 */
package com.bravalia.foodpanda.android.checkout;

import static com.bravalia.foodpanda.android.checkout.CheckoutTest.click;
import static com.bravalia.foodpanda.android.checkout.CheckoutTest.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.checkout.activities.CartActivity;
import com.bravalia.foodpanda.android.checkout.activities.EditCartActivity;
import com.bravalia.foodpanda.android.checkout.activities.SelectPaymentActivity;
import com.bravalia.foodpanda.android.checkout.fragments.TaxesChargesDialogFragment;
import com.bravalia.foodpanda.android.locator.activities.SelectAddressActivity;
import com.bravalia.foodpanda.android.locator.AddressListTest;
import com.bravalia.foodpanda.android.login.activities.LoginActivity;
import com.bravalia.foodpanda.android.orders.activities.LiveTrackingActivity;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.vendorProducts.AddToCartTest;
import com.bravalia.foodpanda.android.vendorProducts.fragments.SuggestedAddOnFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The older cart, opened from the suggested add-ons of a vendor's menu: a cash order, editing it, its taxes info, a new address. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OldCartTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void theOlderCartPlacesAnOrder() throws Exception {
        host.setSocialToken();
        ActivityController<CartActivity> controller = oldCart();
        Activity cart = controller.get();
        // While signed out the cart offers sign-in; 208 is the subtotal, 89 + 119, before the fee
        // and VAT.
        CheckoutTest.waitForText(host.server, cart, "Login to continue");
        assertTrue(Host.visibleTexts(cart).contains(CommonUtils.formatPrice(208)));

        click(cart, R.id.nextButton);
        Activity login = Host.follow(cart);
        assertTrue(login instanceof LoginActivity);
        // The same lifecycle as CheckoutTest.signIn: paused and stopped while the login screen is
        // on top, then resumed after its result.
        controller.pause().stop();
        Host.returnResult(cart, login);
        controller.restart().start().resume();
        CheckoutTest.waitForText(host.server, cart, "Proceed to pay");
        // The comment typed here must reach the order as customer_comment.
        EditText comments = cart.findViewById(R.id.comments);
        comments.setText("Less spicy, please");

        click(cart, R.id.nextButton);
        assertTrue(Host.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null));
        Activity payment = Host.follow(cart);
        assertTrue(payment instanceof SelectPaymentActivity);
        CheckoutTest.waitForText(host.server, payment, "Cash on delivery");
        // the older cart hands over only its total, which is what is paid
        assertTrue(Host.visibleTexts(payment).contains(CommonUtils.formatPrice(233.4)));
        clickText(payment, "Cash on delivery");
        click(payment, R.id.payButton);
        Host.returnResult(cart, payment);

        assertTrue(Host.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null));
        Intent tracking = shadowOf(cart).getNextStartedActivity();
        // The older cart tracks the order with LiveTrackingActivity, not the TrackOrderActivity
        // the newer checkout opens.
        assertEquals(LiveTrackingActivity.class.getName(), tracking.getComponent().getClassName());
        assertEquals("IN-7201", tracking.getStringExtra("order_code"));
        JsonObject order = host.server.data().getAsJsonObject("checkout").getAsJsonArray("orders").get(0).getAsJsonObject();
        // Cash on delivery is recorded under the payment type code cod.
        assertEquals("cod", order.get("payment_type_code").getAsString());
        assertEquals("Less spicy, please", order.get("customer_comment").getAsString());
        assertEquals(233.4, order.get("payable_amount").getAsDouble(), 0.001);
    }

    @Test
    public void theTaxesInfoShowsTheVat() throws Exception {
        AppCompatActivity cart = oldCart().get();
        // 10.4 is the VAT, 5% of the 208 subtotal.
        CheckoutTest.waitForText(host.server, cart, CommonUtils.formatPrice(10.4));

        cart.findViewById(R.id.info).performClick();
        // The info button adds the dialog fragment under this tag, and its dialog is created and
        // shown later, so both steps are waited for.
        assertTrue(Host.waitFor(() -> cart.getSupportFragmentManager().findFragmentByTag("TaxesChargesDialogFragment") != null));
        TaxesChargesDialogFragment taxes = (TaxesChargesDialogFragment) cart.getSupportFragmentManager()
                .findFragmentByTag("TaxesChargesDialogFragment");
        assertTrue(Host.waitFor(() -> taxes.getDialog() != null && taxes.getDialog().isShowing()));
        View dialog = taxes.getDialog().getWindow().getDecorView();
        assertNotNull(AddToCartTest.findText(dialog, "VAT"));
        assertNotNull(AddToCartTest.findText(dialog, CommonUtils.formatPrice(10.4)));
        assertNotNull(AddToCartTest.findText(dialog, "Delivery fee includes GST"));
    }

    @Test
    public void editingTheOlderCartRecalculatesIt() throws Exception {
        ActivityController<CartActivity> controller = oldCart();
        Activity cart = controller.get();
        CheckoutTest.waitForText(host.server, cart, "Login to continue");

        clickText(cart, "Edit");
        Activity edit = Host.follow(cart);
        assertTrue(edit instanceof EditCartActivity);
        CheckoutTest.waitForText(host.server, edit, "Masala Dosa");
        View row = AddToCartTest.findText(edit.getWindow().getDecorView(), "Masala Dosa");
        // Climbs from the product name to the row that holds its plus button.
        while (row.findViewById(R.id.plus) == null) {
            row = (View) row.getParent();
        }
        // the restaurant is open: its "+" is enabled, as a person needs it to tap it
        assertFalse(Host.visibleTexts(edit).contains(edit.getString(R.string.restaurant_not_available)));
        assertTrue(row.findViewById(R.id.plus).isEnabled());
        row.findViewById(R.id.plus).performClick();
        // 178 is the Masala Dosa line at 2 × 89.
        CheckoutTest.waitForText(host.server, edit, CommonUtils.formatPrice(178));
        // The cart is paused and stopped before Done, so that resuming it afterwards runs its
        // return-from-edit work as on a device.
        controller.pause().stop();
        click(edit, R.id.doneButton);
        assertTrue(edit.isFinishing());

        // back on the older cart: two Masala Dosas and a Ghee Roast Dosa, priced again
        controller.restart().start().resume();
        // 297 = 178 + 119, the new subtotal.
        CheckoutTest.waitForText(host.server, cart, CommonUtils.formatPrice(297));
    }

    @Test
    public void anAddressAddedFromTheOlderCartIsTheOneTheOrderGoesTo() throws Exception {
        // The customer starts with no saved addresses.
        host.server.data().getAsJsonObject("customer").add("addresses", new JsonArray());
        host.setSocialToken();
        ActivityController<CartActivity> controller = oldCart();
        Activity cart = controller.get();
        CheckoutTest.waitForText(host.server, cart, "Login to continue");
        click(cart, R.id.nextButton);
        Activity login = Host.follow(cart);
        controller.pause().stop();
        Host.returnResult(cart, login);
        controller.restart().start().resume();
        // signed in with no saved address the cart asks for one; back on the cart, "Add new address"
        CheckoutTest.waitForText(host.server, cart, "Add new address");
        // The first screen started is the address picker, opened because the list is empty.
        assertEquals(SelectAddressActivity.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
        // Every further start is drained, so later peeks see only the payment screen.
        while (shadowOf(cart).getNextStartedActivity() != null) {
            // each load of the empty address list asked for the picker
        }
        clickText(cart, "Add new address");
        // The add-address flow pins and saves an address, and its result is delivered back to the
        // cart.
        Host.deliver(AddressListTest.pinAndSave(cart), cart);
        // The new address is matched by its ending, since the line the cart shows may carry text
        // before it.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(cart).stream().anyMatch(text -> text.endsWith("12, 1st Main, Near Forum Mall, Koramangala"))));

        click(cart, R.id.nextButton);
        assertTrue(Host.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null));
        Activity payment = Host.follow(cart);
        CheckoutTest.waitForText(host.server, payment, "Cash on delivery");
        clickText(payment, "Cash on delivery");
        click(payment, R.id.payButton);
        Host.returnResult(cart, payment);
        assertTrue(Host.waitFor(() -> shadowOf(cart).peekNextStartedActivity() != null));
        JsonObject data = host.server.data();
        // The only saved address is the new one, so the order must carry its id.
        assertEquals(data.getAsJsonObject("customer").getAsJsonArray("addresses").get(0).getAsJsonObject().get("id").getAsInt(),
                data.getAsJsonObject("checkout").getAsJsonArray("orders").get(0).getAsJsonObject().get("customer_address_id").getAsInt());
    }

    /** Dosa Corner's menu with two dosas, its suggested add-ons' "positive" button: the older cart, set up. */
    private static ActivityController<CartActivity> oldCart() throws Exception {
        AppCompatActivity menu = (AppCompatActivity) CheckoutTest.menuWithTwoDosas();
        // The add-ons dialog is shown directly over the menu, and its positive button starts the
        // older cart. Robolectric only records that start, so the cart is launched with the same
        // intent.
        SuggestedAddOnFragment addOns = new SuggestedAddOnFragment();
        addOns.show(menu.getSupportFragmentManager(), "add_ons");
        assertTrue(Host.waitFor(() -> addOns.getDialog() != null && addOns.getDialog().isShowing()));
        addOns.getDialog().findViewById(R.id.positiveButton).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(CartActivity.class.getName(), intent.getComponent().getClassName());
        return Host.start(CartActivity.class, intent);
    }
}
