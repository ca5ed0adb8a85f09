/*
 * Covers what happens after an order. A cash order placed through the full checkout is tracked as
 * its status is changed in the server's data, then appears first in the profile's order history
 * and reopens from there. A delivered order from the history opens the older tracker, whose rating
 * screen refuses a submission with no stars and stores one with four; a second order reported late
 * calls the rider from its dialog. With the split_track_ride_new switch on, a placed order opens
 * live tracking instead. Screens are driven by clicking views and following the activities they
 * start.
 */
package com.bravalia.foodpanda.android.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bravalia.foodpanda.android.Host;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.appRating.AppRatingPositiveActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.checkout.activities.CheckoutActivity;
import com.bravalia.foodpanda.android.navigation.activities.HomeActivity;
import com.bravalia.foodpanda.android.orders.activities.LiveTrackingActivity;
import com.bravalia.foodpanda.android.orders.activities.OrderTrackRatingActivity;
import com.bravalia.foodpanda.android.orders.activities.OrderTrackingActivity;
import com.bravalia.foodpanda.android.orders.activities.PastOrdersActivity;
import com.bravalia.foodpanda.android.orders.activities.TrackOrderActivity;
import com.bravalia.foodpanda.android.support.FoodpandaSupportActivity;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.vendorProducts.AddToCartTest;
import com.bravalia.foodpanda.android.vendorProducts.VendorMenuTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Instant;
import java.util.List;

