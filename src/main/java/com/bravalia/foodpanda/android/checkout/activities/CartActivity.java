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
import com.bravalia.foodpanda.android.analytics.Analytics;
import com.bravalia.foodpanda.android.analytics.AnalyticsHelper;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.checkout.adapters.CartAdapter;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.AreaCoordinates;
import com.bravalia.foodpanda.android.data.models.CheckoutResponse;
import com.bravalia.foodpanda.android.data.models.City;
import com.bravalia.foodpanda.android.data.models.CoordinatesData;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.HealthAndConfiguration;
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
import com.bravalia.foodpanda.android.network.requests.AddressCoordinatesRequest;
import com.bravalia.foodpanda.android.network.requests.AddressListRequest;
import com.bravalia.foodpanda.android.network.requests.AreaRequest;
import com.bravalia.foodpanda.android.network.requests.CheckoutInfoRequest;
import com.bravalia.foodpanda.android.network.requests.GlobalPaymentRequest;
import com.bravalia.foodpanda.android.network.requests.HealthConfigRequest;
import com.bravalia.foodpanda.android.network.requests.OAuthRequest;
import com.bravalia.foodpanda.android.network.requests.PushVoucherRequest;
import com.bravalia.foodpanda.android.network.requests.ShoppingCartRequest;
import com.bravalia.foodpanda.android.network.requests.VendorCartRequest;
import com.bravalia.foodpanda.android.network.requests.VoucherRequest;
import com.bravalia.foodpanda.android.orders.activities.LiveTrackingActivity;
import com.bravalia.foodpanda.android.orders.activities.OrderTrackingActivity;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.utils.AddressFormatter;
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

public class CartActivity extends FoodpandaActivity {

    private ShoppingCart cart;
    private CartAdapter adapter;
    private ShoppingCartResponse cartResponse;
    private String voucherCode;
    private boolean pendingCheckout;
    private GlobalPaymentResponse globalPayment;
    private Toast voucherToast;
    private CheckoutResponse checkoutResponse;

    private static void unregisterRequestTags() {
        FoodpandaApplication.cancelRequests(OAuthRequest.class.getSimpleName());
        FoodpandaApplication.cancelRequests(ShoppingCartRequest.class.getSimpleName());
        FoodpandaApplication.cancelRequests(AddressListRequest.class.getSimpleName());
        FoodpandaApplication.cancelRequests(VendorCartRequest.class.getSimpleName());
    }

