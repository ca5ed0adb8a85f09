/*
 * Runs the checkout cart screen, keeping a server-calculated view of the shared application cart
 * and walking the user from cart review to payment and order tracking. refreshCart is a chain of
 * network steps: token, then payment options for logged-in users, then cart calculation, then the
 * customer's addresses. Each listener re-enters refreshCart or moves to the next step. Checkout
 * runs next button, delivery check, optional coordinate update, customer verification, health
 * check, payment screen. State passes through the cart, the adapter and a few fields that say
 * which step has finished, such as globalPayment and pendingCheckout.
 */
package com.bravalia.foodpanda.android.checkout.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.checkout.adapters.CartAdapter;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.CheckoutResponse;
import com.bravalia.foodpanda.android.data.models.City;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.HealthAndConfiguration;
import com.bravalia.foodpanda.android.data.models.LocationResult2;
import com.bravalia.foodpanda.android.data.models.OAuthData;
import com.bravalia.foodpanda.android.data.models.PaymentType;
import com.bravalia.foodpanda.android.data.models.PushVoucher;
import com.bravalia.foodpanda.android.data.models.VoucherDescription;
import com.bravalia.foodpanda.android.data.models.account.VerificationInfo;
import com.bravalia.foodpanda.android.data.models.availability.Scenario;
import com.bravalia.foodpanda.android.data.models.checkout.LastOrder;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartProductResult;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartResult;
import com.bravalia.foodpanda.android.data.models.checkout.Voucher;
import com.bravalia.foodpanda.android.data.models.payment.GlobalPaymentResponse;
import com.bravalia.foodpanda.android.data.models.vendors.MetaData;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.locator.activities.SelectAddressActivity;
import com.bravalia.foodpanda.android.login.activities.LoginActivity;
import com.bravalia.foodpanda.android.login.activities.OtpActivity;
import com.bravalia.foodpanda.android.login.activities.PhoneNumberActivity;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.requests.PreOrderAddressUpdateRequest;
import com.bravalia.foodpanda.android.network.requests.GetCustomerAllAddressesRequest;
import com.bravalia.foodpanda.android.network.requests.AreaRequest;
import com.bravalia.foodpanda.android.network.requests.CustomerVerificationRequest;
import com.bravalia.foodpanda.android.network.requests.GlobalPaymentRequest;
import com.bravalia.foodpanda.android.network.requests.HealthCheckAndGlobalConfigRequest;
import com.bravalia.foodpanda.android.network.requests.TokenRequest;
import com.bravalia.foodpanda.android.network.requests.VouchersRequest;
import com.bravalia.foodpanda.android.network.requests.CalculateCartRequest;
import com.bravalia.foodpanda.android.network.requests.VendorRequest;
import com.bravalia.foodpanda.android.network.requests.VoucherDescriptionRequest;
import com.bravalia.foodpanda.android.orders.activities.LiveTrackingActivity;
import com.bravalia.foodpanda.android.orders.activities.TrackOrderActivity;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.split.SplitTreatments;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.SessionManager;
import com.bravalia.foodpanda.android.util.events.CartResetEvent;
import com.bravalia.foodpanda.android.util.events.OrderPlacedEvent;
import com.bravalia.foodpanda.android.welcome.activities.BlockerActivity;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds every network callback as an inner class, so each response can reach the cart, the adapter
 * and this screen's views. Each callback first checks isFinishing so late responses do not touch a
 * closing screen.
 */
public class CartActivity extends FoodpandaActivity {

    /**
     * Shared cart taken from the application in onCreate. Address, pickup mode and the accepted
     * voucher are written back into it as the user changes them.
     */
    private ShoppingCart cart;
    private CartAdapter adapter;
    /**
     * Latest successful calculation result. The next button and purchase tracking read its first
     * vendorCart entry. Null until the first CalculateCartRequest succeeds.
     */
    private ShoppingCartResponse cartResponse;
    /**
     * Voucher the user entered that the server has not confirmed yet. A successful calculation
     * moves it into the cart and clears it. A voucher error clears it so the cart is recalculated
     * without it.
     */
    private String voucherCode;
    /**
     * Set when phone verification returns OK, so the next validateCart call resumes payment
     * instead of only recalculating the cart.
     */
    private boolean pendingCheckout;
    /**
     * Non-null once payment options have been loaded, or replaced by an empty response on the 404
     * fallback. refreshCart checks it to skip the payment request and go straight to the cart
     * calculation.
     */
    private GlobalPaymentResponse globalPayment;
    /**
     * Kept so a new minimum-amount toast can cancel the previous one instead of queueing behind
     * it.
     */
    private Toast voucherToast;
    /**
     * Filled only from the payment screen's result (request 1006). trackPurchase needs it to send
     * order analytics.
     */
    private CheckoutResponse checkoutResponse;

    /**
     * Cancels in-flight token, calculation, address and vendor requests, identified by their
     * request class simple names, so their callbacks stop once the user backs out.
     */
    private static void unregisterRequestTags() {
        FoodpandaApplication.cancelRequests(TokenRequest.class.getSimpleName());
        FoodpandaApplication.cancelRequests(CalculateCartRequest.class.getSimpleName());
        FoodpandaApplication.cancelRequests(GetCustomerAllAddressesRequest.class.getSimpleName());
        FoodpandaApplication.cancelRequests(VendorRequest.class.getSimpleName());
    }