/** A placed order's tracking, the order history, the older tracker of a delivered order and its rating. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class OrdersTest {

    @Rule
    public final Host host = new Host();

    @Before
    public void setUp() {
        host.setSocialToken();
    }

    @Test
    public void aPlacedOrderIsTrackedThroughItsStatusesAndListedFirstInTheHistory() throws Exception {
        // placeCashOrder returns the checkout after it has started tracking, so following it gives
        // the tracking screen.
        Activity checkout = placeCashOrder();
        Activity tracking = Host.follow(checkout);
        assertTrue(tracking instanceof TrackOrderActivity);
        // IN-7201 is the code the placed order carries; advance and the help intent's extra below
        // both depend on it.
        waitForText(tracking, "Order received");
        assertTrue(Host.visibleTexts(tracking).contains("Dosa Corner has received your order"));
        assertTrue(Host.visibleTexts(tracking).contains("Masala Dosa X 1"));

        // the vendor starts cooking: the next poll shows it
        advance("IN-7201", "preparing");
        // advance only changed the stored order, so this text appears only once the tracker has
        // asked the server again.
        waitForText(tracking, "Chef at work");
        assertTrue(Host.visibleTexts(tracking).contains("Dosa Corner is preparing your food"));

        // picked up: the rider can be called; help opens the support page for the order
        advance("IN-7201", "picked_up");
        // Waiting for Call rider ensures the picked_up status has been shown before help is
        // clicked.
        waitForText(tracking, "Call rider");
        tracking.findViewById(R.id.getHelp).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so the later
        // Host.follow(tracking) finds the activity that back starts, not the support page.
        Intent help = shadowOf(tracking).getNextStartedActivity();
        assertEquals(FoodpandaSupportActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("IN-7201", help.getStringExtra("order_code"));

        // back from a new order's tracking leads home; the profile's order history lists it first
        tracking.onBackPressed();
        Activity home = Host.follow(tracking);
        assertTrue(home instanceof HomeActivity);
        Activity history = history(home);
        waitForText(history, "Dosa Corner");
        List<String> texts = Host.visibleTexts(history);
        assertTrue(texts.contains("1 Masala Dosa, 1 Ghee Roast Dosa"));
        // Index order in the visible texts stands for order on screen: the new Dosa Corner order
        // must come before the two orders already in the server's data, in this order.
        assertTrue(texts.indexOf("Dosa Corner") < texts.indexOf("Spice Route Kitchen"));
        assertTrue(texts.indexOf("Spice Route Kitchen") < texts.indexOf("Bella Napoli Pizzeria"));

        // the running order's "Track your order" opens its tracking again
        clickText(history, "Track your order");
        Activity again = Host.follow(history);
        assertTrue(again instanceof TrackOrderActivity);
        // The reopened tracker shows the last status advance set, picked_up.
        waitForText(again, "Order picked up");
    }

    @Test
    public void aDeliveredOrderOpensTheOlderTrackerAndItsRatingRefusesNoStars() throws Exception {
        Activity home = Host.home();
        // No order is placed in this test, so the customer signs in from the profile tab before
        // history(), which waits for Log out.
        signIn(home);
        Activity history = history(home);
        waitForText(history, "Bella Napoli Pizzeria");
        // clickText climbs from the restaurant's name to the nearest parent with a click listener,
        // the order's row.
        clickText(history, "Bella Napoli Pizzeria");
        Activity tracker = Host.follow(history);
        assertTrue(tracker instanceof OrderTrackingActivity);
        waitForText(tracker, "How was your food from Bella Napoli Pizzeria?");

        // the app-rating card of the customer rules: thumbs up, then "rate now" is answered to the rules
        assertTrue(Host.waitFor(() -> tracker.findViewById(R.id.appRatingYesButton) != null));
        // The app-rating card is added after the tracker loads, so the yes button is waited for
        // before it is clicked.
        tracker.findViewById(R.id.appRatingYesButton).performClick();
        Activity appRating = Host.follow(tracker);
        assertTrue(appRating instanceof AppRatingPositiveActivity);
        appRating.findViewById(R.id.positiveButton).performClick();
        JsonArray answers = host.server.data().getAsJsonObject("tracking").getAsJsonArray("rule_responses");
        // The server appends each rule answer to tracking.rule_responses; a size of exactly 1
        // shows that one answer was sent for the rate-now click.
        assertTrue(Host.waitFor(() -> answers.size() == 1));
        assertEquals("rate_now", answers.get(0).getAsJsonObject().get("click_type").getAsString());
        assertEquals(31, answers.get(0).getAsJsonObject().get("customer_rule_processor_id").getAsInt());

        tracker.findViewById(R.id.rate_button).performClick();
        Activity rating = Host.follow(tracker);
        assertTrue(rating instanceof OrderTrackRatingActivity);
        assertEquals("How was your order from Bella Napoli Pizzeria?", ((TextView) rating.findViewById(R.id.enjoyMeal)).getText().toString());
        // The rating bar is still at zero stars here; the toast is waited for so that the reviews
        // are only read after this submission has been handled.
        rating.findViewById(R.id.submit).performClick();
        assertTrue(Host.waitFor(() -> rating.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(rating.isFinishing());
        JsonArray reviews = host.server.data().getAsJsonObject("tracking").getAsJsonArray("reviews");
        assertEquals(0, reviews.size());

        ((RatingBar) rating.findViewById(R.id.rating)).setRating(4);
        // With four stars the same submit button is expected to finish the screen and store one
        // review.
        rating.findViewById(R.id.submit).performClick();
        assertTrue(Host.waitFor(rating::isFinishing));
        assertEquals("Thank you for rating Bella Napoli Pizzeria",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        // The reviews array is fetched from the data again instead of reusing the earlier
        // reference.
        reviews = host.server.data().getAsJsonObject("tracking").getAsJsonArray("reviews");
        assertEquals(1, reviews.size());
        assertEquals("4", reviews.get(0).getAsJsonObject().get("rating").getAsString());
        assertEquals("IN-7120", reviews.get(0).getAsJsonObject().get("order_code").getAsString());

        // rated: the tracker no longer asks for it
        Host.returnResult(tracker, rating);
        // returnResult hands the rating screen's result to the tracker; the rating question has to
        // disappear and the delivered status has to remain.
        assertTrue(Host.waitFor(() -> !Host.visibleTexts(tracker).contains("How was your food from Bella Napoli Pizzeria?")));
        waitForText(tracker, "Order delivered");

        // an order the customer reported late after the rider marked it delivered: its late card asks to notify us,
        // and the replace-order dialog's "call to replace" calls the rider
        clickText(history, "Wok Express");
        // The history activity opened earlier is reused, so the second order is opened from the
        // same list.
        Activity late = Host.follow(history);
        assertTrue(late instanceof OrderTrackingActivity);
        waitForText(late, late.getString(R.string.contact_rider));
        // A resolver is registered for exactly this dial intent, so the package manager in the
        // test can resolve the intent the dialog is expected to start.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+919000012345"));
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "DialtactsActivity";
        shadowOf(late.getPackageManager()).addResolveInfoForIntent(dial, dialer);
        clickText(late, "Notify us");
        // The fragment is found by its tag. Its dialog is waited for separately, because the
        // fragment can exist before the dialog is created or shown.
        assertTrue(Host.waitFor(() -> ((AppCompatActivity) late).getSupportFragmentManager()
                .findFragmentByTag("ReplaceOrderDialogFragment") != null));
        DialogFragment replace = (DialogFragment) ((AppCompatActivity) late).getSupportFragmentManager()
                .findFragmentByTag("ReplaceOrderDialogFragment");
        assertTrue(Host.waitFor(() -> replace.getDialog() != null && replace.getDialog().isShowing()));
        replace.getDialog().findViewById(R.id.callToReplace).performClick();
        // Peeking waits without consuming; getNextStartedActivity then takes the intent to check
        // its action and number.
        assertTrue(Host.waitFor(() -> shadowOf(late).peekNextStartedActivity() != null));
        Intent call = shadowOf(late).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+919000012345", call.getDataString());
        // After the call starts, the dialog must be gone or hidden; both forms pass.
        assertTrue(Host.waitFor(() -> replace.getDialog() == null || !replace.getDialog().isShowing()));
    }

    @Test
    public void withTheNewTrackerAPlacedOrderIsTrackedLive() throws Exception {
        // The switch is written to cart storage before the order is placed; with it set, following
        // the checkout gives LiveTrackingActivity rather than TrackOrderActivity.
        FoodpandaApplication.getCartStorage().putString("split_track_ride_new", "on");
        Activity checkout = placeCashOrder();
        Activity live = Host.follow(checkout);
        assertTrue(live instanceof LiveTrackingActivity);
        waitForText(live, "Dosa Corner has received your order");

        advance("IN-7201", "picked_up");
        waitForText(live, "Your rider has picked up your order from Dosa Corner");

        // the customer marks it delivered: the status says so and the order can be rated
        live.findViewById(R.id.markDelivery).performClick();
        waitForText(live, "Your order from Dosa Corner was delivered");
        assertTrue(live.findViewById(R.id.rate_button).isShown());
        assertTrue(Host.visibleTexts(live).contains("Rate your order"));
    }

    /** The order's next status, as the stand-in's kitchen and riders would give it. */
    private void advance(String code, String status) {
        // Walks every order in checkout.orders. Each order whose code matches gets a history entry
        // stamped with the current instant and the new current status. An unknown code changes
        // nothing, and the tests then wait for the screen to show the change.
        for (Object element : host.server.data().getAsJsonObject("checkout").getAsJsonArray("orders")) {
            JsonObject order = (JsonObject) element;
            if (code.equals(order.get("code").getAsString())) {
                JsonObject entry = new JsonObject();
                entry.addProperty("status", status);
                entry.addProperty("at", Instant.now().toString());
                order.getAsJsonArray("status_history").add(entry);
                order.addProperty("status", status);
            }
        }
    }

    /** Home, Dosa Corner's menu, two dosas, the cart, signed in there, cash on delivery, placed: the checkout screen, closed. */
    private Activity placeCashOrder() throws Exception {
        Activity home = Host.home();
        Activity menu = VendorMenuTest.openVendor(home, "Dosa Corner");
        assertTrue(Host.waitFor(() -> Host.visibleTexts(menu).contains("Ghee Roast Dosa")));
        AddToCartTest.addButton(menu, "Masala Dosa").performClick();
        AddToCartTest.addButton(menu, "Ghee Roast Dosa").performClick();
        menu.findViewById(R.id.rlCartAction).performClick();
        // The cart click started checkout from the menu; that intent is taken off the menu's queue
        // and started through a controller, so the test drives checkout's lifecycle calls itself.
        ActivityController<CheckoutActivity> controller = Host.start(CheckoutActivity.class,
                shadowOf(menu).getNextStartedActivity());
        Activity checkout = controller.get();
        waitForText(checkout, CommonUtils.formatPrice(233.4));
        // Next while signed out opens login, which is followed to get the started screen.
        click(checkout, R.id.nextButton);
        Activity login = Host.follow(checkout);
        // While login is in front, checkout is paused and stopped. Then it gets login's result and
        // is restarted, started and resumed, the order the platform uses around another activity.
        controller.pause().stop();
        Host.returnResult(checkout, login);
        controller.restart().start().resume();
        waitForText(checkout, "Paytm");

        // Express pay opens the payment picker; choosing cash and proceeding returns the picker's
        // result, after which checkout shows Cash.
        click(checkout, R.id.expressPayButton);
        Activity picker = Host.follow(checkout);
        waitForText(picker, "Cash on delivery");
        clickText(picker, "Cash on delivery");
        click(picker, R.id.proceed);
        Host.returnResult(checkout, picker);
        waitForText(checkout, "Cash");
        click(checkout, R.id.nextButton);
        // Placing the order is answered asynchronously, so the next started activity is waited for
        // rather than read at once.
        assertTrue(Host.waitFor(() -> shadowOf(checkout).peekNextStartedActivity() != null));
        // it finished when it opened tracking: the system destroys it (and its cart stops listening for events)
        assertTrue(checkout.isFinishing());
        // The controller needs pause, stop and destroy in this order after resume to end the
        // finished checkout.
        controller.pause().stop().destroy();
        return checkout;
    }

    /**
     * Opens the profile tab and, once Log in shows, clicks the view with id itemView. The activity
     * that starts is followed, and its result is returned to home.
     */
    private static void signIn(Activity home) throws Exception {
        home.findViewById(R.id.navigation_profile).performClick();
        assertTrue(Host.waitFor(() -> Host.visibleTexts(home).contains("Log in")));
        home.findViewById(R.id.itemView).performClick();
        Host.returnResult(home, Host.follow(home));
    }

    /** The profile tab's order-history row. */
    private static Activity history(Activity home) throws Exception {
        home.findViewById(R.id.navigation_profile).performClick();
        // Both the row and Log out are waited for, so the history opens only once the profile
        // shows the signed-in state.
        assertTrue(Host.waitFor(() -> home.findViewById(R.id.order_history) != null && Host.visibleTexts(home).contains("Log out")));
        home.findViewById(R.id.order_history).performClick();
        Activity history = Host.follow(home);
        assertTrue(history instanceof PastOrdersActivity);
        return history;
    }

    /**
     * On failure, the message lists the screen's visible texts and every request the server saw,
     * which shows what the screen was still waiting for.
     */
    private void waitForText(Activity activity, String text) {
        if (!Host.waitFor(() -> Host.visibleTexts(activity).contains(text))) {
            throw new AssertionError("no \"" + text + "\" on " + Host.visibleTexts(activity) + " after " + host.server.requests());
        }
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // Waiting until the view is shown and enabled fails the test if the button never becomes
        // usable, instead of clicking a view the customer could not press.
        assertTrue(Host.waitFor(() -> view.isShown() && view.isEnabled()));
        view.performClick();
    }

    /** Clicks the shown text, or the nearest of its parents that listens for clicks. */
    private static void clickText(Activity activity, String text) {
        View view = AddToCartTest.findText(activity.getWindow().getDecorView(), text);
        // If the text is absent or no ancestor has a listener, the climb ends in an exception,
        // which fails the test.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
