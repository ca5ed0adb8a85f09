/*
 * Drives the checkout screen end to end against the API server held by the Host rule, checking
 * both what the screens show and what the server recorded. Every test builds the same cart through
 * cart(): home, the vendor's menu, one Masala Dosa (89) and one Ghee Roast Dosa (119), then the
 * cart bar. Tests that need a signed-in customer set a social token first and then go through
 * signIn, which returns from the login screen through a full pause-to-resume cycle. Screens opened
 * from the cart are reached with Host.follow and answered with Host.returnResult, and each check
 * polls with waitForText or Host.waitFor because the work is asynchronous.
 */
package com.bravalia.foodpanda.android.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.checkout.activities.ApplyCouponActivity;
import com.bravalia.foodpanda.android.checkout.activities.CheckoutActivity;
import com.bravalia.foodpanda.android.checkout.activities.ExpressPaymentsActivity;
import com.bravalia.foodpanda.android.locator.activities.SelectAddressActivity;
import com.bravalia.foodpanda.android.login.activities.LoginActivity;
import com.bravalia.foodpanda.android.orders.activities.TrackOrderActivity;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.vendorProducts.AddToCartTest;
import com.bravalia.foodpanda.android.vendorProducts.VendorMenuTest;
import com.bravalia.foodpanda.stubs.foodapi.FoodApiServer;
import com.google.gson.JsonObject;