    /**
     * Builds a custom bottom tool-tip toast that shows how much more must be ordered, and returns
     * it so the caller can cancel it later. Inflating with a null parent is what the lint
     * suppression covers.
     */
    @SuppressLint("InflateParams")
    private static Toast showMinAmountToast(Context context, double minAmount) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View toastLayoutView = layoutInflater.inflate(R.layout.toast_tool_tip, null);
        TextView toastText = (TextView) toastLayoutView.findViewById(android.R.id.message);
        toastText.setText(context.getString(R.string.under_min_amount, CommonUtils.formatPrice(minAmount)));
        Toast toast = new Toast(context);
        toast.setView(toastLayoutView);
        int yOffset = context.getResources().getDimensionPixelSize(R.dimen.tool_tip_margin);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    /**
     * Shared entry point after a successful order: shows the success toast, opens the tracking
     * screen, broadcasts OrderPlacedEvent, stores the last order and pushes the vendor's category
     * tags. It reads the vendor and payment type from the cart, so callers must call it before
     * clearing the cart.
     */
    public static void startOrderTracking(FoodpandaActivity activity,
                                          ShoppingCart cart, String orderCode) {
        showOrderSuccessToast(activity);
        Vendor vendor = cart.getVendor();
        Bundle args = new Bundle();
        args.putString("order_code", orderCode);
        args.putParcelable("vendor", vendor.copy());
        args.putBoolean("is_new_order", true);
        PaymentType type = cart.getPaymentType();
        if (type != null) {
            args.putString("payment_type_code", type.paymentTypeCode);
        }
        // To animate both the activities in sliding manner
        args.putInt("enterAnimation", R.anim.slide_right_enter);
        args.putInt("exitAnimation", R.anim.slide_right_exit);
        args.putBoolean("checkout", true);

        Crashlytics.log(6, "OrderTrackingRoute", "CartActivity");
        // Pickup orders go to the plain tracking screen. Every other expedition type, including
        // null, goes to live tracking.
        if ("pickup".equalsIgnoreCase(cart.getExpeditionType())) {
            activity.launchActivity(TrackOrderActivity.class, args, true);
        } else {

            activity.launchActivity(LiveTrackingActivity.class, args, true);
        }
        // Runs after launching so the slide-left pair animates the switch from checkout to
        // tracking.
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        EventBus.getDefault().post(new OrderPlacedEvent());

        // The payment type code is null when the cart has no payment type, matching the bundle,
        // which then omits payment_type_code.
        saveLastOrder(cart, orderCode, type != null ? type.paymentTypeCode : null);

        // send the vendor's category tags for the order
        StringBuilder categoryTags = CartAdapter.buildCategoryTags(vendor.getMetadata());
        // Pushes the tags only when the builder produced some text, so vendors without category
        // metadata send nothing.
        if (categoryTags.length() > 0) {
            FoodpandaApplication.getTagManager().getDataLayer().push(orderCode, categoryTags.toString());
        }
    }