    @SuppressLint("InflateParams")
    private static Toast showMinAmountToast(Context context, double minAmount) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View toastLayoutView = layoutInflater.inflate(R.layout.toast_tool_tip, null);
        TextView toastText = (TextView) toastLayoutView.findViewById(android.R.id.message);
        toastText.setText(context.getString(R.string.under_min_amount, AddressFormatter.formatPrice(minAmount)));
        Toast toast = new Toast(context);
        toast.setView(toastLayoutView);
        int yOffset = context.getResources().getDimensionPixelSize(R.dimen.tool_tip_margin);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }

    public static void startOrderTracking(FoodpandaActivity activity,
                                          ShoppingCart cart, String orderCode) {
        showOrderSuccessToast(activity);
        Vendor vendor = cart.getVendor();
        Bundle args = new Bundle();
        args.putString("order_code", orderCode);
        args.putParcelable("vendor", vendor.toParcelable());
        args.putBoolean("is_new_order", true);
        PaymentType type = cart.getPaymentType();
        if (type != null) {
            args.putString("payment_type_code", type.code);
        }
        // To animate both the activities in sliding manner
        args.putInt("enterAnimation", R.anim.slide_right_enter);
        args.putInt("exitAnimation", R.anim.slide_right_exit);
        args.putBoolean("checkout", true);

        Crashlytics.log(6, "OrderTrackingRoute", "CartActivity");
        if ("pickup".equalsIgnoreCase(cart.getDeliveryMode())) {
            activity.launchActivity(OrderTrackingActivity.class, args, true);
        } else {

            activity.launchActivity(LiveTrackingActivity.class, args, true);
        }
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        EventBus.getDefault().post(new OrderPlacedEvent());

        saveLastOrder(cart, orderCode, type != null ? type.code : null);

        // send the vendor's category tags for the order
        StringBuilder categoryTags = CartAdapter.buildCategoryTags(vendor.getMetaData());
        if (categoryTags.length() > 0) {
            FoodpandaApplication.getTagManager().getDataLayer().push(orderCode, categoryTags.toString());
        }
    }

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

    private static void saveLastOrder(ShoppingCart cart, String orderCode, String paymentTypeCode) {
        Vendor vendor = cart.getVendor();
        SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
        LastOrder lastOrder = new LastOrder
                (orderCode, vendor.name, vendor.getCode(), vendor.id, System.currentTimeMillis(), paymentTypeCode);
        sessionManager.setLastOrder(lastOrder);
    }

    public static boolean isValidVoucher(VoucherDescription description) {
        return description != null
                && !TextUtils.isEmpty(description.title) && !TextUtils.isEmpty(description.type)
                && ("CP".equalsIgnoreCase(description.type) ||
                "CB".equalsIgnoreCase(description.type)) &&
                description.amount != 0 && description.minimumAmount != 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FoodpandaApplication.startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_cart);
        ButterKnife.bind(this);

        setupToolbar(true, true);


        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.cartRecyclerView);
        cart = FoodpandaApplication.getCart();
        if (cart == null) {
            finish();
            applyExitTransition();
            FoodpandaApplication.showToast(R.string.restaurant_closed);
        } else {

            if (savedInstanceState == null) {
                loadPushVouchers();
            }
            adapter = new CartAdapter(cart);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        ArrayList<Address> addresses = savedInstanceState.getParcelableArrayList("addresses");
        if (addresses != null) {
            int selectedAddressId = savedInstanceState.getInt("selectedAddressesId");
            if (selectedAddressId == 0) {
                int position = AddressFormatter.getSelectedAddressId();
                adapter.selectAddress(addresses, position);
            } else {
                adapter.selectAddress(addresses, selectedAddressId);
            }
        }
        voucherCode = savedInstanceState.getString("voucher");
        adapter.setCouponCount(savedInstanceState.getInt("voucher_count"));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("voucher", voucherCode);
        Address address = adapter.getAddress();
        outState.putInt("selectedAddressesId", address != null ? address.getId() : 0);
        outState.putParcelableArrayList("addresses", adapter.getAddresses());
        outState.putInt("voucher_count", adapter.getCouponCount());
    }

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
            AnalyticsHelper.trackScreen(screenName, "checkout");
            Analytics.trackCheckoutScreen(true, cart.getVendor().id, cart.getTotal(), screenName, "checkout");
        }
    }

    private void validateCart() {
        Vendor vendor = cart.getVendor();
        // check for minimum order value
        if ((vendor.minimumOrderValue > cart.getTotal()) || (cart.getProductCount() <= 0)) {
            finish();
            applyExitTransition();
        } else {
            if (pendingCheckout) {
                pendingCheckout = false;
                continueToPayment();
            } else {
                refreshCart();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                if (resultCode == RESULT_OK) {
                    voucherCode = data.getStringExtra("vouchers");
                    String voucherDescription = data.getStringExtra("voucher_description");
                    Analytics.trackVoucherApplied(cart.getVendor().id, cart.getTotal(), voucherCode, voucherDescription);
                }
                break;

            case 1002:
                if (resultCode == RESULT_OK) {
                    handleAddressResult(data);
                } else {
                    // Check for the pickup mode and the selected Address before destroying the activity
                    if ((cart.getAddress() != null || "pickup".equalsIgnoreCase(cart.getDeliveryMode())) && adapter.hasSelectedAddress()) {
                        // the cart can still be delivered or picked up, so the screen stays
                    } else {
                        // Location for cart is not valid nor PickUp mode - no place to go
                        finish();
                        applyExitTransition();
                    }
                }
                break;

            case 1003:
                if (resultCode == RESULT_OK) {
                    loadPushVouchers();
                }
                break;

            case 1004:
                showLoading(R.string.loading);
                CheckoutInfoRequest request = new CheckoutInfoRequest(new VerificationListener());
                request.enqueue();
                break;

            case 1005:
                if (resultCode == RESULT_OK) {
                    CartActivity.startOrderTracking(this, cart, cart.getOrderCode());

                    trackPurchase();
                    FoodpandaApplication.clearCart();
                }
                break;

            case 1006:
                if (resultCode == RESULT_OK) {
                    checkoutResponse = data.getParcelableExtra("checkout_response");
                    startOrderTracking(this, cart, data.getStringExtra("order_code"));
                    trackPurchase();
                    FoodpandaApplication.clearCart();
                }
                break;

            case 1007:
                if (resultCode == RESULT_OK) {
                    pendingCheckout = true;
                    loadPushVouchers();
                }
                break;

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

    private void handleAddressResult(Intent data) {
        // Checks for the old Area to match the new one
        String currentMode = cart.getDeliveryMode();
        if (data.getBooleanExtra("pickUp", false)) {
            if (!"pickup".equals(currentMode)) {
                cart.switchToPickup();
                adapter.setAddressCleared(true);
                refreshCart();
                AnalyticsHelper.trackDeliveryType("pickUp");
            } else {
                adapter.rebuildItems();
                adapter.notifyDataSetChanged();
                updateNextButtonLabel();
            }
        } else {
            AnalyticsHelper.trackDeliveryType("Delivery");
            Address address = data.getParcelableExtra("selectedAddress");
            Area oldArea = cart.getArea();
            cart.setAddress(address);
            adapter.setAddress(address);
            if (!cart.getArea().equals(oldArea) || "pickup".equals(currentMode)) {
                refreshCart();
            } else {
                adapter.rebuildItems();
                adapter.notifyDataSetChanged();
                updateNextButtonLabel();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CartResetEvent event) {
        cart.setVoucherCode((String) null);
        voucherCode = null;
        adapter.setVoucherDescription(null);
        refreshCart();
        adapter.commentExpanded = false;
    }

    private void loadPushVouchers() {
        final int vendorId = cart.getVendor().id;
        if (vendorId != 0) {
            PushVoucherRequest request = new PushVoucherRequest(vendorId, new PushVoucherListener());
            request.enqueue();
        }
    }

    public void refreshCart() {
        showLoading(R.string.calculating_cart);
        OAuthData oAuthData = FoodpandaApplication.getAnalyticsHelper().getOAuthData();
        if (oAuthData != null) {
            if (TextUtils.isEmpty(oAuthData.getAccessToken())) {
                OAuthRequest request = new OAuthRequest(new OAuthListener());
                request.enqueue();
            } else {
                if (globalPayment == null && FoodpandaApplication.getAnalyticsHelper().isLoggedIn()) {
                    GlobalPaymentRequest request = new GlobalPaymentRequest(false, new PaymentListener());
                    request.enqueue();
                } else {
                    if (TextUtils.isEmpty(voucherCode)) {
                        ShoppingCartRequest request = new ShoppingCartRequest(cart.buildRequest(), new CartListener());
                        request.enqueue();
                    } else {
                        ShoppingCartRequest request = new ShoppingCartRequest(cart.buildRequestWithVoucher(voucherCode), new CartListener());
                        request.enqueue();
                    }
                }
            }
        } else {
            OAuthRequest request = new OAuthRequest(new OAuthListener());
            request.enqueue();
        }
    }

    private void loadAreaCoordinates() {
        Area area = FoodpandaApplication.getAnalyticsHelper().getCountryData().getArea();
        if (area.getLatitude() == 0 || area.getLongitude() == 0) {
            AreaRequest request = new AreaRequest(area.getId(), new AreaListener());
            request.enqueue();
        }
    }

    private void showLoading(int messageRes) {
        showView(R.id.progress);
        setViewText(R.id.message, messageRes);
        findViewById(R.id.shadowTop).setVisibility(View.GONE);
        findViewById(R.id.nextButton).setVisibility(View.GONE);
        UiHelper.hideKeyboard(this);
    }

    private View setLoadingVisible(int visibility) {
        hideView(R.id.progress);
        findViewById(R.id.shadowTop).setVisibility(visibility);
        View nextButton = findViewById(R.id.nextButton);
        nextButton.setVisibility(visibility);
        return nextButton;
    }

    private void loadVoucherDetails() {
        if (cartResponse.vouchers != null && !cartResponse.vouchers.isEmpty()) {
            Voucher voucher = cartResponse.vouchers.get(0);
            if (voucher != null && (AddressFormatter.isCouponCode(voucher.code) ||
                    AddressFormatter.isCashbackCode(voucher.code))) {
                showLoading(R.string.calculating_cart);

                VoucherRequest request = new VoucherRequest(voucher.code, new VoucherListener());
                request.enqueue();
            }
        }
    }

    public void updateNextButtonLabel() {
        AppCompatTextView nextButton = (AppCompatTextView) setLoadingVisible(View.VISIBLE);
        if (!FoodpandaApplication.getAnalyticsHelper().isLoggedIn()) {
            nextButton.setText(R.string.login_to_continue);
        } else {
            nextButton.setText(R.string.proceed_to_pay);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        unregisterRequestTags();
        applyExitTransition();
    }

    @OnClick(R.id.nextButton)
    public void onNextClick(View view) {
        if (FoodpandaApplication.getAnalyticsHelper().isLoggedIn()) {
            if (cartResponse == null || cartResponse.vendorCarts == null || cartResponse.vendorCarts.isEmpty()) {
                validateCart();
                FoodpandaApplication.showToast(R.string.something_went_wrong_recalculating);
            } else {
                VendorCartResult vendorCartResult = cartResponse.vendorCarts.get(0);
                if (vendorCartResult.missingMinimumAmount > 0) {
                    if (voucherToast != null) {
                        voucherToast.cancel();
                    }
                    voucherToast = CartActivity.showMinAmountToast(getApplicationContext(), vendorCartResult.missingMinimumAmount);
                } else {
                    AddressFormatter.setCheckoutStep(cart, 2);
                    Vendor vendor = cart.getVendor();
                    if (vendor != null) {
                        Analytics.trackEvent("restaurant_paynow", "Checkout-With Login Screen"
                                , String.valueOf(vendor.id), vendor.name, String.valueOf(vendor.rating), AnalyticsHelper.trackingData.get("shopListName"), AddressFormatter.getListFilter(), AddressFormatter.getListSort());
                        Analytics.trackCustomEvent("custom_event_ee", "android.payment",
                                "payment.clicked", String.valueOf(vendor.id),
                                String.valueOf(cart.getTotal()), cart.getVoucherCode() != null ? cart.getVoucherCode() : "na",
                                cartResponse.vouchers != null && cartResponse.vouchers.size() > 0 ? cartResponse.vouchers.get(0).name : "na");
                    }
                    continueToPayment();
                }
            }
        } else {
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("screen", "checkout");
            startActivityForResult(loginIntent, 1003);
        }
    }

    private void openPaymentSelection() {
        ShoppingCartResponse response = adapter.getResponse();
        if (response != null && response.vendorCarts != null) {
            ArrayList<VendorCartProductResult> vendorCartProducts = response.vendorCarts.get(0).products;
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
                    response.expressDeliveryAvailable);
            intent.putExtra("items", totalItems);
            intent.putExtra("qmProduct", false);
            startActivityForResult(intent, 1006);

            // Anim on activity
            overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);

        } else {
            validateCart();
            FoodpandaApplication.showToast(R.string.something_went_wrong_recalculating);
        }
    }

    private void handleVerification(VerificationInfo verificationInfo) {

        if (TextUtils.isEmpty(verificationInfo.getPhoneNumber())) {
            // no phone number yet

            Intent intent = new Intent(this, PhoneNumberActivity.class);
            // animation param
            intent.putExtra("enterAnimation", R.anim.slide_right_enter);
            intent.putExtra("exitAnimation", R.anim.slide_right_exit);
            startActivityForResult(intent, 1007);
            // anim on activity
            overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        } else if (!verificationInfo.isVerified()) {

            Intent intent = new Intent(this, OtpActivity.class);

            // animation param
            intent.putExtra("enterAnimation", R.anim.slide_right_enter);
            intent.putExtra("exitAnimation", R.anim.slide_right_exit);

            startActivityForResult(intent, 1007);
            // anim on activity
            overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        } else {
            loadHealthConfiguration();
        }

    }

    private void loadHealthConfiguration() {
        HealthConfigRequest request = new HealthConfigRequest(new HealthConfigListener());
        request.enqueue();
    }

    private void ensureDeliveryLocation() {
        openPaymentSelection();
    }

    private void showBlocker(String title, String subtitle, String message) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("subtitle", subtitle);
        args.putString("message", message);
        launchActivity(BlockerActivity.class, args, true);
        // animation on translation activity
        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    private void continueToPayment() {
        if (adapter.isReadyForCheckout()) {
            Address address = adapter.getAddress();
            Area area = FoodpandaApplication.getAnalyticsHelper().getCountryData().getArea();
            double lat = area.getCenterLatitude(), lng = area.getCenterLongitude();
            // addresses of the current area without coordinates get the area's coordinates first
            if (address != null
                    && address.getAreaId() == area.getId() && (address.getLatitude() == 0 || address.getLongitude() == 0)
                    && lat != 0 && lng != 0) {
                updateAddressCoordinates(address, lat, lng);
            } else {
                showLoading(R.string.loading);
                CheckoutInfoRequest request = new CheckoutInfoRequest(new VerificationListener());
                request.enqueue();
            }
        }
    }

    private void updateAddressCoordinates(Address address, double lat, double lng) {
        showLoading(R.string.loading);
        AddressCoordinatesRequest request = new AddressCoordinatesRequest(address.getId(), lat, lng, new AddressUpdateListener());
        request.enqueue();
    }

    private void trackPurchase() {
        if (cartResponse != null &&
                cartResponse.vendorCarts.size() > 0 && checkoutResponse != null) {
            AnalyticsHelper.trackOrderPlaced(checkoutResponse.orderCode, cart.getVendor());
            AnalyticsHelper.trackTransaction(checkoutResponse.transactionId, checkoutResponse.totalValue);
            AnalyticsHelper.trackVendorOrder(cart.getVendor());
            AnalyticsHelper.trackCheckout(checkoutResponse.orderCount, cart,
                    checkoutResponse.orderCode, checkoutResponse.totalValue, false);

            AnalyticsHelper.trackCartOrder(cartResponse.vendorCarts.get(0),
                    checkoutResponse.orderCode, checkoutResponse.totalValue, checkoutResponse.orderCount);
            sendEcommerceData();
        }
    }

    private void sendEcommerceData() {
        //---------------------
        // Ecommerce categories
        //----------------------
        Map<String, Object> root = new HashMap<>(1);
        Map<String, Object> ecommerceMap = new HashMap<>(1);
        Map<String, Object> purchaseMap = new HashMap<>(1);
        Map<String, Object> actionFieldMap = new HashMap<>(9);

        double tax = cartResponse.vatAmount + cartResponse.serviceTaxAmount;
        actionFieldMap.put("id", checkoutResponse.orderCode);
        actionFieldMap.put("revenue", Double.toString(checkoutResponse.totalValue));
        actionFieldMap.put("tax", Double.toString(tax));
        actionFieldMap.put("shipping", Double.toString(cartResponse.deliveryFee));
        actionFieldMap.put("affiliation", "foodpanda");
        if (!TextUtils.isEmpty(cart.getVoucherCode())) {
            actionFieldMap.put("coupon", cart.getVoucherCode());
        }

        ArrayList<Object> productList = AddressFormatter.buildProductList(cart);
        purchaseMap.put("actionField", actionFieldMap);
        purchaseMap.put("products", productList);
        ecommerceMap.put("currencyCode", "INR");
        ecommerceMap.put("purchase", purchaseMap);
        ecommerceMap.put("payment_method", cart != null ? AddressFormatter.getPaymentMethodName(cart.getPaymentType()) : "na");

        Analytics.trackEcommerce(ecommerceMap);
        //---------------------------
        //shop detailed category and order type
        //----------------------------
        Vendor vendor = cart.getVendor();
        ecommerceMap.put("shopId", Integer.toString(vendor.id));
        ecommerceMap.put("shopName", vendor.name);
        ecommerceMap.put("orderPickup", "pickup".equalsIgnoreCase(cart.getDeliveryMode()) ? "true" : "false");
        if (checkoutResponse != null) {
            ecommerceMap.put("order_type", checkoutResponse.orderCount == 1 ? "Acquisition" : "Repeat");
        }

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

        root.put("ecommerce", ecommerceMap);
        Analytics.pushDataLayer(root);
        //---------------------
        // Ecommerce categories end
        //----------------------
    }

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
            if (updatedAddress.getId() == oldAddress.getId()) {
                cart.setAddress(updatedAddress);
                adapter.setAddress(updatedAddress);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            refreshCart();
        }
    }

    private class AddressListener implements ResponseCallback<ArrayList<Address>> {
        @Override
        public void onError(VolleyError volleyError) {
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
                int position = AddressFormatter.getSelectedAddressId();
                Address address = adapter.selectAddress(addresses,
                        position);
                cart.setAddresses(addresses);
                cart.setAddress(address);
                adapter.rebuildItems();
                adapter.notifyDataSetChanged();
                // if no address is selected and the vendor does not skip it,
                // redirect user to address screen
                if (cart != null) {
                    Vendor vendor = cart.getVendor();
                    MetaData meta = vendor.getMetaData();
                    if (address == null && (meta == null ||
                            !meta.skipAddress)) {
                        AnalyticsHelper.trackScreen("Checkout-Add Address Panel", "user_account");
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
                setLoadingVisible(View.VISIBLE);

                updateNextButtonLabel();
                loadVoucherDetails();
            }
        }
    }

    private class CartListener implements ResponseCallback<ShoppingCartResponse> {
        @Override
        public void onError(VolleyError volleyError) {
            if (!isFinishing()) {
                if (volleyError instanceof ApiError &&
                        ((ApiError) volleyError).getExceptionType() != null &&
                        ((ApiError) volleyError).getExceptionType().startsWith("ApiVoucher")) {
                    String message = volleyError.getMessage();
                    Analytics.trackVoucherFailed(cart.getVendor().id, cart.getTotal(), voucherCode, message);
                    AnalyticsHelper.trackApiError("ApiVoucher", message, voucherCode);

                    if (TextUtils.isEmpty(message)) {
                        message = getString(R.string.invalid_voucher);
                    }
                    voucherCode = null;
                    cart.setVoucherCode((String) null);
                    showError(volleyError, message, null);
                    setLoadingVisible(View.VISIBLE);
                    refreshCart();
                } else {
                    setLoadingVisible(View.GONE);
                    showRetryError(volleyError, getString(R.string.no_internet_connection),
                            getString(R.string.retry), new RetryClickListener());
                }
            }
        }

        @Override
        public void onSuccess(ShoppingCartResponse response) {
            if (!isFinishing()) {
                adapter.setResponse(response);
                cartResponse = response;
                if (!TextUtils.isEmpty(voucherCode)) {
                    cart.setVoucherCode(voucherCode);
                    voucherCode = null;
                }
                boolean showAddress = cart.isDeliveryAvailable();
                if (showAddress && FoodpandaApplication.getAnalyticsHelper().isLoggedIn() && adapter.getAddresses() == null) {
                    AddressListRequest request = new AddressListRequest(cart.getVendor().id, new AddressListener());
                    request.enqueue();
                } else {
                    if (!showAddress) {
                        cart.switchToPickup();
                        adapter.setAddressCleared(true);
                    }
                    adapter.rebuildItems();
                    adapter.notifyDataSetChanged();
                    updateNextButtonLabel();
                    loadVoucherDetails();
                }
                loadAreaCoordinates();
            }
        }
    }

    private class AddressUpdateListener implements ResponseCallback<CoordinatesData> {

        @Override
        public void onError(VolleyError volleyError) {
            if (!isFinishing()) {
                CheckoutInfoRequest request = new CheckoutInfoRequest(new VerificationListener());
                request.enqueue();
            }
        }

        @Override
        public void onSuccess(CoordinatesData coordinatesData) {
            if (!isFinishing()) {
                CheckoutInfoRequest request = new CheckoutInfoRequest(new VerificationListener());
                request.enqueue();

                if (coordinatesData != null) {
                    AddressFormatter.saveLocation(coordinatesData.getLatitude(),
                            coordinatesData.getLongitude());
                }
            }
        }
    }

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
                if (CartActivity.isValidVoucher(description)) {
                    adapter.setVoucherDescription(description);
                }
                setLoadingVisible(View.VISIBLE);
            }
        }
    }

    private class AreaListener implements ResponseCallback<AreaCoordinates> {
        @Override
        public void onError(VolleyError volleyError) {
            // do nothing
        }

        @Override
        public void onSuccess(AreaCoordinates areaCoordinates) {
            if (!isFinishing()) {
                CountryLocalData countryLocalData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
                Area area = countryLocalData.getArea();

                Gson gson = new Gson();
                Crashlytics.log(6, "Area", !(gson instanceof Gson) ? gson.toJson(area) : GsonInstrumentation.toJson((Gson) gson, area));
                area.setLatitude(areaCoordinates.getLatitude());
                area.setLongitude(areaCoordinates.getLongitude());
                countryLocalData.setArea(area);

                FoodpandaApplication.getAnalyticsHelper().saveCountryData();
            }
        }
    }

    private class OAuthListener implements ResponseCallback<OAuthData> {

        @Override
        public void onError(VolleyError volleyError) {
            if (!isFinishing()) {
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

    private class PaymentListener implements ResponseCallback<GlobalPaymentResponse> {

        @Override
        public void onError(VolleyError volleyError) {
            if (!isFinishing()) {
                setLoadingVisible(View.GONE);
                if (volleyError != null && volleyError.networkResponse != null
                        && AddressFormatter.isPaymentFallbackEnabled(CartActivity.this)
                        && volleyError.networkResponse.statusCode == HttpURLConnection.HTTP_NOT_FOUND) {
                    Vendor vendor = cart.getVendor();
                    if (vendor != null && vendor.paymentTypes != null) {
                        for (PaymentType payment : vendor.paymentTypes) {
                            payment.available = true;
                        }
                        globalPayment = new GlobalPaymentResponse();
                        refreshCart();
                        return;
                    }
                }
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

    private class HealthConfigListener implements ResponseCallback<HealthAndConfiguration> {
        @Override
        public void onError(VolleyError volleyError) {
            if (!isFinishing()) {
                showRetryError(volleyError, getString(R.string.something_went_wrong), getString(R.string.retry), new RetryClickListener());
            }
        }

        @Override
        public void onSuccess(HealthAndConfiguration healthAndConfiguration) {
            if (!isFinishing()) {
                if (healthAndConfiguration == null) {
                    showRetryError(null, getString(R.string.something_went_wrong), getString(R.string.retry), new RetryClickListener());
                } else if (healthAndConfiguration.config == null) {
                    ensureDeliveryLocation();
                } else {
                    try {
                        Scenario scenario = (Scenario) healthAndConfiguration.config.getScenarios().get("default");
                        if (scenario.isBlocked()) {
                            showBlocker(scenario.getTitle(), scenario.getSubtitle(), scenario.getMessage());
                            return;
                        }
                        if (healthAndConfiguration.config.isBlocked()) {
                            showBlocker(healthAndConfiguration.config.getTitle(),
                                    healthAndConfiguration.config.getSubtitle(),
                                    healthAndConfiguration.config.getMessage());
                            return;
                        }
                    } catch (Exception e) { // NOSONAR

                    }
                    ensureDeliveryLocation();
                }
            }
        }
    }
}