import in.juspay.godel.PaymentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** From a vendor's menu: the cart, sign-in from it, vouchers, the express picker, cash and online payment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CheckoutTest {

    @Rule
    public final Host host = new Host();

    @Test
    public void aCashOrderForTwoProductsOpensItsTracking() throws Exception {
        host.setSocialToken();
        ActivityController<CheckoutActivity> controller = cart();
        Activity checkout = controller.get();
        // Masala Dosa 89 + Ghee Roast Dosa 119, Dosa Corner's delivery fee 15, VAT 5% of 208
        waitForText(checkout, CommonUtils.formatPrice(233.4));
        // The VAT line must also be shown on its own, not only folded into the total.
        assertTrue(Host.visibleTexts(checkout).contains(CommonUtils.formatPrice(10.4)));

        signIn(controller);
        // Waiting for the address line makes sure sign-in has filled in the delivery address
        // before the express picker is used.
        waitForText(checkout, "Deliver home in 25 mins");

        // the express picker: cash on delivery instead of the linked Paytm
        click(checkout, R.id.expressPayButton);
        Activity picker = Host.follow(checkout);
        assertTrue(picker instanceof ExpressPaymentsActivity);
        waitForText(picker, "Cash on delivery");
        clickText(picker, "Cash on delivery");
        click(picker, R.id.proceed);
        // The picker's result is handed back to the checkout, which then names cash as its way to
        // pay.
        Host.returnResult(checkout, picker);
        waitForText(checkout, "Cash");

        click(checkout, R.id.nextButton);
        // peekNextStartedActivity waits without taking the intent, so the next line can still take
        // it with getNextStartedActivity.
        assertTrue(Host.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null));
        Intent tracking = shadowOf(checkout).getNextStartedActivity();
        assertEquals(TrackOrderActivity.class.getName(), tracking.getComponent().getClassName());
        assertEquals("IN-7201", tracking.getStringExtra("order_code"));
        // Placed orders are kept in the server data under checkout.orders; index 0 is the first
        // order placed in this test.
        JsonObject order = host.server.data().getAsJsonObject("checkout").getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("IN-7201", order.get("code").getAsString());
        assertEquals("order_placed", order.get("status").getAsString());
        assertEquals(2, order.getAsJsonArray("products").size());
        assertEquals(233.4, order.get("payable_amount").getAsDouble(), 0.001);
        // 7001 is the saved address the cart chose at sign-in; the Work-address test expects 7002
        // once that address is picked.
        assertEquals(7001, order.get("customer_address_id").getAsInt());
    }

    @Test
    public void aVoucherLowersThePayableAmountAndAWrongCodeShowsItsError() throws Exception {
        Activity checkout = cart().get();
        waitForText(checkout, CommonUtils.formatPrice(233.4));

        clickText(checkout, "Apply coupon");
        Activity coupons = Host.follow(checkout);
        assertTrue(coupons instanceof ApplyCouponActivity);
        // Waiting for the listed DOSA20 makes sure the coupon screen has loaded before a code is
        // typed.
        waitForText(coupons, "DOSA20");
        ((EditText) coupons.findViewById(R.id.coupon)).setText("FREEFOOD");
        click(coupons, R.id.apply);
        waitForText(coupons, "FREEFOOD is not a valid voucher code");
        // A rejected code keeps the coupon screen open so that another code can be tried.
        assertFalse(coupons.isFinishing());

        // DOSA20 takes its 20 off the payable amount
        ((EditText) coupons.findViewById(R.id.coupon)).setText("DOSA20");
        click(coupons, R.id.apply);
        Host.returnResult(checkout, coupons);
        // 233.4 − 20 = 213.4, so the discount comes off the total after VAT; taken off the
        // subtotal, the VAT would change too.
        waitForText(checkout, CommonUtils.formatPrice(213.4));
        assertTrue(Host.visibleTexts(checkout).contains("DOSA20"));
        assertTrue(Host.visibleTexts(checkout).contains("- " + CommonUtils.formatPrice(20)));
    }

    @Test
    public void changingAQuantityOrRemovingALineRecalculatesTheCart() throws Exception {
        Activity checkout = cart().get();
        waitForText(checkout, CommonUtils.formatPrice(233.4));

        // two Masala Dosas: 178 + 119, fee 15, VAT 14.85
        lineButton(checkout, "Masala Dosa", R.id.plus).performClick();
        waitForText(checkout, CommonUtils.formatPrice(326.85));
        // Ghee Roast Dosa down to none leaves the cart: 178, fee 15, VAT 8.90
        lineButton(checkout, "Ghee Roast Dosa", R.id.minus).performClick();
        waitForText(checkout, CommonUtils.formatPrice(201.9));
        assertFalse(Host.visibleTexts(checkout).contains("Ghee Roast Dosa"));
        // Removing the last unit of a product takes its line out of the application's shared cart,
        // leaving a single product.
        assertEquals(1, FoodpandaApplication.getCart().getProducts().size());
    }

    /** The button of the given id in the cart row of the named product. */
    private static View lineButton(Activity checkout, String product, int id) {
        View row = AddToCartTest.findText(checkout.getWindow().getDecorView(), product);
        // Climbs from the product's text to the first ancestor that contains a view with the id,
        // so the button found sits in that product's row and not in another row.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    @Test
    public void anOnlinePaymentAnsweredUnpaidOutdatesTheOrderAndReturnsToTheCartAndOnePaidIsTracked() throws Exception {
        host.setSocialToken();
        ActivityController<CheckoutActivity> controller = cart();
        Activity checkout = controller.get();
        waitForText(checkout, CommonUtils.formatPrice(233.4));
        signIn(controller);

        // the express picker's "Add payment mode" places the order for the payment page: Juspay's
        click(checkout, R.id.expressPayButton);
        Activity picker = Host.follow(checkout);
        waitForText(picker, "Add payment mode");
        clickText(picker, "Add payment mode");
        assertTrue(Host.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null));
        Activity juspay = Host.follow(checkout);
        assertTrue(juspay instanceof PaymentActivity);
        // Counted before the payment page answers, so the wait below can only pass on a
        // calculation made after it.
        int calculations = calculations();
        Host.returnResult(checkout, juspay);

        JsonObject order = host.server.data().getAsJsonObject("checkout").getAsJsonArray("orders").get(0).getAsJsonObject();
        // The unpaid answer moves the order to outdated, while its history keeps payment_pending
        // as the first status.
        assertTrue(Host.waitFor(() -> "outdated".equals(order.get("status").getAsString())));
        assertEquals("payment_pending", order.getAsJsonArray("status_history").get(0).getAsJsonObject().get("status").getAsString());
        // back to the cart: calculated again, nothing else opened
        assertTrue(Host.waitFor(() -> calculations() > calculations));
        waitForText(checkout, CommonUtils.formatPrice(233.4));
        assertFalse(checkout.isFinishing());
        // Neither tracking nor another payment screen was started.
        assertTrue(shadowOf(checkout).peekNextStartedActivity() == null);

        // paid the second time: the new order is confirmed and tracked
        PaymentActivity.setAnswerPaid(true);
        try {
            click(checkout, R.id.expressPayButton);
            Activity again = Host.follow(checkout);
            waitForText(again, "Add payment mode");
            clickText(again, "Add payment mode");
            assertTrue(Host.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null));
            // The started payment page is followed and its answer is returned to the checkout in
            // one step.
            Host.returnResult(checkout, Host.follow(checkout));
        } finally {
            PaymentActivity.setAnswerPaid(false);
        }
        assertTrue(Host.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null));
        Intent tracking = shadowOf(checkout).getNextStartedActivity();
        assertEquals(TrackOrderActivity.class.getName(), tracking.getComponent().getClassName());
        // The outdated order stays at index 0, so the paid order is the second one, and tracking
        // opens with that order's own code.
        JsonObject paid = host.server.data().getAsJsonObject("checkout").getAsJsonArray("orders").get(1).getAsJsonObject();
        assertEquals(paid.get("code").getAsString(), tracking.getStringExtra("order_code"));
        assertEquals("order_placed", paid.get("status").getAsString());
    }

    @Test
    public void aPaytmBalanceShortOfTheAmountOpensTheHostedPaymentPage() throws Exception {
        host.setSocialToken();
        ActivityController<CheckoutActivity> controller = cart();
        Activity checkout = controller.get();
        waitForText(checkout, CommonUtils.formatPrice(233.4));
        signIn(controller);

        // Paytm holds 150 of the 233.40: the order waits for its payment on the hosted page
        waitForText(checkout, "Pay with Paytm");
        // Proceeding opens the web payment screen, not tracking.
        click(checkout, R.id.nextButton);
        assertTrue(Host.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null));
        Activity page = Host.follow(checkout);
        assertTrue(page instanceof com.bravalia.foodpanda.android.checkout.activities.PaymentActivity);
        // The page is opened by POST to the server's /pay/ path for the order's code, with the
        // order id in the form data.
        assertEquals(host.server.baseUrl() + "/pay/IN-7201", page.getIntent().getStringExtra("url"));
        assertEquals("POST", page.getIntent().getStringExtra("payment_method"));
        assertTrue(page.getIntent().getStringExtra("postData").contains("order_id=IN-7201"));
        JsonObject order = host.server.data().getAsJsonObject("checkout").getAsJsonArray("orders").get(0).getAsJsonObject();
        // The order stays payment_pending while it waits on that page.
        assertEquals("payment_pending", order.get("status").getAsString());

        // left unpaid: back on the cart, which stays
        page.onBackPressed();
        // Back from the page unpaid, the cart must neither finish nor start another screen.
        Host.returnResult(checkout, page);
        waitForText(checkout, "Pay with Paytm");
        assertFalse(checkout.isFinishing());
        assertTrue(shadowOf(checkout).peekNextStartedActivity() == null);
    }

    @Test
    public void theWalletAndThenPaytmPayTheOrder() throws Exception {
        host.setSocialToken();
        ActivityController<CheckoutActivity> controller = cart();
        Activity checkout = controller.get();
        waitForText(checkout, CommonUtils.formatPrice(233.4));
        signIn(controller);

        // the customer's wallet holds 200: with it 33.40 is left, which the linked Paytm (150) pays
        waitForText(checkout, CommonUtils.formatPrice(200));
        // Using the wallet leaves 233.4 − 200 = 33.4 to pay.
        click(checkout, R.id.useWallet);
        waitForText(checkout, CommonUtils.formatPrice(33.4));
        assertTrue(Host.visibleTexts(checkout).contains("Wallet amount used"));
        click(checkout, R.id.nextButton);
        assertTrue(Host.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null));
        Intent tracking = shadowOf(checkout).getNextStartedActivity();
        assertEquals(TrackOrderActivity.class.getName(), tracking.getComponent().getClassName());
        assertEquals("IN-7201", tracking.getStringExtra("order_code"));

        JsonObject data = host.server.data();
        JsonObject order = data.getAsJsonObject("checkout").getAsJsonArray("orders").get(0).getAsJsonObject();
        assertEquals("order_placed", order.get("status").getAsString());
        // The order records the 200 redeemed from the wallet, and the wallet's first transaction
        // names the order it paid for.
        assertEquals(200, order.get("credits_redeemed").getAsDouble(), 0.001);
        JsonObject spent = data.getAsJsonObject("account").getAsJsonArray("wallet_transactions").get(0).getAsJsonObject();
        assertEquals("Paid for order IN-7201", spent.get("description").getAsString());
        // The express payment's balance drops by the rest: 150 − 33.4 = 116.6.
        assertEquals(116.6, data.getAsJsonObject("checkout").getAsJsonArray("express_payments").get(0).getAsJsonObject()
                .get("current_balance").getAsDouble(), 0.001);
    }

    @Test
    public void anotherSavedAddressTakesTheOrderThere() throws Exception {
        // A second saved address, id 7002, is added to the server's customer data before the cart
        // loads, so that the address picker lists it.
        JsonObject work = new JsonObject();
        work.addProperty("id", 7002);
        work.addProperty("title", "Work");
        work.addProperty("area_id", "103");
        work.addProperty("city_id", 1);
        work.addProperty("latitude", 12.9116);
        work.addProperty("longitude", 77.6474);
        work.addProperty("formatted_customer_address", "27th Main, Sector 2, HSR Layout, Bengaluru 560102");
        host.server.data().getAsJsonObject("customer").getAsJsonArray("addresses").add(work);
        host.setSocialToken();
        ActivityController<CheckoutActivity> controller = cart();
        Activity checkout = controller.get();
        waitForText(checkout, CommonUtils.formatPrice(233.4));
        signIn(controller);
        waitForText(checkout, "Deliver home in 25 mins");

        // Taking the count before the change lets the wait below tell a fresh calculation from a
        // total that stays 233.4.
        int calculations = calculations();
        clickText(checkout, "Deliver home in 25 mins");
        Activity addresses = Host.follow(checkout);
        assertTrue(addresses instanceof SelectAddressActivity);
        waitForText(addresses, "Work");
        clickText(addresses, "Work");
        Host.returnResult(checkout, addresses);

        waitForText(checkout, "Deliver to work in 25 mins");
        // The chosen address becomes the shared cart's address.
        assertEquals(7002, FoodpandaApplication.getCart().getAddress().getId());
        assertTrue(Host.waitFor(() -> calculations() > calculations));
        waitForText(checkout, CommonUtils.formatPrice(233.4));
    }

    /**
     * Counts the recorded requests whose text contains /carts/calculate. Tests compare the count
     * before and after a step because a recalculated total can equal the old one.
     */
    private int calculations() {
        return (int) host.server.requests().stream().filter(request -> request.contains("/carts/calculate")).count();
    }

    /** Signed out, "Login to continue" opens the sign-in screen; back from it the cart gets the address and payments. */
    private void signIn(ActivityController<CheckoutActivity> controller) throws Exception {
        Activity checkout = controller.get();
        click(checkout, R.id.nextButton);
        Activity login = Host.follow(checkout);
        assertTrue(login instanceof LoginActivity);
        // The cart is paused and stopped as when the login screen covers it, and then the login
        // result is delivered. Restart, start and resume follow, so whatever the cart does on
        // coming back runs in the same order as on a device.
        controller.pause().stop();
        Host.returnResult(checkout, login);
        controller.restart().start().resume();
        // The payment option's name appears only once the signed-in payment options have loaded.
        waitForText(checkout, "Paytm");
    }

    /** Home, Dosa Corner's menu, two dosas in the cart, the cart bar: the checkout screen, set up. */
    static ActivityController<CheckoutActivity> cart() throws Exception {
        Activity menu = menuWithTwoDosas();
        menu.findViewById(R.id.rlCartAction).performClick();
        // Robolectric records the started intent without launching it, so the test checks its
        // target and then starts CheckoutActivity itself with that same intent.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), intent.getComponent().getClassName());
        return Host.start(CheckoutActivity.class, intent);
    }

    /** Home, Dosa Corner's menu, a Masala Dosa and a Ghee Roast Dosa added. */
    static Activity menuWithTwoDosas() throws Exception {
        Activity home = Host.home();
        Activity menu = VendorMenuTest.openVendor(home, "Dosa Corner");
        // The menu loads asynchronously, so both dosas must be shown before their add buttons are
        // looked up.
        assertTrue(Host.waitFor(() -> Host.visibleTexts(menu).contains("Ghee Roast Dosa")));
        AddToCartTest.addButton(menu, "Masala Dosa").performClick();
        AddToCartTest.addButton(menu, "Ghee Roast Dosa").performClick();
        return menu;
    }

    /** Waits until the activity shows the text; fails with what it shows and what was asked of the API. */
    static void waitForText(FoodApiServer server, Activity activity, String text) {
        // Static and given the server, so OldCartTest can use it with its own Host; the failure
        // message lists the visible texts and every recorded request.
        if (!Host.waitFor(() -> Host.visibleTexts(activity).contains(text))) {
            throw new AssertionError("no \"" + text + "\" on " + Host.visibleTexts(activity) + " after " + server.requests());
        }
    }

    void waitForText(Activity activity, String text) {
        waitForText(host.server, activity, text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Waits until the view is shown and enabled, the state in which a person could tap it,
        // before clicking.
        assertTrue(Host.waitFor(() -> view.isShown() && view.isEnabled()));
        view.performClick();
    }

    /** Clicks the shown text, or the nearest of its parents that listens for clicks. */
    static void clickText(Activity activity, String text) {
        View view = AddToCartTest.findText(activity.getWindow().getDecorView(), text);
        // The matched text view may have no listener of its own, so the climb stops at the first
        // ancestor that has one.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