    /**
     * Shows a centered, short custom toast confirming the order. It is used only by
     * startOrderTracking.
     */
    @SuppressLint("InflateParams")
    private static void showOrderSuccessToast(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View toastLayoutView = layoutInflater.inflate(R.layout.toast_order_successful, null);
        Toast toast = new Toast(context);
        toast.setView(toastLayoutView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Records order code, vendor identity, the current time in milliseconds and the payment code
     * in the session, so other screens can find the most recent order.
     */
    private static void saveLastOrder(ShoppingCart cart, String orderCode, String paymentTypeCode) {
        Vendor vendor = cart.getVendor();
        SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
        LastOrder lastOrder = new LastOrder
                (orderCode, vendor.name, vendor.code, vendor.id, System.currentTimeMillis(), paymentTypeCode);
        sessionManager.setLastOrder(lastOrder);
    }

    /**
     * Accepts a description only if it has text, its type is CP or CB in any case, and both value
     * and maximum amount are non-zero. For example, type "cb", value 50 and maximum 100 pass, but
     * the same voucher with maximum 0 is rejected.
     */
    public static boolean isValidVoucher(VoucherDescription description) {
        return description != null
                && !TextUtils.isEmpty(description.voucherDescription) && !TextUtils.isEmpty(description.voucherType)
                && ("CP".equalsIgnoreCase(description.voucherType) ||
                "CB".equalsIgnoreCase(description.voucherType)) &&
                description.value != 0 && description.maximumAmount != 0;
    }

    /**
     * When the application holds no cart, the screen closes at once with a closed-restaurant toast
     * and no adapter is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FoodpandaApplication.startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_cart);
        ButterKnife.bind(this);

        setupToolbar(true, true);


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.cartRecyclerView);
        // The cart comes from application-wide state, not from the launching intent.
        cart = FoodpandaApplication.getCart();
        if (cart == null) {
            finish();
            applyExitTransition();
            FoodpandaApplication.showToast(R.string.restaurant_closed);
        } else {

            // Push vouchers are fetched only on a fresh start. After recreation, the coupon count
            // is restored from saved state in onRestoreInstanceState.
            if (savedInstanceState == null) {
                loadPushVouchers();
            }
            adapter = new CartAdapter(cart);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Restores the address list, selection and coupon count written by onSaveInstanceState. The
     * pending voucher returns too, so the next calculation can apply it again.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ArrayList<Address> addresses = savedInstanceState.getParcelableArrayList("addresses");
        if (addresses != null) {
            int selectedAddressId = savedInstanceState.getInt("selectedAddressesId");
            // A stored id of 0 means no address was selected when state was saved, so the
            // selection falls back to the id from CommonUtils.
            if (selectedAddressId == 0) {
                int position = CommonUtils.getSelectedAddressId();
                adapter.selectAddress(addresses, position);
            } else {
                adapter.selectAddress(addresses, selectedAddressId);
            }
        }
        voucherCode = savedInstanceState.getString("voucher");
        adapter.setCouponCount(savedInstanceState.getInt("voucher_count"));
    }

    /**
     * Saves 0 as the selected address id when none is selected. onRestoreInstanceState treats that
     * as "use the default selection".
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("voucher", voucherCode);
        Address address = adapter.getAddress();
        outState.putInt("selectedAddressesId", address != null ? address.getId() : 0);
        outState.putParcelableArrayList("addresses", adapter.getAddresses());
        outState.putInt("voucher_count", adapter.getCouponCount());
    }

    /**
     * Every start re-checks the cart, which also triggers a recalculation or a pending checkout.
     * It then reports the checkout screen under a logged-in or anonymous name.
     */
    @Override
    protected void onStart() {
        super.onStart();
        validateCart();
        SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
        if (sessionManager != null) {
            String screenName = "Checkout-No Login Screen";
            if (sessionManager.isLoggedIn()) {
                screenName = "Checkout-With Login Screen";
            }
            AnalyticsTracker2.trackScreen(screenName, "checkout");
            // Reports a checkout step only when a session helper exists, using the same screen
            // name sent just above.
            AnalyticsTracker.trackCheckoutStep(true, cart.getVendor().id, cart.getTotalPrice(), screenName, "checkout");
        }
    }

    /**
     * Closes the screen when the cart no longer meets the vendor minimum or holds no items. For
     * example, a minimum of 150 with a total of 120 closes it, and so does a total quantity of 0.
     */
    private void validateCart() {
        Vendor vendor = cart.getVendor();
        // check for minimum order value
        if ((vendor.minimumOrderAmount > cart.getTotalPrice()) || (cart.getTotalQuantity() <= 0)) {
            finish();
            applyExitTransition();
        } else {
            // The flag is reset before continuing so a later start does not start payment a second
            // time.
            if (pendingCheckout) {
                pendingCheckout = false;
                continueToPayment();
            } else {
                refreshCart();
            }
        }
    }

    /**
     * Each request code maps to one follow-up screen or flow. Where resultCode is not checked, the
     * step runs whatever the other screen returned.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Takes the voucher chosen on the voucher screen as pending. It is applied on the next
            // cart calculation and reported as submitted.
            case 1001:
                if (resultCode == RESULT_OK) {
                    voucherCode = ((PushVoucher) data.getParcelableExtra("vouchers")).getVoucher();
                    String voucherDescription = data.getStringExtra("voucher_description");
                    AnalyticsTracker.trackOrderCouponSubmitted(cart.getVendor().id, cart.getTotalPrice(), voucherCode, voucherDescription);
                }
                break;

            // Address selection. When the user cancels, the screen stays only if the cart still
            // has an address or is in pickup mode and the adapter also has an address selected.
            // Otherwise there is nowhere to deliver and the screen closes.
            case 1002:
                if (resultCode == RESULT_OK) {
                    handleAddressResult(data);
                } else {
                    // Check for the pickup mode and the selected Address before destroying the activity
                    if ((cart.getAddress() != null || "pickup".equalsIgnoreCase(cart.getExpeditionType())) && adapter.hasSelectedAddress()) {
                        // the cart can still be delivered or picked up, so the screen stays
                    } else {
                        // Location for cart is not valid nor PickUp mode - no place to go
                        finish();
                        applyExitTransition();
                    }
                }
                break;

            // After login returns OK, vouchers are reloaded for the now-known user. The cart
            // itself is recalculated by validateCart on the next start.
            case 1003:
                if (resultCode == RESULT_OK) {
                    loadPushVouchers();
                }
                break;

            // Always restarts customer verification, whatever the result code.
            case 1004:
                showLoading(R.string.loading);
                CustomerVerificationRequest request = new CustomerVerificationRequest(new VerificationListener());
                request.enqueue();
                break;

            // Completes an order whose code is already stored in the cart: starts tracking,
            // reports the purchase, then clears the cart. That order matters because tracking
            // reads the cart.
            case 1005:
                if (resultCode == RESULT_OK) {
                    CartActivity.startOrderTracking(this, cart, cart.getOrderCode());

                    trackPurchase();
                    FoodpandaApplication.clearCart();
                }
                break;

            // Payment finished. The checkout response is stored before trackPurchase, which needs
            // it, and the cart is cleared last.
            case 1006:
                if (resultCode == RESULT_OK) {
                    checkoutResponse = data.getParcelableExtra("checkout_response");
                    startOrderTracking(this, cart, data.getStringExtra("order_code"));
                    trackPurchase();
                    FoodpandaApplication.clearCart();
                }
                break;

            // Phone entry or OTP returned OK. Marks checkout as pending so validateCart resumes
            // payment, and refreshes the voucher count.
            case 1007:
                if (resultCode == RESULT_OK) {
                    pendingCheckout = true;
                    loadPushVouchers();
                }
                break;

            // A newly created address replaces the cart's and adapter's address when data is
            // present. The list is redrawn in any OK case.
            case 1008:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Address address = data.getParcelableExtra("new_address");
                        cart.setAddress(address);
                        adapter.setAddress(address);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;


        }
    }

    /**
     * Applies the address screen's result. A recalculation runs only when the delivery mode or the
     * area changes; otherwise only the list is rebuilt, which avoids a network round trip.
     */
    private void handleAddressResult(Intent data) {
        // Checks for the old Area to match the new one
        String currentMode = cart.getExpeditionType();
        // Switching from delivery to pickup clears the address in the adapter and recalculates. A
        // pickup choice while already in pickup only redraws.
        if (data.getBooleanExtra("pickUp", false)) {
            if (!"pickup".equals(currentMode)) {
                cart.setPickup();
                adapter.setAddressCleared(true);
                refreshCart();
                AnalyticsTracker2.putParam("deliveryType", "pickUp");
            } else {
                adapter.rebuildItems();
                adapter.notifyDataSetChanged();
                updateNextButtonLabel();
            }
        } else {
            AnalyticsTracker2.putParam("deliveryType", "Delivery");
            Address address = data.getParcelableExtra("selectedAddress");
            Area oldArea = cart.getArea();
            cart.setAddress(address);
            adapter.setAddress(address);
            // Compares the cart's area after setting the new address with the area from before. A
            // different area, or leaving pickup, changes what the server calculates. For example,
            // moving to an address in another area triggers refreshCart, while a new address in
            // the same area only rebuilds the items.
            if (!cart.getArea().equals(oldArea) || "pickup".equals(currentMode)) {
                refreshCart();
            } else {
                adapter.rebuildItems();
                adapter.notifyDataSetChanged();
                updateNextButtonLabel();
            }
        }
    }

    /**
     * Runs on the main thread when some other part of the app resets the cart. Drops both the
     * applied and the pending voucher and the shown voucher description, then recalculates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CartResetEvent event) {
        cart.setVoucherCode((String) null);
        voucherCode = null;
        adapter.setVoucherDescription(null);
        refreshCart();
        adapter.commentExpanded = false;
    }

    /**
     * Asks only for vouchers of a vendor whose id is not 0. The listener only updates the coupon
     * count.
     */
    private void loadPushVouchers() {
        final int vendorId = cart.getVendor().id;
        if (vendorId != 0) {
            VouchersRequest request = new VouchersRequest(vendorId, new PushVoucherListener());
            request.enqueue();
        }
    }

    /**
     * Entry point of the calculation chain. Each call sends exactly one request, and that
     * request's listener calls refreshCart again until the cart calculation itself is sent. For
     * example, a logged-in user with no token goes through token, then payment options, then
     * calculation, across three calls.
     */
    public void refreshCart() {
        showLoading(R.string.calculating_cart);
        OAuthData oAuthData = FoodpandaApplication.getAnalyticsHelper().getOAuthData();
        if (oAuthData != null) {
            // Stored OAuth data without an access token is handled like missing data: a token is
            // requested first.
            if (TextUtils.isEmpty(oAuthData.getAccessToken())) {
                TokenRequest request = new TokenRequest(new OAuthListener());
                request.enqueue();
            } else {
                // Payment options are fetched once per screen for logged-in users, using the
                // session's area and city. Anonymous users go straight to the calculation.
                if (globalPayment == null && FoodpandaApplication.getAnalyticsHelper().isLoggedIn()) {
                    GlobalPaymentRequest request = new GlobalPaymentRequest(false, cart.getVendor().id,
                            FoodpandaApplication.getAnalyticsHelper().getCountryData().getArea().getId(),
                            FoodpandaApplication.getAnalyticsHelper().getCountryData().getCity().getCityId(),
                            cart.getTotalPrice(), "SMALL", cart.getVoucherCode(), null, new PaymentListener());
                    request.enqueue();
                } else {
                    // A pending voucher is sent with the calculation. If the server rejects it,
                    // CartListener.onError clears it and calls refreshCart again.
                    if (TextUtils.isEmpty(voucherCode)) {
                        CalculateCartRequest request = new CalculateCartRequest(cart.buildCartRequest(false), new CartListener());
                        request.enqueue();
                    } else {
                        CalculateCartRequest request = new CalculateCartRequest(cart.buildCartRequestWithVoucher(false, voucherCode), new CartListener());
                        request.enqueue();
                    }
                }
            }
        } else {
            // No OAuth data at all. Also reached after OAuthListener clears the data on an OAuth
            // failure.
            TokenRequest request = new TokenRequest(new OAuthListener());
            request.enqueue();
        }
    }

    /**
     * Fetches the session area's coordinates when either latitude or longitude is 0. AreaListener
     * stores them for later address coordinate updates.
     */
    private void loadAreaCoordinates() {
        Area area = FoodpandaApplication.getAnalyticsHelper().getCountryData().getArea();
        if (area.getLatitude() == 0 || area.getLongitude() == 0) {
            AreaRequest request = new AreaRequest(area.getId(), new AreaListener());
            request.enqueue();
        }
    }

    /**
     * Shows progress with a message, hides the next button and its shadow, and closes the keyboard
     * so nothing can start checkout while a request runs.
     */
    private void showLoading(int messageRes) {
        showView(R.id.progress);
        setViewText(R.id.message, messageRes);
        findViewById(R.id.shadowTop).setVisibility(View.GONE);
        findViewById(R.id.nextButton).setVisibility(View.GONE);
        UiHelper.hideKeyboard(this);
    }

    /**
     * Reverse of showLoading: hides progress and sets the next button and its shadow to the given
     * visibility. It returns the button so updateNextButtonLabel can relabel it.
     */
    private View setLoadingVisible(int visibility) {
        hideView(R.id.progress);
        findViewById(R.id.shadowTop).setVisibility(visibility);
        View nextButton = findViewById(R.id.nextButton);
        nextButton.setVisibility(visibility);
        return nextButton;
    }

    /**
     * Looks only at the first voucher in the calculation response. A description is requested only
     * when that voucher's code passes one of the two CommonUtils checks.
     */
    private void loadVoucherDetails() {
        if (cartResponse.voucher != null && !cartResponse.voucher.isEmpty()) {
            Voucher voucher = cartResponse.voucher.get(0);
            if (voucher != null && (CommonUtils.isValidPhoneNumber(voucher.code) ||
                    CommonUtils.isValidPostalCode(voucher.code))) {
                showLoading(R.string.calculating_cart);

                VoucherDescriptionRequest request = new VoucherDescriptionRequest(voucher.code, new VoucherListener());
                request.enqueue();
            }
        }
    }

    /**
     * Reveals the next button and labels it by login state. onNextClick uses the same login check
     * to choose between login and payment.
     */
    public void updateNextButtonLabel() {
        AppCompatTextView nextButton = (AppCompatTextView) setLoadingVisible(View.VISIBLE);
        if (!FoodpandaApplication.getAnalyticsHelper().isLoggedIn()) {
            nextButton.setText(R.string.login_to_continue);
        } else {
            nextButton.setText(R.string.proceed_to_pay);
        }
    }


    /**
     * Pending requests are cancelled after the default back handling so their callbacks do not run
     * against this screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        unregisterRequestTags();
        applyExitTransition();
    }

    /**
     * Anonymous users are sent to login (request 1003). Logged-in users go through the calculation
     * and minimum-amount checks before payment starts.
     */
    @OnClick(R.id.nextButton)
    public void onNextClick(View view) {
        if (FoodpandaApplication.getAnalyticsHelper().isLoggedIn()) {
            // Without a usable calculation, the cart is validated again, which recalculates or
            // closes it, and the user is told a recalculation is running.
            if (cartResponse == null || cartResponse.vendorCart == null || cartResponse.vendorCart.isEmpty()) {
                validateCart();
                FoodpandaApplication.showToast(R.string.something_went_wrong_recalculating);
            } else {
                VendorCartResult vendorCartResult = cartResponse.vendorCart.get(0);
                // A positive difference means the server thinks the order is below the minimum.
                // For example, a difference of 40.0 shows a toast asking for 40 more, after
                // cancelling any earlier one.
                if (vendorCartResult.minimumOrderAmountDifference > 0) {
                    if (voucherToast != null) {
                        voucherToast.cancel();
                    }
                    voucherToast = CartActivity.showMinAmountToast(getApplicationContext(), vendorCartResult.minimumOrderAmountDifference);
                } else {
                    // Records checkout step 2 and, when a vendor is present, the pay-now events
                    // with the voucher code and value or "na".
                    CommonUtils.trackCheckoutStep(cart, 2);
                    Vendor vendor = cart.getVendor();
                    if (vendor != null) {
                        AnalyticsTracker.trackShopCardEvent("restaurant_paynow", "Checkout-With Login Screen"
                                , String.valueOf(vendor.id), vendor.name, String.valueOf(vendor.rating), AnalyticsTracker2.params.get("shopListName"), CommonUtils.getCurrentAreaCode(), CommonUtils.getCurrentCityName());
                        AnalyticsTracker.trackQmShopEvent("custom_event_ee", "android.payment",
                                "payment.clicked", String.valueOf(vendor.id),
                                String.valueOf(cart.getTotalPrice()), cart.getVoucherCode() != null ? cart.getVoucherCode() : "na",
                                cartResponse.voucher != null && cartResponse.voucher.size() > 0 ? cartResponse.voucher.get(0).value : "na");
                    }
                    // Payment continues whether or not the vendor was present for the analytics
                    // above.
                    continueToPayment();
                }
            }
        } else {
            // Login returns through request code 1003.
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("screen", "checkout");
            startActivityForResult(loginIntent, 1003);
        }
    }

    /**
     * Opens payment selection from the adapter's copy of the calculation. It passes the total
     * value, express availability and the item count from the first vendor cart.
     */
    private void openPaymentSelection() {
        ShoppingCartResponse response = adapter.getResponse();
        if (response != null && response.vendorCart != null) {
            ArrayList<VendorCartProductResult> vendorCartProducts = response.vendorCart.get(0).products;
            // Item count sums quantities, not product lines. For example, products with quantities
            // 2 and 3 give 5.
            int productCount = vendorCartProducts.size();
            int totalItems = 0;
            for (int i = 0; i < productCount; i++) {
                totalItems += vendorCartProducts.get(i).quantity;
            }
            Intent intent = new Intent(this, SelectPaymentActivity.class);
            // Animation params
            intent.putExtra("enterAnimation", R.anim.slide_right_enter);
            intent.putExtra("exitAnimation", R.anim.slide_right_exit);

            // Normal params
            intent.putExtra("total_value", response.totalValue);
            intent.putExtra("is_express_delivery_available",
                    response.isExpressDeliveryAvailable);
            intent.putExtra("items", totalItems);
            intent.putExtra("qmProduct", false);
            // The payment screen returns through request 1006, which stores the checkout response
            // and starts order tracking.
            startActivityForResult(intent, 1006);

            // Anim on activity
            overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);

        } else {
            // Without a calculation, payment cannot open. The cart is re-checked and the user is
            // told it is being recalculated.
            validateCart();
            FoodpandaApplication.showToast(R.string.something_went_wrong_recalculating);
        }
    }

    /**
     * Chooses the next verification step. With no phone number it asks for one, with an
     * unconfirmed number it asks for the OTP, and only a confirmed number continues to the health
     * check. Both screens return through request 1007.
     */
    private void handleVerification(VerificationInfo verificationInfo) {

        if (TextUtils.isEmpty(verificationInfo.getMobileNumber())) {
            // no phone number yet

            Intent intent = new Intent(this, PhoneNumberActivity.class);
            // animation param
            intent.putExtra("enterAnimation", R.anim.slide_right_enter);
            intent.putExtra("exitAnimation", R.anim.slide_right_exit);
            startActivityForResult(intent, 1007);
            // anim on activity
            overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        } else if (!verificationInfo.isMobileConfirmed()) {

            Intent intent = new Intent(this, OtpActivity.class);

            // animation param
            intent.putExtra("enterAnimation", R.anim.slide_right_enter);
            intent.putExtra("exitAnimation", R.anim.slide_right_exit);

            startActivityForResult(intent, 1007);
            // anim on activity
            overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        } else {
            // Confirmed number: the health and configuration check decides whether ordering is
            // currently allowed.
            loadHealthConfiguration();
        }

    }

    /**
     * Passes the current time in milliseconds to the request. HealthConfigListener handles the
     * outcome.
     */
    private void loadHealthConfiguration() {
        HealthCheckAndGlobalConfigRequest request = new HealthCheckAndGlobalConfigRequest(System.currentTimeMillis(), new HealthConfigListener());
        request.enqueue();
    }

    /**
     * Called once the health check allows ordering. It opens payment selection directly.
     */
    private void ensureDeliveryLocation() {
        openPaymentSelection();
    }

    /**
     * Opens the blocker screen with the server-given texts, using the slide-left transition.
     */
    private void showBlocker(String title, String subtitle, String message) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("subtitle", subtitle);
        args.putString("message", message);
        launchActivity(BlockerActivity.class, args, true);
        // animation on translation activity
        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    /**
     * Does nothing when the adapter rejects the delivery details. Otherwise it either fills in
     * missing address coordinates first or goes straight to customer verification. Both paths end
     * in VerificationListener.
     */
    private void continueToPayment() {
        if (adapter.validateDelivery()) {
            Address address = adapter.getAddress();
            Area area = FoodpandaApplication.getAnalyticsHelper().getCountryData().getArea();
            // Coordinates are copied from the session area only when the address is in that area,
            // the address lacks a latitude or longitude, and the area has both. For example, an
            // address with latitude 0 in the same area as an area with non-zero coordinates gets
            // updated.
            double lat = area.getLatitude(), lng = area.getLongitude();
            // addresses of the current area without coordinates get the area's coordinates first
            if (address != null
                    && TextUtils.equals(address.getAreaId(), area.getId()) && (address.getLatitude() == 0 || address.getLongitude() == 0)
                    && lat != 0 && lng != 0) {
                // AddressUpdateListener starts verification after this request, whether it
                // succeeds or fails.
                updateAddressCoordinates(address, lat, lng);
            } else {
                showLoading(R.string.loading);
                CustomerVerificationRequest request = new CustomerVerificationRequest(new VerificationListener());
                request.enqueue();
            }
        }
    }

    /**
     * Shows loading while the address coordinates are sent to the server.
     */
    private void updateAddressCoordinates(Address address, double lat, double lng) {
        showLoading(R.string.loading);
        PreOrderAddressUpdateRequest request = new PreOrderAddressUpdateRequest(address.getId(), lat, lng, new AddressUpdateListener());
        request.enqueue();
    }

    /**
     * Sends purchase analytics only when both the cart calculation and the checkout response exist
     * and the calculation has at least one vendor cart.
     */
    private void trackPurchase() {
        if (cartResponse != null &&
                cartResponse.vendorCart.size() > 0 && checkoutResponse != null) {
            AnalyticsTracker2.trackLogout2(checkoutResponse.code, cart.getVendor());
            AnalyticsTracker2.setBasketValue(checkoutResponse.expectedDeliveryDuration, checkoutResponse.payableTotal);
            AnalyticsTracker2.trackVendorView(cart.getVendor());
            AnalyticsTracker2.trackCartUpdate(checkoutResponse.numberOfOrders, cart,
                    checkoutResponse.code, checkoutResponse.payableTotal, false);

            AnalyticsTracker2.trackCheckout(cartResponse.vendorCart.get(0),
                    checkoutResponse.code, checkoutResponse.payableTotal, checkoutResponse.numberOfOrders);
            sendEcommerceData();
        }
    }

    /**
     * Builds a nested ecommerce payload: root, then ecommerce, then purchase, then actionField and
     * products. It combines calculated totals, checkout response values and cart details.
     */
    private void sendEcommerceData() {
        //---------------------
        // Ecommerce categories
        //----------------------
        Map<String, Object> root = new HashMap<>(1);
        Map<String, Object> ecommerceMap = new HashMap<>(1);
        Map<String, Object> purchaseMap = new HashMap<>(1);
        Map<String, Object> actionFieldMap = new HashMap<>(9);

        // Tax is VAT plus service tax from the calculation. For example, 10.5 and 2.0 give 12.5,
        // sent as the string "12.5".
        double tax = cartResponse.vatTotal + cartResponse.serviceTaxTotal;
        actionFieldMap.put("id", checkoutResponse.code);
        actionFieldMap.put("revenue", Double.toString(checkoutResponse.payableTotal));
        actionFieldMap.put("tax", Double.toString(tax));
        actionFieldMap.put("shipping", Double.toString(cartResponse.deliveryFee));
        actionFieldMap.put("affiliation", "foodpanda");
        // Coupon is added only when the cart holds an accepted voucher.
        if (!TextUtils.isEmpty(cart.getVoucherCode())) {
            actionFieldMap.put("coupon", cart.getVoucherCode());
        }

        // Product entries are built from the cart by CommonUtils.
        ArrayList<Object> productList = CommonUtils.buildCartProducts(cart);
        purchaseMap.put("actionField", actionFieldMap);
        purchaseMap.put("products", productList);
        ecommerceMap.put("currencyCode", "INR");
        ecommerceMap.put("purchase", purchaseMap);
        ecommerceMap.put("payment_method", cart != null ? CommonUtils.paymentTypeName(cart.getPaymentType()) : "na");

        // The ecommerce map is sent once here. The same map object then gets vendor, pickup, order
        // type and city keys and is sent again inside root.
        AnalyticsTracker.trackCheckoutEcommerce(ecommerceMap);
        //---------------------------
        //shop detailed category and order type
        //----------------------------
        Vendor vendor = cart.getVendor();
        // Shop fields come from the cart's vendor. Pickup is sent as the string "true" or "false".
        ecommerceMap.put("shopId", Integer.toString(vendor.id));
        ecommerceMap.put("shopName", vendor.name);
        ecommerceMap.put("orderPickup", "pickup".equalsIgnoreCase(cart.getExpeditionType()) ? "true" : "false");
        // A customer with exactly one order counts as Acquisition. Any other count, such as 3,
        // counts as Repeat.
        if (checkoutResponse != null) {
            ecommerceMap.put("order_type", checkoutResponse.numberOfOrders == 1 ? "Acquisition" : "Repeat");
        }

        // City name is added only when the session, its country data, the city and a non-empty
        // name all exist.
        SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
        if (sessionManager != null) {
            CountryLocalData countryLocalData = sessionManager.getCountryData();
            if (countryLocalData != null) {
                City city = countryLocalData.getCity();
                if (city != null) {
                    String cityName = city.getName();
                    if (!TextUtils.isEmpty(cityName)) {
                        ecommerceMap.put("shipping_city", cityName);
                    }
                }
            }
        }

        // Wraps the extended map under "ecommerce" for the checkout-complete event.
        root.put("ecommerce", ecommerceMap);
        AnalyticsTracker.trackCheckoutComplete(root);
        //---------------------
        // Ecommerce categories end
        //----------------------
    }

    /**
     * Handles address changes delivered to the running screen. A new address always replaces the
     * current one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent != null && intent.hasExtra("new_address")) {
            Address address = intent.getParcelableExtra("new_address");
            cart.setAddress(address);
            adapter.setAddress(address);
        } else if (intent != null && intent.hasExtra("updated_address")) {
            Address updatedAddress = intent.getParcelableExtra("updated_address");
            Address oldAddress = adapter.getAddress();
            // An updated address is applied only if it is the address now selected, matched by id.
            // Edits to other addresses are ignored.
            if (updatedAddress.getId() == oldAddress.getId()) {
                cart.setAddress(updatedAddress);
                adapter.setAddress(updatedAddress);
            }
        }
        // Redraws the list even when the intent carried neither extra.
        adapter.notifyDataSetChanged();
    }

    /**
     * Retry action for error views. It restarts the whole calculation chain.
     */
    private class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            refreshCart();
        }
    }

    /**
     * Receives the customer's saved addresses after a calculation, picks the default, stores them
     * in the cart and adapter, and then finishes the same UI steps CartListener does when no
     * address fetch is needed.
     */
    private class AddressListener implements ResponseCallback<ArrayList<Address>> {
        @Override
        public void onError(VolleyError volleyError) {
            // A failed address load hides the next button and offers a retry of the calculation.
            if (!isFinishing()) {
                setLoadingVisible(View.GONE);
                showRetryError(volleyError,
                        getString(R.string.no_internet_connection),
                        getString(R.string.retry), new RetryClickListener());
            }
        }

        @Override
        public void onSuccess(ArrayList<Address> addresses) {
            if (!isFinishing()) {
                // Default selection uses the id stored in CommonUtils. The adapter returns null
                // when nothing can be selected.
                int position = CommonUtils.getSelectedAddressId();
                Address address = adapter.selectAddress(addresses,
                        position);
                cart.setAddresses(addresses);
                cart.setAddress(address);
                adapter.rebuildItems();
                adapter.notifyDataSetChanged();
                // if no address is selected and the vendor does not skip it,
                // redirect user to address screen
                if (cart != null) {
                    // With no selectable address, the address screen is opened (request 1002)
                    // unless the vendor's metadata says to skip the address step.
                    Vendor vendor = cart.getVendor();
                    MetaData meta = vendor.getMetadata();
                    if (address == null && (meta == null ||
                            !meta.skipAddress)) {
                        AnalyticsTracker2.trackScreen("Checkout-Add Address Panel", "user_account");
                        Intent intent = new Intent(CartActivity.this,
                                SelectAddressActivity.class);
                        // anim on intent
                        intent.putExtra("enterAnimation", R.anim.no_anim);
                        intent.putExtra("exitAnimation", R.anim.slide_down_exit);
                        startActivityForResult(intent, 1002);
                        // anim on activity
                        overridePendingTransition(R.anim.slide_up_enter, R.anim.no_anim);
                    }
                }
                // The next button is shown and labelled even while the address screen opens, and
                // voucher details are looked up last.
                setLoadingVisible(View.VISIBLE);

                updateNextButtonLabel();
                loadVoucherDetails();
            }
        }
    }

    /**
     * Handles the cart calculation, the last step of refreshCart. On success it may chain one more
     * request for addresses. Voucher failures trigger a recalculation without the voucher.
     */
    private class CartListener implements ResponseCallback<ShoppingCartResponse> {
        @Override
        public void onError(VolleyError volleyError) {
            if (!isFinishing()) {
                // Voucher errors are recognised by an ApiError exception type starting with
                // "ApiVoucher". Every other failure is treated as a connection problem.
                if (volleyError instanceof ApiError &&
                        ((ApiError) volleyError).getExceptionType() != null &&
                        ((ApiError) volleyError).getExceptionType().startsWith("ApiVoucher")) {
                    String message = volleyError.getMessage();
                    AnalyticsTracker.trackOrderCouponFailed(cart.getVendor().id, cart.getTotalPrice(), voucherCode, message);
                    AnalyticsTracker2.trackCustomEvent("ApiVoucher", message, voucherCode);

                    if (TextUtils.isEmpty(message)) {
                        message = getString(R.string.invalid_voucher);
                    }
                    // Both the pending and the applied voucher are cleared before recalculating.
                    // Otherwise the same voucher would be sent again.
                    voucherCode = null;
                    cart.setVoucherCode((String) null);
                    showError(volleyError, message, null);
                    setLoadingVisible(View.VISIBLE);
                    // Recalculates without the voucher and keeps the next button visible while the
                    // error is shown.
                    refreshCart();
                } else {
                    // Non-voucher errors hide the next button and offer a retry.
                    setLoadingVisible(View.GONE);
                    showRetryError(volleyError, getString(R.string.no_internet_connection),
                            getString(R.string.retry), new RetryClickListener());
                }
            }
        }

        /**
         * Stores the response in both the adapter and the field, since openPaymentSelection reads
         * the adapter's copy and onNextClick reads the field.
         */
        @Override
        public void onSuccess(ShoppingCartResponse response) {
            if (!isFinishing()) {
                adapter.setResponse(response);
                cartResponse = response;
                // The server accepted the pending voucher, so it becomes the cart's voucher and is
                // no longer pending.
                if (!TextUtils.isEmpty(voucherCode)) {
                    cart.setVoucherCode(voucherCode);
                    voucherCode = null;
                }
                boolean showAddress = cart.isDelivery();
                // Addresses are fetched only once per screen for a logged-in delivery cart. After
                // that, adapter.getAddresses is no longer null and this branch is skipped.
                if (showAddress && FoodpandaApplication.getAnalyticsHelper().isLoggedIn() && adapter.getAddresses() == null) {
                    GetCustomerAllAddressesRequest request = new GetCustomerAllAddressesRequest(cart.getVendor().id, new AddressListener());
                    request.enqueue();
                } else {
                    // A non-delivery cart is put into pickup mode and its address cleared before
                    // the list is rebuilt.
                    if (!showAddress) {
                        cart.setPickup();
                        adapter.setAddressCleared(true);
                    }
                    adapter.rebuildItems();
                    adapter.notifyDataSetChanged();
                    updateNextButtonLabel();
                    loadVoucherDetails();
                }
                // Runs after every successful calculation, but AreaRequest is sent only while the
                // session area lacks a coordinate.
                loadAreaCoordinates();
            }
        }
    }

    /**
     * Outcome of the address coordinate update. Verification continues either way, so a failed
     * update does not block checkout.
     */
    private class AddressUpdateListener implements ResponseCallback<LocationResult2> {

        @Override
        public void onError(VolleyError volleyError) {
            if (!isFinishing()) {
                CustomerVerificationRequest request = new CustomerVerificationRequest(new VerificationListener());
                request.enqueue();
            }
        }

        @Override
        public void onSuccess(LocationResult2 coordinatesData) {
            if (!isFinishing()) {
                CustomerVerificationRequest request = new CustomerVerificationRequest(new VerificationListener());
                request.enqueue();

                // On success, the returned coordinates are also stored through CommonUtils.
                if (coordinatesData != null) {
                    CommonUtils.updateAreaCoordinates(coordinatesData.getLatitude(),
                            coordinatesData.getLongitude());
                }
            }
        }
    }

    /**
     * Result of the voucher description lookup from loadVoucherDetails. Loading ends either way.
     */
    private class VoucherListener implements ResponseCallback<VoucherDescription> {
        @Override
        public void onError(VolleyError volleyError) {
            if (!isFinishing()) {
                setLoadingVisible(View.VISIBLE);
            }
        }

        @Override
        public void onSuccess(VoucherDescription description) {
            if (!isFinishing()) {
                // Only descriptions that pass isValidVoucher reach the adapter. Invalid ones are
                // dropped silently.
                if (CartActivity.isValidVoucher(description)) {
                    adapter.setVoucherDescription(description);
                }
                setLoadingVisible(View.VISIBLE);
            }
        }
    }

    /**
     * Result of loadAreaCoordinates. Failures are ignored, so addresses simply keep their missing
     * coordinates.
     */
    private class AreaListener implements ResponseCallback<Area> {
        @Override
        public void onError(VolleyError volleyError) {
            // do nothing
        }

        /**
         * Writes the fetched coordinates into the session's area and persists the country data, so
         * later checks in continueToPayment and loadAreaCoordinates see them.
         */
        @Override
        public void onSuccess(Area areaCoordinates) {
            if (!isFinishing()) {
                CountryLocalData countryLocalData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
                Area area = countryLocalData.getArea();

                Gson gson = new Gson();
                // Logs the area as JSON before its coordinates are overwritten.
                Crashlytics.log(6, "Area", GsonInstrumentation.toJson(gson, area));
                area.setLatitude(areaCoordinates.getLatitude());
                area.setLongitude(areaCoordinates.getLongitude());
                countryLocalData.setArea(area);

                FoodpandaApplication.getAnalyticsHelper().saveCountryData();
            }
        }
    }

    /**
     * Result of a token request. Success re-enters refreshCart, which sends a new TokenRequest
     * only while the session still holds no OAuth data or only an empty token.
     */
    private class OAuthListener implements ResponseCallback<OAuthData> {

        @Override
        public void onError(VolleyError volleyError) {
            if (!isFinishing()) {
                // An OAuth failure clears the stored OAuth data, so the next refreshCart starts
                // from a fresh token request. Other errors offer a retry.
                if (volleyError instanceof ApiError
                        && "ApiOAuthFailedException".equalsIgnoreCase(((ApiError) volleyError).getExceptionType())) {
                    FoodpandaApplication.getAnalyticsHelper().setOAuthData((OAuthData) null);
                    refreshCart();
                } else {
                    setLoadingVisible(View.GONE);
                    showRetryError(volleyError, getString(R.string.no_internet_connection),
                            getString(R.string.retry), new RetryClickListener());
                }
            }
        }

        @Override
        public void onSuccess(OAuthData oAuthData) {
            if (!isFinishing()) {
                refreshCart();
            }
        }
    }

    /**
     * Result of the payment options request. Success stores the response, so the next refreshCart
     * call moves on to the cart calculation.
     */
    private class PaymentListener implements ResponseCallback<GlobalPaymentResponse> {

        @Override
        public void onError(VolleyError volleyError) {
            if (!isFinishing()) {
                setLoadingVisible(View.GONE);
                // Fallback for a 404: only when the "payment_fallback" treatment is on and the
                // vendor has payment types. It then enables every vendor payment type and sets an
                // empty response, so refreshCart stops asking for payment options.
                if (volleyError != null && volleyError.networkResponse != null
                        && SplitTreatments.isTreatmentOn("payment_fallback")
                        && volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    Vendor vendor = cart.getVendor();
                    if (vendor != null && vendor.paymentTypes != null) {
                        // Marks every vendor payment type as enabled.
                        for (PaymentType payment : vendor.paymentTypes) {
                            payment.enabled = true;
                        }
                        globalPayment = new GlobalPaymentResponse();
                        refreshCart();
                        return;
                    }
                }
                // Any other failure, including a 404 with the treatment off or a vendor without
                // payment types, shows a connection error with retry.
                showRetryError(volleyError, getString(R.string.no_internet_connection),
                        getString(R.string.retry), new RetryClickListener());
            }
        }

        @Override
        public void onSuccess(GlobalPaymentResponse globalPaymentResponse) {
            if (!isFinishing()) {
                globalPayment = globalPaymentResponse;
                refreshCart();
            }
        }
    }

    /**
     * Result of loadPushVouchers. Only the number of vouchers is used, as the adapter's coupon
     * count. Failures are ignored.
     */
    private class PushVoucherListener implements ResponseCallback<ArrayList<PushVoucher>> {
        @Override
        public void onError(VolleyError volleyError) {
            // do nothing
        }

        @Override
        public void onSuccess(ArrayList<PushVoucher> pushVouchers) {
            if (!isFinishing()) {
                adapter.setCouponCount(pushVouchers.size());
            }
        }
    }

    /**
     * Result of customer verification. Success continues to handleVerification. An error shows the
     * next button again with a connection message and no retry action.
     */
    private class VerificationListener implements ResponseCallback<VerificationInfo> {
        @Override
        public void onError(VolleyError volleyError) {
            if (!isFinishing()) {
                setLoadingVisible(View.VISIBLE);
                showError(volleyError, R.string.no_internet_connection, null);
            }
        }

        @Override
        public void onSuccess(VerificationInfo verificationInfo) {
            if (!isFinishing()) {
                handleVerification(verificationInfo);
            }
        }
    }

    /**
     * Result of the health and configuration check, the last gate before payment selection. Errors
     * and empty responses offer a retry, which restarts the calculation chain, not the check.
     */
    private class HealthConfigListener implements ResponseCallback<HealthAndConfiguration> {
        @Override
        public void onError(VolleyError volleyError) {
            if (!isFinishing()) {
                showRetryError(volleyError, getString(R.string.something_went_wrong), getString(R.string.retry), new RetryClickListener());
            }
        }

        /**
         * Decides whether ordering may continue, based on the server's availability settings.
         */
        @Override
        public void onSuccess(HealthAndConfiguration healthAndConfiguration) {
            if (!isFinishing()) {
                // A null body is treated like an error and offers a retry.
                if (healthAndConfiguration == null) {
                    showRetryError(null, getString(R.string.something_went_wrong), getString(R.string.retry), new RetryClickListener());
                } else if (healthAndConfiguration.availability == null) {
                    // No availability data means nothing blocks ordering.
                    ensureDeliveryLocation();
                } else {
                    try {
                        // The "default" scenario blocks first. If it is disabled, the blocker
                        // screen opens with its texts and payment does not open.
                        Scenario scenario = (Scenario) healthAndConfiguration.availability.getScenarios().get("default");
                        if (scenario.getDisabled()) {
                            showBlocker(scenario.getTitle(), scenario.getSubtitle(), scenario.getMessage());
                            return;
                        }
                        // The global all-disabled flag blocks next, using the availability's own
                        // title, subtitle and message.
                        if (healthAndConfiguration.availability.getAllDisable()) {
                            showBlocker(healthAndConfiguration.availability.getAllTitle(),
                                    healthAndConfiguration.availability.getAllSubtitle(),
                                    healthAndConfiguration.availability.getAllMessage());
                            return;
                        }
                    } catch (Exception e) { // NOSONAR

                    }
                    // Reached when no blocker applies, or when reading the scenarios threw and the
                    // exception was ignored.
                    ensureDeliveryLocation();
                }
            }
        }
    }
}
