/*
 * Runs the checkout screen for the current cart: price calculation, address checks, phone
 * verification and payment, then the hand-off to order tracking. Each step enqueues a request, and
 * its inner-class callback starts the next step. calculateCart leads to CartResponseCallback,
 * which loads addresses, voucher descriptions and payment methods. onNextClick leads through
 * verifyAddressAndProceed, VerificationCallback and ConfigurationCallback to proceedWithPayment,
 * and from there to an order request and a payment screen whose result returns to onActivityResult
 * under codes 1001 to 1011. The callbacks share the fragment's cart, cartResponse, express-payment
 * and flag fields and the static checkoutResponse, and each ResponseCallback that acts on a result
 * first checks isAdded and !isDetached.
 */
package com.bravalia.foodpanda.android.checkout.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.appsee.Appsee;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.BaseFragment;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.checkout.activities.CheckoutActivity;
import com.bravalia.foodpanda.android.checkout.activities.ExpressPaymentsActivity;
import com.bravalia.foodpanda.android.checkout.activities.SelectPaymentActivity;
import com.bravalia.foodpanda.android.checkout.adapters.CheckoutAdapter;
import com.bravalia.foodpanda.android.checkout.listeners.CheckoutListener;
import com.bravalia.foodpanda.android.checkout.listeners.RetryListener;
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
import com.bravalia.foodpanda.android.data.models.account.FpWalletCredits;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.data.models.account.VerificationInfo;
import com.bravalia.foodpanda.android.data.models.availability.Scenario;
import com.bravalia.foodpanda.android.data.models.checkout.LastOrder;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartProductResult;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartResult;
import com.bravalia.foodpanda.android.data.models.checkout.Voucher;
import com.bravalia.foodpanda.android.data.models.payment.ExpressPayment;
import com.bravalia.foodpanda.android.data.models.payment.ExpressPaymentDetails;
import com.bravalia.foodpanda.android.data.models.payment.GlobalPayment;
import com.bravalia.foodpanda.android.data.models.payment.GlobalPaymentResponse;
import com.bravalia.foodpanda.android.data.models.payment.PayResponse;
import com.bravalia.foodpanda.android.data.models.payment.PaymentOfferDetails;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.locator.activities.LocateOnMapLoaderActivity;
import com.bravalia.foodpanda.android.locator.activities.SelectAddressActivity;
import com.bravalia.foodpanda.android.login.activities.LoginActivity;
import com.bravalia.foodpanda.android.login.activities.OtpActivity;
import com.bravalia.foodpanda.android.login.activities.PhoneNumberActivity;
import com.bravalia.foodpanda.android.navigation.activities.HomeActivity;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.bravalia.foodpanda.android.network.requests.AdyenSecureRequest;
import com.bravalia.foodpanda.android.network.requests.CalculateCartRequest;
import com.bravalia.foodpanda.android.network.requests.CustomerVerificationRequest;
import com.bravalia.foodpanda.android.network.requests.FpWalletBalanceRequest;
import com.bravalia.foodpanda.android.network.requests.GetCustomerAllAddressesRequest;
import com.bravalia.foodpanda.android.network.requests.GlobalPaymentRequest;
import com.bravalia.foodpanda.android.network.requests.HealthCheckAndGlobalConfigRequest;
import com.bravalia.foodpanda.android.network.requests.OrderRequest;
import com.bravalia.foodpanda.android.network.requests.OutdateOrderRequest;
import com.bravalia.foodpanda.android.network.requests.PreOrderAddressUpdateRequest;
import com.bravalia.foodpanda.android.network.requests.TokenRequest;
import com.bravalia.foodpanda.android.network.requests.VoucherDescriptionRequest;
import com.bravalia.foodpanda.android.network.requests.VouchersRequest;
import com.bravalia.foodpanda.android.olaLogin.NewOlaLoginActivity;
import com.bravalia.foodpanda.android.olaLogin.OlaFpLoginActivity;
import com.bravalia.foodpanda.android.orders.activities.LiveTrackingActivity;
import com.bravalia.foodpanda.android.orders.activities.TrackOrderActivity;
import com.bravalia.foodpanda.android.split.SplitTreatments;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.uiUtils.dialogs.FoodpandaAlertDialog;
import com.bravalia.foodpanda.android.uiUtils.image.glide.ImageTransformation;
import com.bravalia.foodpanda.android.util.AppState;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.LargeDataExchanger;
import com.bravalia.foodpanda.android.util.SessionManager;
import com.bravalia.foodpanda.android.util.events.CartStateEvent;
import com.bravalia.foodpanda.android.util.events.ExpressPayEvent;
import com.bravalia.foodpanda.android.util.events.OrderPlacedEvent;
import com.bravalia.foodpanda.android.util.events.VoucherRemovedEvent;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;
import com.bravalia.foodpanda.android.welcome.activities.BlockerActivity;

import in.juspay.godel.PaymentActivity;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onRetry, the RetryListener method, forwards to the host's CheckoutListener.onCheckoutComplete.
 */
public class CheckoutFragment extends BaseFragment implements RetryListener {

    @BindView(R.id.paymentOfferView)
    ViewGroup paymentOfferView;

    @BindView(R.id.okay)
    AppCompatTextView okayButton;

    @BindView(R.id.couponSuccess)
    AppCompatTextView mCouponSuccessView;
    /**
     * Set in onCreateView from hasOrderableItems, so it is true when the cart has products and its
     * vendor is not open; while true, updateNextButton keeps both order buttons disabled.
     */
    public boolean isCartBlocked;
    @BindView(R.id.backButtonFloat)
    ImageView backButtonFloat;
    /**
     * Holds the cart list and the latest cart response; callbacks push wallet balance, voucher
     * count and voucher description into it and then call notifyDataSetChanged.
     */
    CheckoutAdapter adapter;
    /**
     * The host activity seen through CheckoutListener, cast in onAttach and cleared in onDetach.
     */
    CheckoutListener listener;
    @BindView(R.id.offerText)
    AppCompatTextView offerView;

    @BindView(R.id.progress)
    FrameLayout progress;

    @BindView(R.id.name)
    AppCompatTextView expressName;

    @BindView(R.id.logo)
    AppCompatImageView expressLogo;

    @BindView(R.id.balance)
    AppCompatTextView expressBalance;

    @BindView(R.id.lowBalanceIndicator)
    View lowBalanceIndicator;

    @BindView(R.id.checkoutFooterGroup)
    Group checkoutFooterGroup;

    @BindView(R.id.expressPayButton)
    ViewGroup expressPayButton;

    @BindView(R.id.divider)
    View bottomPartDivider;
    /**
     * Looked up by id right after ButterKnife.bind in onCreateView instead of being bound by
     * annotation.
     */
    RecyclerView cartRecycler;

    /**
     * Static, so the last order response outlives this fragment instance; the order callbacks and
     * result code 1006 write it, and trackPurchaseAnalytics, sendPurchaseEvent and the payment
     * launchers read it.
     */
    private static CheckoutResponse checkoutResponse;

    /**
     * Set by applyRootPadding from a dimension that depends on whether the host is
     * CheckoutActivity.
     */
    private static int toolTipMargin = 0;
    /**
     * Voucher picked under request code 1001 or restored from saved state; calculateCart sends its
     * code, and it is cleared once a cart response stores it on the cart or a voucher error
     * rejects it.
     */
    private PushVoucher selectedVoucher;
    /**
     * Confirmed credits from the latest WalletCreditsCallback, reported with the voucher and
     * checkout-view logs.
     */
    private double walletCredits;
    private ShoppingCart cart;
    /**
     * Latest cart calculation held by the fragment; CartResponseCallback.onSuccess replaces it,
     * and result code 1001 reloads it from the cart.
     */
    private ShoppingCartResponse cartResponse;
    /**
     * Set by GlobalPaymentCallback; proceedWithPayment and the ExpressPayEvent handler read its
     * first Juspay payment, so both expect payment methods to have loaded first.
     */
    private GlobalPaymentResponse globalPaymentResponse;
    /**
     * Host activity, set in onAttach and nulled in onDetach; it also carries useWallet and
     * walletBalance, which this fragment reads, writes and saves across recreation.
     */
    private FoodpandaActivity activity;
    /**
     * Set by an ExpressPayEvent and cleared when result 1005 returns; it goes into the order
     * request and, with expressPaymentSelected, decides whether OrderResponseCallback opens the
     * Juspay flow and what getPaymentMode reports.
     */
    private boolean awaitingPaymentResult;
    /**
     * Lets the minimum-order toast appear at most once, after the first cart response that carries
     * a vendor result.
     */
    private boolean shouldShowMinAmountToast = true;
    /**
     * While true, onStart calls resumeCheckoutFlow. Steps that are about to continue the flow
     * themselves set it false: a voucher result, a successful payment result, the outdated-order
     * check and payment submission. Payment failure and a 200 from the outdated-order request set
     * it back to true.
     */
    boolean needsRecalculation = true;
    private String source, restaurantSource;
    private View fragmentView;
    private String logTag = CheckoutFragment.class.getName();
    /**
     * Express payment currently shown in the footer, stored by updateExpressPaymentMode and used
     * when building the order's payment type.
     */
    private ExpressPayment expressPayment;
    /**
     * Candidate handed to updateExpressPaymentMode: the first method from GlobalPaymentCallback,
     * or the one chosen under code 1011.
     */
    private ExpressPayment selectedExpressPayment = null;
    /**
     * Set true once an express payment is shown; placeOrderWithGlobalPayment then builds the
     * payment type from it, and OrderResponseCallback branches on it.
     */
    private boolean expressPaymentSelected;
    /**
     * Set when phone entry or OTP returns under code 1007, so the next resumeCheckoutFlow runs
     * verifyAddressAndProceed again instead of recalculating.
     */
    private boolean awaitingVerification;
    /**
     * Id of the express payment chosen under code 1011, sent with fetchGlobalPayments; it stays
     * null until the user picks one.
     */
    private Integer expressPaymentId;
    /**
     * Filled from the first payment whose code is cod in GlobalPaymentCallback, and passed with
     * codPaymentId to ExpressPaymentsActivity.
     */
    private boolean isCodAvailable;
    private int codPaymentId;

    /**
     * Inline panel used for the coupon-applied message; the okay button hides it, and so does
     * removing a voucher.
     */
    @BindView(R.id.toastWithButton)
    ViewGroup toastWithButton;


    /**
     * Cancels queued requests by passing each request class's simple name to
     * FoodpandaApplication.cancelRequests; onDetach calls it before dropping the activity.
     */
    private static void cancelPendingRequests() {

        FoodpandaApplication.cancelRequests(TokenRequest.class.getSimpleName());
        FoodpandaApplication.cancelRequests(CalculateCartRequest.class.getSimpleName());
        FoodpandaApplication.cancelRequests(GetCustomerAllAddressesRequest.class.getSimpleName());
        FoodpandaApplication.cancelRequests(OrderRequest.class.getSimpleName());
        FoodpandaApplication.cancelRequests(CustomerVerificationRequest.class.getSimpleName());
        FoodpandaApplication.cancelRequests(FpWalletBalanceRequest.class.getSimpleName());
        FoodpandaApplication.cancelRequests(AdyenSecureRequest.class.getSimpleName());
        FoodpandaApplication.cancelRequests(VouchersRequest.class.getSimpleName());
        FoodpandaApplication.cancelRequests(GlobalPaymentRequest.class.getSimpleName());
        FoodpandaApplication.cancelRequests(VoucherDescriptionRequest.class.getSimpleName());
        FoodpandaApplication.cancelRequests(HealthCheckAndGlobalConfigRequest.class.getSimpleName());
        FoodpandaApplication.cancelRequests(PreOrderAddressUpdateRequest.class.getSimpleName());
    }

    /**
     * Shows a short toast with the missing amount formatted by CommonUtils.formatPrice filled into
     * under_min_amount.
     */
    @SuppressLint("InflateParams")
    private static void showMinAmountToast(Context context, double minAmount) {

        Toast.makeText(context, context.getString(R.string.under_min_amount, CommonUtils.formatPrice(minAmount)), Toast.LENGTH_SHORT)
                .show();
    }

    /**
     * Scans the vendor's payment types from the end and returns false as soon as one is cash on
     * delivery; it returns true otherwise, including for a null list. Example: card plus COD gives
     * false, and card alone gives true. startJuspayPayment uses it as the cash-disabled flag when
     * no voucher is applied.
     */
    public static boolean hasNoPaymentOptions(Vendor vendor) {

        PaymentType paymentType;
        ArrayList<PaymentType> paymentTypes = vendor.paymentTypes;

        if (paymentTypes != null) {
            for (int index = paymentTypes.size() - 1; index >= 0; index--) {
                paymentType = paymentTypes.get(index);

                if (paymentType.isCashOnDelivery()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Opens order tracking with the payment type code stored on the cart, or null when the cart
     * has no payment type.
     */
    public static void navigateToOrderTracking(FoodpandaActivity activity, final ShoppingCart cart, String orderCode) {

        PaymentType selectedPaymentType = cart.getPaymentType();
        launchOrderTracking(activity, cart, orderCode, selectedPaymentType != null ? selectedPaymentType.paymentTypeCode : null, false);
    }

    /**
     * Shows the success toast and launches tracking with the order code and a copy of the vendor.
     * It then posts OrderPlacedEvent, saves the last order and search history, and resets
     * AppState. The callers in this class call trackPurchaseAnalytics and clear the cart only
     * after it returns.
     */
    public static void launchOrderTracking(FoodpandaActivity activity, final ShoppingCart cart, String orderCode, String paymentTypeCode,
            final boolean nonPayment) {

        Bundle bundle;
        showOrderSuccessToast(activity);
        Vendor vendor = cart.getVendor();

        bundle = new Bundle();
        bundle.putString("order_code", orderCode);
        bundle.putParcelable("vendor", vendor.copy());
        bundle.putBoolean("is_new_order", true);

        PaymentType selectedPaymentType = cart.getPaymentType();

        // Precedence: a non-payment order is sent as no_payment, and a code that PaymentType.isCod
        // accepts as cod. Otherwise the cart's selected type code is used, and with no selected
        // type the key is left out.
        if (nonPayment) {
            bundle.putString("payment_type_code", "no_payment");
        }
        else if (PaymentType.isCod(paymentTypeCode)) {
            bundle.putString("payment_type_code", "cod");
        }
        else if (selectedPaymentType != null) {
            bundle.putString("payment_type_code", selectedPaymentType.paymentTypeCode);
        }

        bundle.putInt("enterAnimation", R.anim.slide_right_enter);
        bundle.putInt("exitAnimation", R.anim.slide_right_exit);
        bundle.putBoolean("checkout", true);
        bundle.putString("screen", "checkout");
        Crashlytics.log(6, "OrderTrackingRoute", "CheckoutActivity");


        // The track_ride_new split treatment chooses the screen: off gives TrackOrderActivity, and
        // any other treatment gives LiveTrackingActivity.
        if (SplitTreatments.isTreatmentOff("track_ride_new")) {
            activity.launchActivity(TrackOrderActivity.class, bundle, true);
        }
        else {
            activity.launchActivity(LiveTrackingActivity.class, bundle, true);
        }

        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        EventBus.getDefault().post(new OrderPlacedEvent());
        saveLastOrder(cart, orderCode, paymentTypeCode);

        // The joined search history is stored under order_searches_ plus the order code, and only
        // when it is non-empty.
        StringBuilder stringBuilder = CommonUtils.joinSearchHistory();
        if (stringBuilder.length() > 0) {
            FoodpandaApplication.getCartStorage().putString("order_searches_" + orderCode, stringBuilder.toString());
        }

        FabricLogger.logOrderEvent(cart, "place_order_completed");
        AppState.getInstance().reset();
    }

    /**
     * Inflates the custom success layout with a null parent, which the SuppressLint covers, and
     * centres it on the screen.
     */
    @SuppressLint("InflateParams")
    private static void showOrderSuccessToast(@NonNull Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View toastLayout = inflater.inflate(R.layout.toast_order_successful, null);

        Toast toast = new Toast(context);
        toast.setView(toastLayout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Hands the order code, the vendor's name, code and id, the current time in milliseconds and
     * the payment type code to the analytics helper as the last order.
     */
    private static void saveLastOrder(ShoppingCart cart, String orderCode, String paymentTypeCode) {

        LastOrder order;
        Vendor vendor = cart.getVendor();
        order = new LastOrder(orderCode, vendor.name, vendor.code, vendor.id, System.currentTimeMillis(), paymentTypeCode);

        FoodpandaApplication.getAnalyticsHelper().setLastOrder(order);
    }

    /**
     * A description counts only when its text and type are non-empty, the type is CP or CB in any
     * case, and both value and maximumAmount are non-zero. Example: type cb with value 50 and
     * maximum 100 passes; the same with maximum 0 fails; null fails.
     */
    public static boolean isValidVoucher(VoucherDescription voucherDescription) {

        if (voucherDescription != null) {
            if (!TextUtils.isEmpty(voucherDescription.voucherDescription) && !TextUtils.isEmpty(voucherDescription.voucherType) && ("CP"
                    .equalsIgnoreCase(voucherDescription.voucherType) || "CB".equalsIgnoreCase(voucherDescription.voucherType))
                    && voucherDescription.value != 0 && voucherDescription.maximumAmount != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the payment's id equals the id of any of the vendor's payment types; a null
     * payment or a null type list gives false.
     */
    public static boolean vendorAcceptsPayment(Vendor vendor, GlobalPayment payment) {

        PaymentType paymentType;
        ArrayList<PaymentType> paymentTypes = vendor.paymentTypes;

        if (payment != null && paymentTypes != null) {
            for (int index = 0, size = paymentTypes.size(); index < size; index++) {
                paymentType = paymentTypes.get(index);

                if (payment.getPaymentId() == paymentType.id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the area latitude, or the extra latitude when that is zero; a result of 0 means
     * neither is set, and findBestAddress then skips distance ranking.
     */
    private static double getAreaLatitude(Area area) {

        double latitude = area.getLatitude();

        if (latitude == 0) {
            /* Fall back to the viewport coordinates */
            latitude = area.getExtraLatitude();

            if (latitude == 0) {
                latitude = 0D;
            }
        }
        return latitude;
    }

    /**
     * Same fallback as getAreaLatitude, for longitude.
     */
    private static double getAreaLongitude(Area area) {

        double longitude = area.getLongitude();

        if (longitude == 0) {
            /* Fall back to the viewport coordinates */
            longitude = area.getExtraLongitude();

            if (longitude == 0) {
                longitude = 0D;
            }
        }
        return longitude;
    }

    /* Prefers the given address, then the nearest one in the current area, then the nearest one anywhere */
    private static Address findBestAddress(final ArrayList<Address> addresses, int preferredAddressId) {

        Address address;
        double distance;
        LatLng addressLatLng, areaLatLng;
        Area area;
        double areaLatitude, areaLongitude;
        int bestAddressIndex;
        String addressArea;
        int closestAreaIndex;
        int closestOtherIndex;
        String areaName;
        double fDistance, shortestDistance, shortestDistanceWithinArea;

        // Returns null for a null or empty list. After a preferred-id match, it prefers the
        // in-area address closest to the area point, then the closest out-of-area address, then
        // the last in-area address seen, then the first address. A distance is measured only when
        // all four coordinates are non-zero. Example: A outside the area at 2 km, B inside at 5 km
        // and C inside without coordinates returns B.
        if (addresses != null) {
            area = FoodpandaApplication.getAnalyticsHelper().getCountryData().getArea();
            areaName = area.getId();
            areaLatitude = getAreaLatitude(area);
            areaLongitude = getAreaLongitude(area);
            closestOtherIndex = closestAreaIndex = -1;

            bestAddressIndex = -1;
            // -1 marks that no distance has been recorded yet, so the first measured address
            // always takes the slot.
            shortestDistanceWithinArea = shortestDistance = -1;
            int listSize = addresses.size();

            for (int index = 0; index < listSize; index++) {
                address = addresses.get(index);

                // A match on the preferred id returns at once, before any later address is looked
                // at.
                if (address.getId() == preferredAddressId) {
                    return address;
                }
                addressArea = address.getAreaId();

                if (!TextUtils.isEmpty(addressArea) && addressArea.equalsIgnoreCase(areaName)) {
                    double lat = address.getLatitude();
                    double lng = address.getLongitude();

                    if (areaLatitude != 0 && areaLongitude != 0 && lat != 0 && lng != 0) {
                        addressLatLng = new LatLng(areaLatitude, areaLongitude);
                        areaLatLng = new LatLng(lat, lng);
                        distance = SphericalUtil.computeDistanceBetween(addressLatLng, areaLatLng);

                        if (shortestDistanceWithinArea == -1 || distance < shortestDistanceWithinArea) {
                            shortestDistanceWithinArea = distance;
                            closestAreaIndex = index;
                        }
                    }
                    // Updated for every in-area address, so it ends on the last one; it is used
                    // only when no address could be measured.
                    bestAddressIndex = index;
                }
                else {
                    double lat = address.getLatitude();
                    double lng = address.getLongitude();

                    if (areaLatitude != 0 && areaLongitude != 0 && lat != 0 && lng != 0) {
                        addressLatLng = new LatLng(areaLatitude, areaLongitude);
                        areaLatLng = new LatLng(lat, lng);

                        fDistance = SphericalUtil.computeDistanceBetween(addressLatLng, areaLatLng);
                        if (shortestDistance == -1 || fDistance < shortestDistance) {
                            shortestDistance = fDistance;
                            closestOtherIndex = index;
                        }
                    }
                }
            }
            if (closestAreaIndex >= 0) {
                return addresses.get(closestAreaIndex);
            }
            if (closestOtherIndex >= 0) {
                return addresses.get(closestOtherIndex);
            }
            if (bestAddressIndex != -1 && bestAddressIndex < addresses.size()) {
                return addresses.get(bestAddressIndex);
            }
            if (listSize > 0) {
                return addresses.get(0);
            }
        }
        return null;
    }

    /**
     * Sends purchase analytics only when the cart has a response with at least one vendor result
     * and the static checkoutResponse is set, so callers assign checkoutResponse first. The
     * checkout event uses the first vendor result.
     */
    public static void trackPurchaseAnalytics(ShoppingCart shoppingCart) {

        ShoppingCartResponse cartResponse;
        cartResponse = shoppingCart.getCartResponse();

        if (cartResponse != null && cartResponse.vendorCart.size() > 0 && checkoutResponse != null) {
            AnalyticsTracker2.trackLogout2(checkoutResponse.code, shoppingCart.getVendor());
            AnalyticsTracker2.setBasketValue(checkoutResponse.expectedDeliveryDuration, checkoutResponse.payableTotal);
            AnalyticsTracker2.trackVendorView(shoppingCart.getVendor());
            AnalyticsTracker2.trackCartUpdate(checkoutResponse.numberOfOrders, shoppingCart, checkoutResponse.code, checkoutResponse.payableTotal,
                    CommonUtils.isCpStateActive());

            AnalyticsTracker2.trackCheckout(cartResponse.vendorCart.get(0), checkoutResponse.code, checkoutResponse.payableTotal,
                    checkoutResponse.numberOfOrders);

            sendPurchaseEvent(shoppingCart, cartResponse);
        }
    }

    /**
     * Builds the ecommerce event. ecommerce maps to containerMap, whose purchase entry holds
     * actionField (the order totals) and products (from CommonUtils.buildCartProducts). The
     * orderInfo variable is reused: first it points at the actionField map, then at the container.
     */
    private static void sendPurchaseEvent(ShoppingCart shoppingCart, ShoppingCartResponse cartResponse) {

        Map<String, Object> productAction;
        Map<String, Object> eventMap = new HashMap<>(1);
        Map<String, Object> containerMap = new HashMap<>(1);
        Map<String, Object> productWrapper = new HashMap<>(1);
        Map<String, Object> products = new HashMap<>(9);
        Map<String, Object> orderInfo;
        PushVoucher voucher;
        Vendor vendor;

        // Tax is service tax plus VAT; for 10 and 5 the actionField receives the string 15.0 from
        // Double.toString.
        double tax = cartResponse.serviceTaxTotal + cartResponse.vatTotal;

        orderInfo = products;
        orderInfo.put("id", checkoutResponse.code);
        orderInfo.put("revenue", Double.toString(checkoutResponse.payableTotal));
        orderInfo.put("tax", Double.toString(tax));
        orderInfo.put("shipping", Double.toString(cartResponse.deliveryFee));
        orderInfo.put("affiliation", "mealhub");
        voucher = shoppingCart.getVoucher();

        if (voucher != null && !TextUtils.isEmpty(voucher.getVoucher())) {
            orderInfo.put("coupon", shoppingCart.getVoucher().getVoucher());
        }

        ArrayList<Object> productList = CommonUtils.buildCartProducts(shoppingCart);

        productAction = productWrapper;
        productAction.put("actionField", products);
        productAction.put("products", productList);

        orderInfo = containerMap;
        orderInfo.put("currencyCode", "INR");
        orderInfo.put("purchase", productWrapper);
        orderInfo.put("payment_method", shoppingCart != null ? CommonUtils.paymentTypeName(shoppingCart.getPaymentType()) : "na");

        AnalyticsTracker.putLocationInfo(orderInfo);

        vendor = shoppingCart.getVendor();
        orderInfo.put("shopId", Integer.toString(vendor.id));
        orderInfo.put("shopName", vendor.name);
        orderInfo.put("orderPickup", "false");

        if (checkoutResponse != null) {
            // Exactly one order is reported as Acquisition, and any other count as Repeat.
            orderInfo.put("order_type", checkoutResponse.numberOfOrders == 1 ? "Acquisition" : "Repeat");
        }

        // shipping_city is added only when the analytics helper, the country data, the city and a
        // non-empty city name are all present.
        SessionManager analyticsHelper = FoodpandaApplication.getAnalyticsHelper();
        if (analyticsHelper != null) {
            CountryLocalData countryLocalData = analyticsHelper.getCountryData();
            if (countryLocalData != null) {
                City city = countryLocalData.getCity();
                if (city != null) {
                    String value = city.getName();
                    if (!TextUtils.isEmpty(value)) {
                        orderInfo.put("shipping_city", value);
                    }
                }
            }
        }

        eventMap.put("ecommerce", orderInfo);
        AnalyticsTracker.trackCheckoutComplete(eventMap);
    }

    /**
     * Marks each local product available only when the first vendor result lists an available
     * entry whose getProductId equals the product id and whose productVariationId equals the local
     * variation id. Later vendor results are not read, and entries with a null Product are left
     * unchanged. Example: product 7 with variation 2 becomes available only if an entry has ids 7
     * and 2 and isAvailable true.
     */
    private static void updateProductAvailability(
            ArrayList<LocalShoppingCartProduct> localProducts, ArrayList<VendorCartResult> vendorResults) {

        Product product;
        VendorCartProductResult productResult;
        LocalShoppingCartProduct shoppingCartProduct;
        VendorCartResult vendorResult;
        boolean productAvailable;
        int productCount;
        int productId;
        int productVariationId, variationId;

        for (int index = 0, size = localProducts.size(); index < size; index++) {
            shoppingCartProduct = localProducts.get(index);
            product = shoppingCartProduct.getProduct();

            if (product != null) {
                productId = product.getProductId();
                variationId = shoppingCartProduct.getVariation().variationId;
                productAvailable = false;
                vendorResult = vendorResults.get(0);

                if (vendorResult != null && vendorResult.products != null) {
                    for (int index2 = 0, size2 = vendorResult.products.size(); index2 < size2; index2++) {
                        productResult = vendorResult.products.get(index2);
                        productVariationId = productResult.getProductId();
                        productCount = productResult.productVariationId;
                        if (productId == productVariationId && variationId == productCount && productResult.isAvailable) {
                            productAvailable = true;
                            break;
                        }
                    }
                }
                product.available = productAvailable;
            }
        }
    }

    /**
     * Shows the server's message under the restaurant-closed title. Pressing OK opens HomeActivity
     * with refresh_explore_api_on_restaurant_close set.
     */
    public static void showClosedRestaurantDialog(FoodpandaActivity activity, ApiError apiError) {

        FoodpandaAlertDialog dialog;
        dialog = FoodpandaAlertDialog.newInstance(activity.getString(R.string.restaurant_closed), apiError.getMessage(),
                activity.getString(R.string.ok), null);

        dialog.setListener((dialogInterface, which) -> {
            Bundle bundle;

            if (which == DialogInterface.BUTTON_POSITIVE) {
                bundle = new Bundle();
                bundle.putBoolean("refresh_explore_api_on_restaurant_close", true);
                activity.launchActivity(
                        HomeActivity.class,
                        bundle,
                        true);
            }
        });

        activity.showDialogFragment(dialog);
    }

    /**
     * Stores both sources under restaurantSource and SOURCE; onCreate reads them back from the
     * arguments, so the fragment is expected to be created through this method.
     */
    public static CheckoutFragment newInstance(String restaurantSource, String source) {

        CheckoutFragment fragment = new CheckoutFragment();
        Bundle args = new Bundle();
        args.putString("restaurantSource", restaurantSource);
        args.putString("SOURCE", source);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        restaurantSource = getArguments().getString("restaurantSource");
        source = this.getArguments().getString("SOURCE");
    }

    /**
     * Inflates and pads the root, registers for events and binds views, then builds the adapter
     * over the application cart. Vouchers are fetched only on a fresh start; after recreation the
     * count comes back through onViewStateRestored. With no cart, the progress, footer, address
     * and shadow views are hidden. With a cart, the address header and back-to-top button are set
     * up and isCartBlocked is computed. It relies on onAttach having set activity.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_checkout, container, false);
        // applyRootPadding looks up the root inside fragmentView, so it has to run right after
        // inflation.
        applyRootPadding();
        FoodpandaApplication.startTime = System.currentTimeMillis();

        registerEventBus();
        ButterKnife.bind(this, fragmentView);
        cartRecycler = fragmentView.findViewById(R.id.cartRecyclerView);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        cart = FoodpandaApplication.getCart();

        if (savedInstanceState == null) {
            fetchVouchers();
        }

        adapter = new CheckoutAdapter(this, cart, GlideHelper.getRequestManager(this), this);
        cartRecycler.setAdapter(adapter);

        if (cart == null) {
            activity.hideView(R.id.progress);
            checkoutFooterGroup.setVisibility(View.GONE);
            activity.hideView(R.id.changeAddress);
            activity.hideView(R.id.shadowTop);
        }
        else {
            updateAddressDisplay();
            UiHelper.showBackToTopOnScroll(cartRecycler, backButtonFloat);
            isCartBlocked = hasOrderableItems(cart);
        }

        return fragmentView;
    }

    /**
     * Takes the host as FoodpandaActivity and requires it to implement CheckoutListener, throwing
     * a RuntimeException otherwise.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);
        activity = (FoodpandaActivity) getActivity();

        if (context instanceof CheckoutListener) {
            listener = (CheckoutListener) context;
        }
        else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Cancels pending requests before activity and listener are dropped; callbacks that still
     * arrive check isAdded and isDetached before using those fields.
     */
    @Override
    public void onDetach() {

        super.onDetach();

        cancelPendingRequests();
        activity.applyExitTransition();
        activity = null;
        listener = null;
    }

    /**
     * Unregisters the event bus registered in onCreateView, which ties the subscriptions to the
     * view's lifetime.
     */
    @Override
    public void onDestroyView() {

        super.onDestroyView();
        unregisterEventBus();
    }

    /**
     * Inside CheckoutActivity the root gets no padding. Under any other host it gets bottom
     * padding equal to the bottom navigation margin, and toolTipMargin takes the matching
     * dimension.
     */
    private void applyRootPadding() {

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT);
        if (getActivity() instanceof CheckoutActivity) {
            toolTipMargin = getResources().getDimensionPixelSize(R.dimen.checkout_tool_tip_margin);
            fragmentView.findViewById(R.id.rootView).
                    setPadding(0, 0, 0, 0);
        }
        else {
            toolTipMargin = getResources().getDimensionPixelSize(R.dimen.deal_image_height);
            fragmentView.findViewById(R.id.rootView).
                    setPadding(0, 0, 0, (int) getResources().getDimension(R.dimen.bottom_navigation_margin));
        }
    }

    /**
     * Returns true only for a cart with at least one product whose vendor is present and not open;
     * a null cart, empty product list or null vendor gives false.
     */
    private static boolean hasOrderableItems(ShoppingCart cart) {

        ArrayList<LocalShoppingCartProduct> products;

        if (cart != null) {
            products = cart.getProducts();

            if (products != null && !products.isEmpty()) {
                Vendor vendor = cart.getVendor();

                return vendor != null && !vendor.isOpen();
            }
        }
        return false;
    }

    /**
     * Restores wallet use and balance on the activity, the chosen voucher and the voucher count
     * saved by onSaveInstanceState; the adapter already exists because onCreateView ran first.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {

        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            activity.useWallet = savedInstanceState.getBoolean("payment_type_wallet");
            activity.walletBalance = savedInstanceState.getDouble("payment_type_wallet_balance");
            selectedVoucher = savedInstanceState.getParcelable("voucher");
            adapter.setVoucherCount(savedInstanceState.getInt("voucher_count"));
        }
    }

    /**
     * A voucher count of -1 is saved when there is no adapter yet.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putBoolean("payment_type_wallet", activity.useWallet);
        outState.putDouble("payment_type_wallet_balance", activity.walletBalance);
        outState.putParcelable("voucher", selectedVoucher);
        outState.putInt("voucher_count", adapter != null ? adapter.getVoucherCount() : -1);
    }

    /**
     * With a cart, resumes the flow while needsRecalculation is set, then tracks the screen under
     * a name that depends on login state.
     */
    @Override
    public void onStart() {

        super.onStart();

        if (cart == null) {
            activity.hideView(R.id.progress);
        }
        else {

            if (needsRecalculation) {
                resumeCheckoutFlow();
            }
            String analyticsScreenName;
            SessionManager analyticsHelper;

            analyticsHelper = FoodpandaApplication.getAnalyticsHelper();

            if (analyticsHelper != null) {
                analyticsScreenName = analyticsHelper.isLoggedIn() ? "Checkout-With Login Screen" : "Checkout-No Login Screen";
                AnalyticsTracker2.trackScreen(analyticsScreenName, "checkout");
                AnalyticsTracker.trackCheckoutStep(true, cart.getVendor().id, cart.getTotalPrice(), analyticsScreenName, "checkout");
            }
        }
    }

    /**
     * Clears awaitingVerification before calling verifyAddressAndProceed, so a pending
     * verification resumes only once; otherwise the cart is recalculated.
     */
    private void resumeCheckoutFlow() {

        if (awaitingVerification) {
            awaitingVerification = false;
            verifyAddressAndProceed();
        }
        else {
            recalculateCart();
        }
    }

    /**
     * Dispatches the results of screens opened for a result; each request code resumes the
     * checkout at the matching step.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        String description;

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Voucher chosen: it is stored, the cart's existing response is reused, and the
            // voucher is applied through applyVoucherAndRefresh without a new calculation before
            // the coupon panel shows. needsRecalculation is cleared so onStart does not start
            // another calculation.
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    selectedVoucher = data.getParcelableExtra("vouchers");
                    cartResponse = cart.getCartResponse();
                    description = data.getStringExtra("voucher_description");
                    AnalyticsTracker.trackOrderCouponSubmitted(cart.getVendor().id, cart.getTotalPrice(), selectedVoucher.getVoucher(), description);
                    needsRecalculation = false;
                    applyVoucherAndRefresh();
                    showCouponAppliedToast();
                }
                break;
            // Address chosen in SelectAddressActivity, opened from onChangeAddressClick.
            case 1002:
                if (resultCode == Activity.RESULT_OK) {
                    handleAddressSelection(data);
                }
                break;
            // LoginActivity finished successfully, so vouchers are loaded for the now logged-in
            // user.
            case 1003:
                if (resultCode == Activity.RESULT_OK) {
                    fetchVouchers();
                }
                break;
            // Starts verification again whatever the result code.
            case 1004:
                showLoading(R.string.loading);
                new CustomerVerificationRequest(new VerificationCallback()).enqueue();
                break;
            // Return from the Juspay PaymentActivity; the status field of the payload extra picks
            // the next step. With RESULT_OK, other_payments drops the voucher and refreshes the
            // wallet, and any other status confirms through submitAdyenPayment. A failure status
            // also goes to submitAdyenPayment. Anything else is logged as a user cancel and the
            // order is checked for being outdated. Without a payload extra nothing further
            // happens.
            case 1005:
                Appsee.resume();
                awaitingPaymentResult = false;
                activity.overridePendingTransition(R.anim.slide_right_enter, R.anim.slide_right_exit);

                if (data.hasExtra("payload")) {
                    String payload = NetworkUtils.parseJson(data.getStringExtra("payload")).get("status").getAsString();

                    if (resultCode == Activity.RESULT_OK) {

                        if ("other_payments".equalsIgnoreCase(payload)) {
                            // Calls the VoucherRemovedEvent handler directly: the cast selects
                            // that overload, and the handler never reads its argument before
                            // recalculating without the voucher.
                            onMessageEvent((VoucherRemovedEvent) null);
                            fetchWalletBalance();
                        }
                        else {
                            submitAdyenPayment(true);
                        }
                    }
                    else if ("failure".equalsIgnoreCase(payload)) {
                        submitAdyenPayment(true);
                    }
                    else {
                        FabricLogger.logOrderEvent(cart, "place_order_user_cancelled");
                        checkOutdatedOrder();
                    }
                }
                break;
            // Return from payment selection or the in-app payment screen. On success the response
            // is stored first because trackPurchaseAnalytics reads it, and the cart is cleared
            // last because tracking and analytics read the cart. Any other result refreshes the
            // wallet and logs the checkout view again.
            case 1006:
                Appsee.resume();
                if (resultCode == Activity.RESULT_OK) {
                    needsRecalculation = false;
                    CheckoutFragment.checkoutResponse = data.getParcelableExtra("checkout_response");
                    navigateToOrderTracking(activity, cart, data.getStringExtra("order_code"));
                    trackPurchaseAnalytics(cart);
                    FoodpandaApplication.clearCart();
                }
                else {
                    fetchWalletBalance();
                    trackCheckoutView();
                }
                break;
            // Phone number or OTP done; awaitingVerification makes the next resumeCheckoutFlow
            // verify again instead of recalculating.
            case 1007:
                if (resultCode == Activity.RESULT_OK) {
                    awaitingVerification = true;
                    fetchVouchers();
                }
                break;
            // On success the returned new_address is set on the cart when data is present, and the
            // list is redrawn.
            case 1008:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        Address address = data.getParcelableExtra("new_address");
                        cart.setAddress(address);
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
            // The login screens opened by proceedToLoginFlow return here; a successful login
            // reloads vouchers.
            case 1009:
                if (resultCode == Activity.RESULT_OK) {
                    fetchVouchers();
                }
                break;
            // Recalculates whatever the result code.
            case 1010:
                recalculateCart();
                break;
            // Express payment picked in ExpressPaymentsActivity: its id is remembered for the next
            // fetchGlobalPayments and the footer is redrawn with it.
            case 1011:
                if (resultCode == Activity.RESULT_OK) {
                    selectedExpressPayment = (ExpressPayment) data.getExtras().get("selected_payment_mode");
                    expressPaymentId = selectedExpressPayment.getPaymentId();
                    updateExpressPaymentMode(selectedExpressPayment);
                    FabricLogger.logPaymentModeChanged(selectedExpressPayment);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Dismisses the coupon-applied panel.
     */
    @OnClick(R.id.okay)
    public void onOkayClick(View view) {

        toastWithButton.setVisibility(View.GONE);
    }

    /**
     * Shows nothing without a cart response. The text is coupon_applied_msg, with order_savings
     * and the formatted discount appended when discountTotal is non-zero; the result then goes
     * through String.format with the formatted discount as its argument.
     */
    private void showCouponAppliedToast() {

        String savings, message;

        if (cartResponse != null) {
            savings = CommonUtils.formatPrice(cartResponse.discountTotal);
            AppCompatTextView messageView = toastWithButton.findViewById(R.id.message);

            String baseMessage = getString(R.string.coupon_applied_msg);

            if (cartResponse.discountTotal != 0) {
                String orderDiscountMessage = getString(R.string.order_savings, CommonUtils.formatPrice(cartResponse.discountTotal));
                message = baseMessage.concat(orderDiscountMessage);
            }
            else {
                message = baseMessage;
            }

            messageView.setText(String.format(Locale.ENGLISH, message, savings));
            toastWithButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requests a balance only for logged-in users; WalletCreditsCallback ignores errors.
     */
    private void fetchWalletBalance() {

        if (FoodpandaApplication.getAnalyticsHelper().isLoggedIn()) {
            new FpWalletBalanceRequest(new WalletCreditsCallback()).enqueue();
        }
    }

    /**
     * When the cart has an order code, asks the server about it through OutdateOrderRequest, whose
     * callback either resumes checkout or confirms payment. Without an order code it only
     * refreshes the wallet.
     */
    private void checkOutdatedOrder() {

        String orderId = cart.getOrderCode();

        if (!TextUtils.isEmpty(orderId)) {
            needsRecalculation = false;
            showLoading(R.string.loading);
            new OutdateOrderRequest(orderId, new OutdateOrderCallback()).enqueue();
        }
        else {
            fetchWalletBalance();
        }
    }

    /**
     * Confirms payment for the cart's order code; showErrorToast decides whether PaymentCallback
     * shows the payment-failed message. needsRecalculation is cleared meanwhile, and
     * PaymentCallback sets it back on failure.
     */
    private void submitAdyenPayment(boolean showErrorToast) {

        needsRecalculation = false;
        showLoading(R.string.loading);
        new AdyenSecureRequest(cart.getOrderCode(), new PaymentCallback(showErrorToast)).enqueue();
    }

    /**
     * The cart's area is read before setAddress so it can be compared afterwards: a different area
     * forces a recalculation, while the same area only redraws the list and the next button.
     */
    private void handleAddressSelection(Intent data) {

        Address selectedAddress;
        FabricLogger.logEvent("checkout_address_selection");
        AnalyticsTracker2.resetSession();

        selectedAddress = data.getParcelableExtra("selectedAddress");
        Area area = cart.getArea();
        cart.setAddress(selectedAddress);
        updateAddressDisplay();

        if (!cart.getArea().equals(area)) {
            recalculateCart();
        }
        else {
            adapter.setWalletBalance(activity.walletBalance);
            adapter.notifyDataSetChanged();
            updateNextButton();
        }
    }

    /**
     * Sets awaitingPaymentResult before any check, then places an order with the first Juspay
     * payment when the vendor accepts its id; it expects globalPaymentResponse to be loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ExpressPayEvent event) {

        awaitingPaymentResult = true;
        GlobalPayment globalPayment;
        GlobalPayment[] globalPayments = globalPaymentResponse.getJuspayPayment();

        if (globalPayments != null && globalPayments.length != 0) {
            globalPayment = globalPayments[0];

            if (vendorAcceptsPayment(cart.getVendor(), globalPayment)) {
                Appsee.pause();
                placeOrderWithGlobalPayment(globalPayment);
            }
        }
    }

    /**
     * Hides the coupon panel, clears the voucher from both cart and fragment, and recalculates;
     * the event is never read, so it can be called with null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VoucherRemovedEvent event) {

        toastWithButton.setVisibility(View.GONE);
        cart.setVoucher(null);
        selectedVoucher = null;
        recalculateCart();
    }

    /**
     * Needs a cart whose vendor id is non-zero; VouchersCallback only updates the voucher count
     * the adapter shows.
     */
    private void fetchVouchers() {

        if (cart != null) {
            int vendorId = cart.getVendor().id;

            if (vendorId != 0) {
                new VouchersRequest(vendorId, new VouchersCallback()).enqueue();
            }
        }
    }

    /**
     * An empty cart hides the footer, shadow, address and offer views; a non-empty one
     * recalculates when a cart is held.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CartStateEvent event) {

        if (event.isEmpty) {
            checkoutFooterGroup.setVisibility(View.GONE);
            activity.hideView(R.id.shadowTop);
            activity.hideView(R.id.changeAddress);
            activity.hideView(R.id.paymentOfferView);
        }
        else {

            if (cart != null) {
                recalculateCart();
            }
        }
    }

    /**
     * Recalculates with the wallet choice already stored on the activity.
     */
    public void recalculateCart() {

        calculateCart(activity.useWallet);
    }

    /**
     * Stores the wallet choice on the activity so retries and token refreshes reuse it. A missing
     * OAuth record or an empty access token first requests a token; OAuthCallback then calls
     * recalculateCart, which comes back here. With a token, footer and offer are hidden until the
     * response arrives, the request carries the voucher code when one is selected, and the wallet
     * balance is refreshed alongside.
     */
    public void calculateCart(boolean paymentTypeWallet) {

        activity.useWallet = paymentTypeWallet;

        showLoading(R.string.calculating_cart);
        OAuthData oAuthData = FoodpandaApplication.getAnalyticsHelper().getOAuthData();

        if (oAuthData != null) {
            if (TextUtils.isEmpty(oAuthData.getAccessToken())) {
                new TokenRequest(new OAuthCallback()).enqueue();
            }
            else {
                if (selectedVoucher != null && !TextUtils.isEmpty(selectedVoucher.getVoucher())) {
                    checkoutFooterGroup.setVisibility(View.GONE);
                    paymentOfferView.setVisibility(View.GONE);
                    new CalculateCartRequest(cart.buildCartRequestWithVoucher(paymentTypeWallet, selectedVoucher.getVoucher()),
                            new CartResponseCallback()).enqueue();
                    fetchWalletBalance();
                }
                else {
                    checkoutFooterGroup.setVisibility(View.GONE);
                    paymentOfferView.setVisibility(View.GONE);
                    new CalculateCartRequest(cart.buildCartRequest(paymentTypeWallet), new CartResponseCallback()).enqueue();
                    fetchWalletBalance();
                }
            }
        }
        else {
            new TokenRequest(new OAuthCallback()).enqueue();
        }
    }

    /**
     * Shows the progress overlay with the given message and hides the keyboard;
     * setNextButtonEnabled, also reached through updateNextButton, hides the overlay again.
     */
    private void showLoading(int resId) {

        showView(R.id.progress, fragmentView);
        setTextOnView(R.id.message, getResources().getString(resId), fragmentView);
        UiHelper.hideKeyboard(activity);
    }

    /**
     * Hides the progress overlay, sets the next button's enabled state and returns the button so
     * callers can change it further.
     */
    private View setNextButtonEnabled(boolean enabled) {

        activity.hideView(R.id.progress);
        AppCompatTextView nextButton = this.fragmentView.findViewById(R.id.nextButton);
        nextButton.setEnabled(enabled);
        return nextButton;
    }

    /**
     * Looks only at the first voucher of the current response, and requests its description only
     * when the code passes CommonUtils.isValidPhoneNumber or isValidPostalCode. It requires
     * cartResponse to be set.
     */
    private void fetchVoucherDescription() {

        if (cartResponse.voucher != null) {
            if (!cartResponse.voucher.isEmpty()) {
                Voucher voucher = cartResponse.voucher.get(0);

                if (voucher != null) {
                    if (CommonUtils.isValidPhoneNumber(voucher.code) || CommonUtils.isValidPostalCode(voucher.code)) {

                        showLoading(R.string.calculating_cart);
                        new VoucherDescriptionRequest(voucher.code, new VoucherDescriptionCallback()).enqueue();
                    }
                }
            }
        }
    }

    /**
     * Returns true for a null cart or an empty product list; otherwise it stops at the first
     * product whose available flag is false.
     */
    private boolean allProductsAvailable() {

        boolean available = true;

        if (cart != null) {
            ArrayList<LocalShoppingCartProduct> cartProducts = cart.getProducts();

            for (int index = 0, size = cartProducts.size(); index < size; index++) {
                if (!(available = cartProducts.get(index).getProduct().available)) {
                    break;
                }
            }
            return available;
        }
        return available;
    }

    /**
     * Enables first, which also hides progress, then disables both order buttons when a product is
     * unavailable or the cart is blocked. Otherwise the label follows state: a login prompt when
     * logged out, order-now without an address, place_order when the adapter's response has
     * payableAmount 0, and proceed_to_pay otherwise. With no response yet it starts a
     * recalculation. updateExpressPaymentMode may overwrite the label later.
     */
    public void updateNextButton() {

        boolean canOrder = allProductsAvailable();
        AppCompatTextView nextButton = (AppCompatTextView) setNextButtonEnabled(true);

        if (!canOrder || isCartBlocked) {
            nextButton.setEnabled(false);
            expressPayButton.setEnabled(false);
            return;
        }
        nextButton.setEnabled(true);
        expressPayButton.setEnabled(true);
        SessionManager analyticsHelper = FoodpandaApplication.getAnalyticsHelper();

        if (!analyticsHelper.isLoggedIn()) {
            nextButton.setText(R.string.login_to_continue);
            checkoutFooterGroup.setVisibility(View.VISIBLE);
        }
        else if (cart.getAddress() == null) {
            nextButton.setText(R.string.qm_order_now);
        }
        else {
            ShoppingCartResponse response = adapter.getCartResponse();

            if (response == null) {
                recalculateCart();
            }
            else {
                nextButton.setText(response.payableAmount == 0 ? R.string.place_order : R.string.proceed_to_pay);
            }
        }
    }

    /**
     * Inside CheckoutActivity it returns RESULT_OK and finishes. Under any other host it reopens
     * the cart vendor's product screen, passing the vendor through LargeDataExchanger, and
     * finishes the host as a HomeActivity.
     */
    @OnClick(R.id.backButtonFloat)
    void onItemClick(View view) {

        Intent intent;
        Context context = view.getContext();

        if (context instanceof CheckoutActivity) {
            CheckoutActivity activity = (CheckoutActivity) context;
            activity.setResult(Activity.RESULT_OK);
            activity.finish();

            activity.applyExitTransition();
        }
        else {
            ShoppingCart cart = FoodpandaApplication.getCart();
            intent = new Intent(context, VendorProductsActivity.class);
            intent.putExtra("screen", "Home Screen");
            LargeDataExchanger.getInstance().setFirstVendor(cart.getVendor());
            intent.putExtra("enterAnimation", R.anim.slide_right_enter);
            intent.putExtra("exitAnimation", R.anim.slide_right_exit);

            context.startActivity(intent);
            ((HomeActivity) context).finish();
        }
    }

    /**
     * Reads the ExpressPayment from the clicked view's tag, set by updateExpressPaymentMode, and
     * opens the picker with its id and the COD availability recorded by GlobalPaymentCallback; the
     * choice returns under 1011.
     */
    @OnClick({R.id.expressPayButton, R.id.paymentOfferView})
    public void onExpressPayButtonClick(View view) {
        ExpressPayment paymentModeTag;
        Intent intent;
        paymentModeTag = (ExpressPayment) view.getTag();
        intent = new Intent(activity, ExpressPaymentsActivity.class);
        intent.putExtra("enterAnimation", R.anim.no_anim);
        intent.putExtra("exitAnimation", R.anim.slide_down_exit);
        intent.putExtra("id", paymentModeTag.getPaymentId());
        intent.putExtra("cod", isCodAvailable);
        intent.putExtra("cod_payment_id", codPaymentId);

        startActivityForResult(intent, 1011);
        activity.overridePendingTransition(R.anim.slide_up_enter, R.anim.no_anim);
    }

    /**
     * Never reads its view, which lets verifyAddressAndProceed call it with null; the chosen
     * address returns under 1002.
     */
    @OnClick(R.id.addressView)
    void onChangeAddressClick(View view) {

        Vendor vendor = cart.getVendor();
        AnalyticsTracker.trackChangeAddressClicked(vendor.id, vendor.name, "Change-Select Address Panel", "user_account");

        Intent intent = new Intent(activity, SelectAddressActivity.class);
        intent.putExtra("enterAnimation", R.anim.no_anim);
        intent.putExtra("exitAnimation", R.anim.slide_down_exit);
        startActivityForResult(intent, 1002);
        activity.overridePendingTransition(R.anim.slide_up_enter, R.anim.no_anim);

        AnalyticsTracker2.trackScreen("Change-Select Address Panel", "user_account");
    }

    /**
     * Logged in with a usable response, a positive minimumOrderAmountDifference only shows the
     * toast; otherwise analytics run and verifyAddressAndProceed starts the order chain. A missing
     * or empty response restarts the flow with a toast. Logged out, the cart storage's
     * isEnableOlaSdk flag picks the login route: proceedToLoginFlow returns under 1009, and
     * LoginActivity under 1003.
     */
    @OnClick(R.id.nextButton)
    public void onNextClick(View view) {

        if (FoodpandaApplication.getAnalyticsHelper().isLoggedIn()) {
            if (cartResponse != null && cartResponse.vendorCart != null && !cartResponse.vendorCart.isEmpty()) {
                VendorCartResult vendorCartResult = cartResponse.vendorCart.get(0);

                if (vendorCartResult.minimumOrderAmountDifference > 0) {
                    showMinAmountToast(activity, vendorCartResult.minimumOrderAmountDifference);
                }
                else {
                    CommonUtils.trackCheckoutStep(cart, 2);
                    Vendor vendor = cart.getVendor();

                    if (vendor != null) {
                        AnalyticsTracker.trackShopCardEvent("restaurant_paynow", "Checkout-With Login Screen",
                                String.valueOf(vendor.id), vendor.name,
                                String.valueOf(vendor.minimumDeliveryTime), AnalyticsTracker2.params.get("shopListName"),
                                CommonUtils.getCurrentAreaCode(), CommonUtils.getCurrentCityName());
                        PushVoucher voucher = cart.getVoucher();


                        // The last argument is the value of the response's first voucher, or na
                        // when the response lists none.
                        AnalyticsTracker.trackQmShopEvent("custom_event_ee", "android.payment", "payment.clicked",
                                String.valueOf(vendor.id), String.valueOf(cart.getTotalPrice()), voucher != null ? voucher.getVoucher() : "na",
                                cartResponse.voucher != null && (cartResponse.voucher.size() > 0) ? cartResponse.voucher.get(0).value : "na");

                    }

                    verifyAddressAndProceed();
                }
            }
            else {
                resumeCheckoutFlow();
                FoodpandaApplication.showToast(R.string.something_went_wrong_recalculating);
            }
        }
        else {
            FabricLogger.trackLoginClicked();

            if (FoodpandaApplication.getCartStorage().isEnableOlaSdk()) {
                proceedToLoginFlow(SplitTreatments.getTreatment("login_communication"));
            }
            else {
                Intent intent = new Intent(activity, LoginActivity.class);
                intent.putExtra("screen", "restaurant_checkout");
                startActivityForResult(intent, 1003);
            }
        }
    }

    /**
     * VariationA passes the zone and area from AppState as the two login texts, and VariationB the
     * address line and postal code; off and any other treatment open OlaFpLoginActivity.
     */
    private void proceedToLoginFlow(String treatment) {

        String message1, message2;
        AppState appState = AppState.getInstance();

        switch (treatment) {
            case "VariationA":
                message1 = appState.getZone();
                message2 = appState.getArea();
                openOlaLogin(message1, message2);
                break;
            case "VariationB":
                message1 = appState.getAddressLine();
                message2 = appState.getPostalCode();
                openOlaLogin(message1, message2);
                break;
            case "off":
                openFpLogin();
                break;
            default:
                openFpLogin();
                break;
        }
    }

    /**
     * Both login activities use request code 1009, so onActivityResult handles them the same way.
     */
    private void openOlaLogin(String primaryText, String secondaryText) {

        Intent intent = new Intent(activity, NewOlaLoginActivity.class);
        intent.putExtra("primary_text_message", primaryText);
        intent.putExtra("secondary_text_message", secondaryText);
        intent.putExtra("screen", "restaurant_checkout:login_button");
        startActivityForResult(intent, 1009);
    }

    private void openFpLogin() {

        Intent intent = new Intent(activity, OlaFpLoginActivity.class);
        intent.putExtra("screen", "restaurant_checkout:login_button");
        startActivityForResult(intent, 1009);
    }

    /**
     * Requests payment methods for the vendor, the current area and city, the payable amount (0
     * before any response), the voucher code if any, and the chosen express payment id.
     * GlobalPaymentCallback records COD availability and the express payment from the answer.
     */
    private void fetchGlobalPayments() {

        int vendorId = cart.getVendor().id;
        CountryLocalData countryLocalData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        String areaId = countryLocalData.getArea().getId();
        int cityId = countryLocalData.getCity().getCityId();
        double cartValue = cart.getCartResponse() != null ? cart.getCartResponse().payableAmount : 0;

        showLoading(R.string.loading);
        PushVoucher voucher = cart.getVoucher();
        String voucherCode;
        voucherCode = voucher != null ? voucher.getVoucher() : null;
        new GlobalPaymentRequest(
                false,
                vendorId,
                areaId,
                cityId,
                cartValue,
                "SMALL",
                voucherCode,
                expressPaymentId,
                new GlobalPaymentCallback()).enqueue();
    }

    /**
     * Counts items by summing quantities in the first vendor result, so quantities 2 and 3 give 5,
     * and opens SelectPaymentActivity under 1006 with the wallet choice and totals. Without a
     * response holding vendor results, it restarts the flow and logs a failed placement.
     */
    private void openPaymentSelection(ShoppingCartResponse cartResponse) {

        int items = 0;
        ArrayList<VendorCartProductResult> cartProducts;
        Intent intent;

        if (cartResponse != null && cartResponse.vendorCart != null) {
            cartProducts = cartResponse.vendorCart.get(0).products;

            for (int index = 0, length = cartProducts.size(); index < length; index++) {
                items += cartProducts.get(index).quantity;
            }

            intent = new Intent(activity, SelectPaymentActivity.class);
            intent.putExtra("enterAnimation", R.anim.slide_right_enter);
            intent.putExtra("exitAnimation", R.anim.slide_right_exit);
            intent.putExtra("payment_type_wallet", activity.useWallet);
            intent.putExtra("payable_amount", cartResponse.payableAmount);
            intent.putExtra("total_value", cartResponse.totalValue);
            intent.putExtra("is_express_delivery_available", cartResponse.isExpressDeliveryAvailable);
            intent.putExtra("items", items);
            intent.putExtra("qmProduct", false);
            startActivityForResult(intent, 1006);
            activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
            FabricLogger.logPlaceOrder(cart, true, false, false, restaurantSource, getPaymentMode(), expressPayment,
                    cartResponse.voucherTotal);
            SplitTreatments.trackValue("cart_sent_for_payment", cartResponse.payableAmount);
        }
        else {
            resumeCheckoutFlow();
            FoodpandaApplication.showToast(R.string.something_went_wrong_recalculating);
            FabricLogger
                    .logPlaceOrder(cart, false, false, false, restaurantSource, getPaymentMode(), expressPayment,
                            cartResponse != null ? cartResponse.voucherTotal : 0);
        }
    }

    /**
     * Places the order with wallet use on and a payable amount of 0; CheckoutOrderCallback opens
     * tracking only when the server also reports a zero total.
     */
    private void placeZeroAmountOrder(ShoppingCartResponse cartResponse) {

        new OrderRequest(
                cart.buildOrderRequest(true, 0D, cartResponse.totalValue, cartResponse.isExpressDeliveryAvailable, null, false),
                new CheckoutOrderCallback()).enqueue();
    }

    /**
     * No mobile number leads to PhoneNumberActivity and an unconfirmed one to OtpActivity, both
     * under 1007; a confirmed number moves on to the health and configuration check.
     */
    private void handleVerification(VerificationInfo verificationInfo) {

        Intent intent;

        if (TextUtils.isEmpty(verificationInfo.getMobileNumber())) {
            intent = new Intent(activity, PhoneNumberActivity.class);
            intent.putExtra("enterAnimation", R.anim.slide_right_enter);
            intent.putExtra("exitAnimation", R.anim.slide_right_exit);
            startActivityForResult(intent, 1007);
            activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        }
        else if (!verificationInfo.isMobileConfirmed()) {
            intent = new Intent(activity, OtpActivity.class);
            intent.putExtra("enterAnimation", R.anim.slide_right_enter);
            intent.putExtra("exitAnimation", R.anim.slide_right_exit);
            startActivityForResult(intent, 1007);
            activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        }
        else {
            fetchHealthConfiguration();
        }
    }

    /**
     * Sends the current time in milliseconds; ConfigurationCallback decides between the blocker
     * and payment.
     */
    private void fetchHealthConfiguration() {

        new HealthCheckAndGlobalConfigRequest(System.currentTimeMillis(), new ConfigurationCallback()).enqueue();
    }

    /**
     * Sets the cart's payment type from the shown express payment when one is selected, and from
     * the given global payment otherwise. A COD express payment goes to the order request as null.
     * OrderResponseCallback then opens the matching payment step. Without an adapter response the
     * flow restarts with a toast.
     */
    private void placeOrderWithGlobalPayment(GlobalPayment payment) {

        ShoppingCartResponse cartResponse;
        PaymentType paymentType;
        ExpressPayment tempExpressPayment;
        cartResponse = adapter.getCartResponse();

        if (cartResponse != null) {

            if (expressPaymentSelected) {

                paymentType = new PaymentType(expressPayment.getPaymentTypeId(), expressPayment.getPaymentName(), true);
            }
            else {
                paymentType = new PaymentType(payment.getPaymentId(), payment.getPaymentName(), true);
            }
            cart.setPaymentType(paymentType);
            tempExpressPayment = expressPayment != null && expressPayment.getPaymentType().equalsIgnoreCase("cod") ? null : expressPayment;

            showLoading(R.string.loading);
            new OrderRequest(
                    cart.buildOrderRequest(
                            activity.useWallet,
                            cartResponse.payableAmount,
                            cartResponse.totalValue,
                            cartResponse.isExpressDeliveryAvailable,
                            tempExpressPayment,
                            awaitingPaymentResult),
                    new OrderResponseCallback()).enqueue();
        }
        else {
            resumeCheckoutFlow();
            FoodpandaApplication.showToast(R.string.something_went_wrong_recalculating);
        }
    }

    /**
     * A payable amount of 0 with the wallet on needs no gateway and goes to placeZeroAmountOrder.
     * Otherwise the first Juspay payment is used when the vendor accepts its id, and with the
     * wallet on it must also be enabled for wallet. Every other case opens payment selection.
     * Appsee recording is paused first. It expects the adapter response and globalPaymentResponse
     * to be set.
     */
    private void proceedWithPayment() {

        ShoppingCartResponse cartResponse;
        cartResponse = adapter.getCartResponse();

        if (cartResponse.payableAmount == 0D && activity.useWallet) {
            placeZeroAmountOrder(cartResponse);
        }
        else {
            Appsee.pause();
            GlobalPayment[] globalPayments = globalPaymentResponse.getJuspayPayment();

            if (globalPayments != null && globalPayments.length != 0) {
                GlobalPayment globalPayment = globalPayments[0];

                if (vendorAcceptsPayment(cart.getVendor(), globalPayment)) {
                    if (activity.useWallet) {
                        if (globalPayment.isEnabledForWallet()) {
                            placeOrderWithGlobalPayment(globalPayment);
                        }
                        else {
                            openPaymentSelection(cartResponse);
                        }
                    }
                    else {
                        placeOrderWithGlobalPayment(globalPayment);
                    }
                    return;
                }
            }
            openPaymentSelection(cartResponse);
        }
    }

    /**
     * Opens BlockerActivity with the scenario's title, subtitle and message, and logs a failed
     * placement.
     */
    private void showBlocker(String title, String subtitle, String message) {

        Bundle bundle;
        bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("subtitle", subtitle);
        bundle.putString("message", message);
        launchActivity(BlockerActivity.class, bundle, true);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        FabricLogger.logPlaceOrder(cart, false, false, false, restaurantSource, getPaymentMode(), expressPayment, cartResponse.voucherTotal);
    }

    /**
     * With no address, it logs a failed placement and opens address selection. An in-area address
     * missing a coordinate takes the area's coordinates through updatePreOrderAddress when the
     * area has both, or is sent to the map screen when the area has neither. An area with only one
     * zero coordinate matches neither case and goes straight to verification, as every other
     * address does.
     */
    private void verifyAddressAndProceed() {

        Address customerAddress;
        String addressArea, areaName;
        double addressLatitude, addressLongitude, areaLatitude, areaLongitude;

        customerAddress = cart.getAddress();

        if (customerAddress != null) {
            Area area = FoodpandaApplication.getAnalyticsHelper().getCountryData().getArea();
            areaLatitude = area.getLatitude();
            areaLongitude = area.getLongitude();
            areaName = area.getId();
            addressArea = customerAddress.getAreaId();
            addressLatitude = customerAddress.getLatitude();
            addressLongitude = customerAddress.getLongitude();

            if (!TextUtils.isEmpty(addressArea) && addressArea.equalsIgnoreCase(areaName)
                    && (addressLatitude == 0 || addressLongitude == 0) && areaLatitude != 0 && areaLongitude != 0) {
                updatePreOrderAddress(customerAddress, areaLatitude, areaLongitude);
            }
            else if (!TextUtils.isEmpty(addressArea) && addressArea.equalsIgnoreCase(areaName)
                    && (addressLatitude == 0 || addressLongitude == 0)
                    && areaLatitude == 0 && areaLongitude == 0) {
                String addressLocality = customerAddress.getFormattedCustomerAddress();
                String cityName = customerAddress.getCity();
                // Started with startActivity rather than for a result, so onActivityResult
                // receives nothing from this screen.
                Intent intent = new Intent(activity, LocateOnMapLoaderActivity.class);
                intent.putExtra("can_change_area", false);
                intent.putExtra("coming_on_map_from", 3);
                intent.putExtra("user_lat", addressLatitude);
                intent.putExtra("user_lon", addressLongitude);
                intent.putExtra("locality", addressLocality == null ? "" : addressLocality);
                intent.putExtra("city_name", cityName == null ? "" : cityName);
                intent.putExtra("area_id", addressArea);
                intent.putExtra("area_name", addressLocality);

                intent.putExtra("customer_address", customerAddress);
                startActivity(intent);
            }
            else {
                showLoading(R.string.loading);
                new CustomerVerificationRequest(new VerificationCallback()).enqueue();
            }
        }
        else {
            FabricLogger
                    .logPlaceOrder(cart, false, false, true, restaurantSource, getPaymentMode(), expressPayment, cartResponse.voucherTotal);
            onChangeAddressClick(null);
        }
    }

    /**
     * PreOrderAddressCallback continues to verification whether the update succeeds or fails.
     */
    private void updatePreOrderAddress(Address customerAddress, double areaLatitude, double areaLongitude) {

        showLoading(R.string.loading);
        new PreOrderAddressUpdateRequest(customerAddress.getId(), areaLatitude, areaLongitude, new PreOrderAddressCallback()).enqueue();
    }

    /**
     * Replaces the activity's intent and sets new_address, or else updated_address, as the cart
     * address; the list is redrawn in every case.
     */
    public void handleNewIntent(Intent intent) {

        activity.setIntent(intent);
        if (intent != null && intent.hasExtra("new_address")) {
            Address address = intent.getParcelableExtra("new_address");
            cart.setAddress(address);
        }
        else if (intent != null && intent.hasExtra("updated_address")) {
            Address address = intent.getParcelableExtra("updated_address");
            cart.setAddress(address);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Without an address, it hides change-address and shows the delivery minutes (plain delivery
     * text for 0 minutes) with the current area code or an empty string. With an address, it shows
     * the formatted address and picks icon and delivery line by title: home, work, other titled
     * addresses with the title or the formatted customer address when the title is empty, and
     * untitled ones with the location icon.
     */
    private void updateAddressDisplay() {

        Address address;
        String addressTitle;
        Vendor vendor = cart.getVendor();
        address = cart.getAddress();
        // Appsee excludes the address view from its recordings.
        Appsee.markViewAsSensitive(fragmentView.findViewById(R.id.address));

        if (address == null) {
            hideView(R.id.changeAddress, fragmentView);
            String areaClosedVendorsCode;
            setTextOnView(
                    R.id.deliveryTime,
                    vendor.minimumDeliveryTime != 0 ? getString(R.string.delivery_in_mins, vendor.minimumDeliveryTime) : getString(R.string.delivery),
                    fragmentView);
            areaClosedVendorsCode = CommonUtils.getCurrentAreaCode();
            if (TextUtils.isEmpty(areaClosedVendorsCode)) {
                areaClosedVendorsCode = "";
            }
            setTextOnView(R.id.address, areaClosedVendorsCode, fragmentView);
            setImageOnView(R.id.addressImage, R.drawable.drawable_ic_location_bounded, fragmentView);
        }
        else {
            showView(R.id.changeAddress, fragmentView);
            setTextOnView(R.id.address, address.getFormattedAddress(), fragmentView);

            if (address.hasTitle()) {
                if (address.isHome()) {
                    setImageOnView(R.id.addressImage, R.drawable.drawable_ic_home_bounded, fragmentView);
                    setTextOnView(
                            R.id.deliveryTime,
                            getString(R.string.deliver_to_home_in, vendor.minimumDeliveryTime),
                            fragmentView);
                }
                else if (address.isWork()) {
                    setImageOnView(R.id.addressImage, R.drawable.drawable_ic_ofc_bounded, fragmentView);
                    setTextOnView(
                            R.id.deliveryTime,
                            getString(R.string.deliver_to_work_in, vendor.minimumDeliveryTime),
                            fragmentView);
                }
                else {
                    setImageOnView(R.id.addressImage, R.drawable.drawable_ic_love_bounded, fragmentView);
                    addressTitle = address.getTitle();

                    if (!TextUtils.isEmpty(addressTitle)) {
                        setTextOnView(
                                R.id.deliveryTime,
                                getString(R.string.deliver_to_in, addressTitle, vendor.minimumDeliveryTime),
                                fragmentView);
                    }
                    else {
                        setTextOnView(
                                R.id.deliveryTime,
                                getString(R.string.deliver_to_in, address.getFormattedCustomerAddress(), vendor.minimumDeliveryTime),
                                fragmentView);
                    }
                }
            }
            else {
                setImageOnView(R.id.addressImage, R.drawable.drawable_ic_location_bounded, fragmentView);
                setTextOnView(
                        R.id.deliveryTime,
                        getString(R.string.deliver_to_address_in, vendor.minimumDeliveryTime),
                        fragmentView);
            }
        }
    }

    /**
     * Loads the URL through Glide as a PictureDrawable, with ImageTransformation as the request
     * listener.
     */
    private void loadExpressLogo(String svgUrl, ImageView imageView) {

        GlideHelper.getRequestManager(this).as(PictureDrawable.class)
                .listener(new ImageTransformation()).load(Uri.parse(svgUrl)).into(imageView);
    }

    /**
     * Returns after logging when given null. Otherwise it shows footer and offer and sets the next
     * label: create-address without an address, place order for COD, the payment's CTA otherwise.
     * It shows cash, or the payment's logo, balance and name, and colours a low balance when a
     * cart response exists. It shows the offer description when present, and stores the payment in
     * the field and in the button tag that onExpressPayButtonClick reads.
     */
    private void updateExpressPaymentMode(ExpressPayment expressPayment) {

        AppCompatTextView nextButton;
        PaymentOfferDetails paymentOfferDetails;
        String offerName;

        if (expressPayment == null) {
            Log.e("CheckoutFragment", "updateExpressPaymentMode.. ExpressPayment is null. Returning");
            return;
        }
        checkoutFooterGroup.setVisibility(View.VISIBLE);
        paymentOfferView.setVisibility(View.VISIBLE);
        nextButton = fragmentView.findViewById(R.id.nextButton);

        if (cart.getAddress() == null) {
            nextButton.setText(R.string.create_new_address);
        }
        else if ("cod".equalsIgnoreCase(expressPayment.getPaymentType())) {
            nextButton.setText(R.string.place_order);
        }
        else {
            nextButton.setText(expressPayment.getCtaText());
        }

        if (expressPayment != null) {

            if (activity != null) {
                if ("cod".equalsIgnoreCase(expressPayment.getPaymentType())) {
                    expressLogo.setImageResource(R.drawable.drawable_ic_cash);
                    expressBalance.setText(R.string.pay_on_delivery);
                    expressName.setText("Cash");
                    nextButton.setText(R.string.place_order);
                }
                else {
                    // getPaymentType is passed as the logo URL.
                    loadExpressLogo(expressPayment.getPaymentType(), expressLogo);
                    Appsee.markViewAsSensitive(expressBalance);
                    expressBalance.setText(CommonUtils.formatPrice(expressPayment.getCurrentBalance()));
                    expressName.setText(expressPayment.getPaymentName());

                    if (cart.getAddress() == null) {
                        nextButton.setText(R.string.create_new_address);
                    }
                    else {
                        nextButton.setText(expressPayment.getCtaText());
                    }
                }
            }
            // Low-balance styling needs a cart response; without one the normal colour is used and
            // the indicator hidden.
            if (cartResponse != null && expressPayment.isLowBalance()) {
                expressBalance.setTextColor(ContextCompat.getColor(activity, R.color.orange_background));
                lowBalanceIndicator.setVisibility(View.VISIBLE);
            }
            else {
                expressBalance.setTextColor(ContextCompat.getColor(activity, R.color.ola_back));
                lowBalanceIndicator.setVisibility(View.GONE);
            }

            paymentOfferDetails = expressPayment.getOfferDetails();

            if (paymentOfferDetails != null) {
                offerName = paymentOfferDetails.getDescription();
                if (!TextUtils.isEmpty(offerName)) {
                    offerView.setText(offerName);
                    // The offer panel shares the click handler with the express button, so it gets
                    // the payment as its tag too.
                    paymentOfferView.setTag(expressPayment);
                    paymentOfferView.setVisibility(View.VISIBLE);
                    bottomPartDivider.setVisibility(View.GONE);
                }
                else {
                    paymentOfferView.setVisibility(View.GONE);
                    bottomPartDivider.setVisibility(View.VISIBLE);
                }
            }
            else {
                paymentOfferView.setVisibility(View.GONE);
                bottomPartDivider.setVisibility(View.VISIBLE);
            }
            expressPaymentSelected = true;
            this.expressPayment = expressPayment;
            expressPayButton.setTag(expressPayment);
            expressPayButton.setVisibility(View.VISIBLE);
        }
        else {
            expressPaymentSelected = false;
            awaitingPaymentResult = false;
            this.expressPayment = null;
            expressPayButton.setVisibility(View.GONE);

        }
    }

    /**
     * Applies the field cartResponse to adapter and cart without a network calculation, following
     * the same steps CartResponseCallback.onSuccess takes for a fresh response. Addresses are
     * fetched only when required, logged in and none is set; otherwise the list, next button and
     * voucher description are refreshed. Payment methods reload for logged-in users.
     */
    private void applyVoucherAndRefresh() {

        ArrayList<VendorCartResult> vendorCartResults;
        double voucherValue;
        boolean deliveryFree;
        deliveryFree = false;
        voucherValue = 0;

        adapter.setCartResponse(cartResponse);
        if (expressPayment != null) {
            LargeDataExchanger.getInstance().setExpressPayment(expressPayment);
        }
        cart.setCartResponse(cartResponse);

        if (selectedVoucher != null) {
            cart.setVoucher(selectedVoucher);

            if (cartResponse != null) {
                voucherValue = cartResponse.voucherTotal + cartResponse.discountTotal;
                deliveryFree = cartResponse.deliveryFee <= 0;
            }
            FabricLogger.logVoucherApplied(cart, true, null, null, expressPayment, voucherValue, deliveryFree, walletCredits,
                    cartResponse != null ? cartResponse.voucherTotal : 0);
            // The voucher now lives on the cart, so the pending selection is dropped.
            selectedVoucher = null;
        }

        if (cartResponse != null) {
            vendorCartResults = cartResponse.vendorCart;

            if (cart != null && vendorCartResults != null && vendorCartResults.size() > 0) {
                ArrayList<LocalShoppingCartProduct> localShoppingCartProducts = cart.getProducts();

                if (localShoppingCartProducts != null) {
                    updateProductAvailability(localShoppingCartProducts, vendorCartResults);
                }
            }
            VendorCartResult vendorCartResult = cartResponse.vendorCart.get(0);

            // Shown at most once per fragment, because the flag is cleared after the first
            // response whatever the amount.
            if (shouldShowMinAmountToast && vendorCartResult.minimumOrderAmountDifference > 0) {
                showMinAmountToast(activity, vendorCartResult.minimumOrderAmountDifference);
            }
            shouldShowMinAmountToast = false;
        }

        if (cart.isAddressRequired() && FoodpandaApplication.getAnalyticsHelper().isLoggedIn() && cart.getAddress() == null) {
            new GetCustomerAllAddressesRequest(cart.getVendor().id, new AddressesCallback()).enqueue();
        }
        else {
            adapter.setWalletBalance(activity.walletBalance);
            adapter.notifyDataSetChanged();
            updateNextButton();
            fetchVoucherDescription();
        }

        if (FoodpandaApplication.getAnalyticsHelper().isLoggedIn()) {
            fetchGlobalPayments();
        }
    }

    /**
     * Shows a generic error and re-enables the next button, which also hides the progress overlay.
     */
    private void showPaymentError() {

        showError(new VolleyError(), getResources().getString(R.string.something_went_wrong), logTag);
        setNextButtonEnabled(true);
    }

    /**
     * Builds the Juspay launch bundle from the static checkoutResponse. Session token, merchant
     * id, order id and amount come from the hosted redirect parameters, and the pg params are
     * copied by type. Customer details and the item count are added. The result returns under
     * 1005.
     */
    private void startJuspayPayment() {

        Vendor vendor;
        Object value;
        HashMap<String, String> payload;
        HashMap<String, Object> udf;
        payload = checkoutResponse.hostedPaymentPageRedirect.getParameters();
        udf = checkoutResponse.hostedPaymentPageRedirect.getPgParams();
        Bundle bundle = new Bundle();
        UserData analyticsHelper = FoodpandaApplication.getAnalyticsHelper().getCustomerData();

        if (analyticsHelper != null) {
            bundle.putString("customer_email", analyticsHelper.getEmail());
            bundle.putString("customer_phone_number", analyticsHelper.getMobileNumber());
            bundle.putString("customer_id", analyticsHelper.code);
        }
        ShoppingCartResponse response = adapter.getCartResponse();

        // Item count is the sum of quantities in the first vendor result, sent as a string.
        if (response != null && response.vendorCart != null) {
            ArrayList<VendorCartProductResult> cartProducts = response.vendorCart.get(0).products;
            int items = 0;

            for (int index = 0, length = cartProducts.size(); index < length; index++) {
                items += cartProducts.get(index).quantity;
            }
            bundle.putString("udf_itemCount", Integer.toString(items));
        }
        vendor = cart.getVendor();

        if (payload != null) {
            bundle.putString("sessionToken", payload.get("token"));
            bundle.putString("merchant_id", payload.get("key"));
            bundle.putString("order_id", payload.get("order_id"));
            bundle.putString("amount", payload.get("amount"));
            bundle.putString("client_id", "mealhub_android");
        }

        // String, List, Boolean and Double values are copied, values of other types are skipped,
        // and an exception while copying is reported to Crashlytics without stopping the launch.
        if (udf != null) {

            try {
                for (Map.Entry<String, Object> entry : udf.entrySet()) {
                    value = entry.getValue();

                    if (value instanceof String) {
                        bundle.putString(entry.getKey(), entry.getValue().toString());
                    }
                    else if (value instanceof List) {
                        bundle.putCharSequenceArrayList(entry.getKey(), (ArrayList) entry.getValue());
                    }
                    else if (value instanceof Boolean) {
                        bundle.putBoolean(entry.getKey(), (Boolean) entry.getValue());
                    }
                    else if (value instanceof Double) {
                        bundle.putDouble(entry.getKey(), (Double) entry.getValue());
                    }
                }
            }
            catch (Exception e) {
                Crashlytics.logException(e);
            }
        }

        // With a server voucher, udf_cashDisabled follows the cart voucher's isCodDisabled, or
        // true when the cart holds none; without one it follows hasNoPaymentOptions. Redeemed
        // credits above 0 force true. Example: no voucher, a vendor with COD and 0 credits give
        // false.
        if (cartResponse.voucher != null && !cartResponse.voucher.isEmpty()) {
            Voucher voucher = cartResponse.voucher.get(0);
            bundle.putBoolean("offerApplied", true);
            bundle.putString("offerCode", voucher.code);
            PushVoucher pushVoucher = cart.getVoucher();
            bundle.putString("udf_cashDisabled", pushVoucher != null ? String.valueOf(pushVoucher.isCodDisabled()) : Boolean.TRUE.toString());
        }
        else {
            bundle.putBoolean("offerApplied", false);
            bundle.putString("udf_cashDisabled", Boolean.toString(hasNoPaymentOptions(vendor)));
        }

        if (cartResponse.creditsRedeemed > 0) {
            bundle.putString("udf_cashDisabled", Boolean.TRUE.toString());
        }
        bundle.putString("service", "in.hyper.pay");
        bundle.putString("customer_id", analyticsHelper.code);
        // The environment is fixed to live, so the bundle always carries prod.
        String juspayEnvironment = "live";
        bundle.putString("environment", "live".equalsIgnoreCase(juspayEnvironment) ? "prod" : "sandbox");
        Intent intent;
        intent = new Intent(activity, PaymentActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1005);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        setNextButtonEnabled(true);
        FabricLogger.logPlaceOrder(cart, true, true, false, restaurantSource, getPaymentMode(), expressPayment, cartResponse.voucherTotal);
        AnalyticsTracker.trackTransactionClicked(vendor.id, vendor.name, "juspay", false, false, cart.getTotalPrice(),
                "Checkout-With Login Screen", "checkout");
        SplitTreatments.trackValue("cart_sent_for_payment", cartResponse != null ? cartResponse.payableAmount : 0);
    }

    /**
     * Used when no gateway step is needed, for a COD express payment or a redirect already marked
     * paid: it opens tracking with the new order code, logs, sends purchase analytics and clears
     * the cart last.
     */
    private void completeAlreadyPaidOrder() {

        navigateToOrderTracking(activity, cart, checkoutResponse.code);
        setNextButtonEnabled(true);
        FabricLogger.logPlaceOrder(cart, true, true, false, restaurantSource, getPaymentMode(), expressPayment, cartResponse.voucherTotal);
        AnalyticsTracker
                .trackTransactionClicked(cart.getVendor().id, cart.getVendor().name, "juspay", false, false, cart.getTotalPrice(),
                        "Checkout-With Login Screen", "checkout");
        trackPurchaseAnalytics(cart);
        FoodpandaApplication.clearCart();
        SplitTreatments.trackValue("cart_sent_for_payment", cartResponse != null ? cartResponse.payableAmount : 0);
    }

    /**
     * Opens the in-app PaymentActivity under 1006. A total of 0 or less, an empty order code or an
     * empty external payment URL shows an error instead. A hosted redirect adds its method and,
     * when it has parameters, the txnid and the parameters as a query string, and its URL replaces
     * the external one.
     */
    private void startPaymentActivity() {

        PaymentType paymentType;
        Intent intent = new Intent(activity, com.bravalia.foodpanda.android.checkout.activities.PaymentActivity.class);

        if (checkoutResponse.payableTotal <= 0 || TextUtils.isEmpty(checkoutResponse.code)
                || TextUtils.isEmpty(checkoutResponse.externalPaymentUrl)) {
            activity.showError(null, R.string.something_went_wrong, logTag);
        }
        else {
            intent.putExtra("amount", Double.toString(checkoutResponse.payableTotal));
            intent.putExtra("order_id", checkoutResponse.code);
            intent.putExtra("url", checkoutResponse.externalPaymentUrl);
            intent.putExtra("merchant_id", "mealhub");
            intent.putExtra("client_id", "mealhub_android");
            intent.putExtra("service", "in.juspay.godel");
            paymentType = cart.getPaymentType();

            if (paymentType != null) {
                intent.putExtra("is_jus_pay", paymentType.usingJuspay);
            }

            if (checkoutResponse.hostedPaymentPageRedirect != null) {
                intent.putExtra("payment_method", checkoutResponse.hostedPaymentPageRedirect.getMethod());

                HashMap<String, String> postData = checkoutResponse.hostedPaymentPageRedirect.getParameters();

                if (postData != null && !postData.isEmpty()) {
                    intent.putExtra("transaction_id", postData.get("txnid"));
                    intent.putExtra("postData", NetworkUtils.toQueryString(postData));
                }
                intent.putExtra("url", checkoutResponse.hostedPaymentPageRedirect.getUrl());
            }
            intent.putExtra("enterAnimation", R.anim.slide_right_enter);
            intent.putExtra("exitAnimation", R.anim.slide_right_exit);
            startActivityForResult(intent, 1006);
            activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
            FabricLogger.logPlaceOrder(cart, false, true, false, restaurantSource, getPaymentMode(), expressPayment,
                    cartResponse.voucherTotal);
        }
    }

    @Override
    public void onRetry() {

        if (listener != null) {
            listener.onCheckoutComplete();
        }
    }

    /**
     * True only when the loaded payment response lists at least one express method.
     */
    private boolean hasExpressPayments() {

        ExpressPayment[] expressPayments;
        ExpressPaymentDetails expressPaymentDetails;
        if (globalPaymentResponse != null) {
            expressPaymentDetails = globalPaymentResponse.getExpressPaymentDetails();

            if (expressPaymentDetails != null) {
                expressPayments = expressPaymentDetails.getPaymentMethods();

                if (expressPayments != null && expressPayments.length > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns 0 without an express payment, 1 with one, and 2 when an express payment also awaits
     * a gateway result; the value goes to FabricLogger.logPlaceOrder.
     */
    private int getPaymentMode() {

        if (expressPaymentSelected && awaitingPaymentResult) {
            return 2;
        }
        else if (expressPaymentSelected) {
            return 1;
        }
        return 0;
    }

    /**
     * Logs the checkout view with savings of voucherTotal plus discountTotal (30 and 20 give 50)
     * and free delivery when the fee is 0 or less; both stay 0 and false without a response.
     */
    private void trackCheckoutView() {

        ArrayList<Address> addresses;
        double cartValue, cartDiscount;
        boolean freeDelivery;
        int addressCount;
        freeDelivery = false;
        cartValue = 0;

        addresses = cart.getAddresses();
        addressCount = addresses != null ? addresses.size() : 0;

        if (cartResponse != null) {
            cartDiscount = cartResponse.voucherTotal;
            cartValue = cartDiscount + cartResponse.discountTotal;
            freeDelivery = cartResponse.deliveryFee <= 0;
        }
        FabricLogger.logCheckoutViewed(source, "restaurant_page:checkout_button", cart, null, restaurantSource, addressCount != 0,
                hasExpressPayments(), expressPayment, cartValue, freeDelivery, walletCredits);
    }

    /**
     * An ApiOAuthFailedException clears the stored OAuth data, so the repeated calculateCart
     * requests a fresh token; other errors disable ordering and offer a retry. Success simply
     * recalculates.
     */
    private class OAuthCallback implements ResponseCallback<OAuthData> {

        @Override
        public void onError(VolleyError volleyError) {

            if (isAdded() && !isDetached()) {
                if (volleyError instanceof ApiError
                        && "ApiOAuthFailedException".equalsIgnoreCase(((ApiError) volleyError).getExceptionType())) {
                    FoodpandaApplication.getAnalyticsHelper().setOAuthData(null);
                    recalculateCart();
                }
                else {
                    setNextButtonEnabled(false);
                    activity.showRetryError(volleyError, getString(R.string.no_internet_connection),
                            getString(R.string.retry), new RetryClickListener());
                }
            }
        }

        @Override
        public void onSuccess(OAuthData authData) {

            if (isAdded() && !isDetached()) {
                recalculateCart();
            }
        }
    }

    /**
     * Receives every cart calculation started by calculateCart.
     */
    private class CartResponseCallback implements ResponseCallback<ShoppingCartResponse> {

        @Override
        public void onError(VolleyError volleyError) {

            if (isAdded() && !isDetached()) {
                String description;
                double cartValue;
                boolean freeDelivery;

                if (volleyError instanceof ApiError) {
                    ApiError apiError = (ApiError) volleyError;
                    String exceptionName = apiError.getExceptionType();

                    // Errors whose exception type starts with ApiVoucher only reject the voucher:
                    // the failure is tracked and logged, the voucher is cleared from fragment and
                    // cart, the error is shown, and the cart is recalculated without it.
                    if (!TextUtils.isEmpty(exceptionName) && exceptionName.startsWith("ApiVoucher")) {
                        description = volleyError.getMessage();

                        if (selectedVoucher != null) {
                            String voucherCode = selectedVoucher.getVoucher();
                            voucherCode = TextUtils.isEmpty(voucherCode) ? "na" : voucherCode;
                            AnalyticsTracker.trackOrderCouponFailed(cart.getVendor().id, cart.getTotalPrice(), voucherCode, description);
                            AnalyticsTracker2.trackCustomEvent("ApiVoucher", description, voucherCode);
                        }

                        if (TextUtils.isEmpty(description)) {
                            description = getString(R.string.invalid_voucher);
                        }
                        cartValue = 0;
                        freeDelivery = false;

                        if (CheckoutFragment.this.cartResponse != null) {
                            cartValue = CheckoutFragment.this.cartResponse.voucherTotal + CheckoutFragment.this.cartResponse.discountTotal;
                            freeDelivery = CheckoutFragment.this.cartResponse.deliveryFee <= 0;
                        }
                        FabricLogger.logVoucherApplied(cart, false, description, null, expressPayment, cartValue, freeDelivery,
                                walletCredits, CheckoutFragment.this.cartResponse != null
                                        ? CheckoutFragment.this.cartResponse.voucherTotal : 0);
                        selectedVoucher = null;
                        cart.setVoucher(null);
                        description = showError(volleyError, description, logTag);
                        setNextButtonEnabled(true);
                        recalculateCart();

                        // cartResponse here is the fragment field, so the checkout-view log is
                        // sent only when no earlier calculation has succeeded.
                        if (cartResponse == null) {
                            ArrayList<Address> addresses = CheckoutFragment.this.cart.getAddresses();
                            int addressCount = addresses != null ? addresses.size() : 0;
                            FabricLogger.logCheckoutViewed(source, "restaurant_page:checkout_button", cart, description, restaurantSource,
                                    addressCount != 0, hasExpressPayments(), expressPayment, 0, false, walletCredits);
                        }
                        return;
                    }
                }
                // Any other error disables ordering and offers a retry that recalculates.
                setNextButtonEnabled(false);
                description = activity.showRetryError(volleyError, getString(R.string.no_internet_connection),
                        getString(R.string.retry), new RetryClickListener());

                if (cartResponse == null) {
                    ArrayList<Address> addresses = CheckoutFragment.this.cart.getAddresses();
                    int addressCount = addresses != null ? addresses.size() : 0;
                    FabricLogger.logCheckoutViewed(source, "restaurant_page:checkout_button", cart, description, restaurantSource,
                            addressCount != 0, hasExpressPayments(), expressPayment, 0, false, walletCredits);
                }
            }
        }

        /**
         * The parameter shadows the field of the same name, so the field is reached through
         * CheckoutFragment.this.
         */
        @Override
        public void onSuccess(ShoppingCartResponse cartResponse) {

            if (isAdded() && !isDetached()) {
                ArrayList<VendorCartResult> vendorCartResults;
                double voucherValue;
                boolean deliveryFree;
                deliveryFree = false;
                voucherValue = 0;

                adapter.setCartResponse(cartResponse);
                if (expressPayment != null) {
                    LargeDataExchanger.getInstance().setExpressPayment(expressPayment);
                }
                cart.setCartResponse(cartResponse);

                if (selectedVoucher != null) {
                    cart.setVoucher(selectedVoucher);

                    // The field still holds the previous response here, so the logged voucher
                    // totals come from that response.
                    if (CheckoutFragment.this.cartResponse != null) {
                        voucherValue = CheckoutFragment.this.cartResponse.voucherTotal + CheckoutFragment.this.cartResponse.discountTotal;
                        deliveryFree = CheckoutFragment.this.cartResponse.deliveryFee <= 0;
                    }
                    FabricLogger
                            .logVoucherApplied(cart, true, null, null, expressPayment, voucherValue, deliveryFree, walletCredits,
                                    CheckoutFragment.this.cartResponse != null ? CheckoutFragment.this.cartResponse.voucherTotal : 0);
                    selectedVoucher = null;
                }
                // The field is replaced only after the voucher log above.
                CheckoutFragment.this.cartResponse = cartResponse;

                if (cartResponse != null) {
                    vendorCartResults = cartResponse.vendorCart;

                    if (cart != null && vendorCartResults != null && vendorCartResults.size() > 0) {
                        ArrayList<LocalShoppingCartProduct> localShoppingCartProducts = cart.getProducts();

                        if (localShoppingCartProducts != null) {
                            updateProductAvailability(localShoppingCartProducts, vendorCartResults);
                        }
                    }
                    VendorCartResult vendorCartResult = cartResponse.vendorCart.get(0);

                    if (shouldShowMinAmountToast && vendorCartResult.minimumOrderAmountDifference > 0) {
                        showMinAmountToast(activity, vendorCartResult.minimumOrderAmountDifference);
                    }
                    shouldShowMinAmountToast = false;
                }
                // Unlike applyVoucherAndRefresh, addresses are reloaded whenever one is required
                // and the user is logged in, even if one is already set; AddressesCallback then
                // finishes the redraw.
                if (cart.isAddressRequired() && FoodpandaApplication.getAnalyticsHelper().isLoggedIn()) {
                    new GetCustomerAllAddressesRequest(cart.getVendor().id, new AddressesCallback()).enqueue();
                }
                else {
                    adapter.setWalletBalance(activity.walletBalance);
                    adapter.notifyDataSetChanged();
                    updateNextButton();
                    fetchVoucherDescription();
                }

                if (FoodpandaApplication.getAnalyticsHelper().isLoggedIn()) {
                    fetchGlobalPayments();
                }
            }
        }
    }

    private class AddressesCallback implements ResponseCallback<ArrayList<Address>> {

        @Override
        public void onError(VolleyError volleyError) {

            if (isAdded() && !isDetached()) {
                setNextButtonEnabled(false);
                activity.showRetryError(volleyError, getString(R.string.no_internet_connection),
                        getString(R.string.retry), new RetryClickListener());
            }
        }

        /**
         * Picks the best address with the saved selected id as the preference, stores list and
         * choice, redraws, and reapplies the express payment so the next label reflects the new
         * address.
         */
        @Override
        public void onSuccess(ArrayList<Address> addresses) {

            if (isAdded() && !isDetached()) {
                Address address = findBestAddress(addresses, CommonUtils.getSelectedAddressId());

                cart.setAddresses(addresses);
                cart.setAddress(address);
                adapter.setWalletBalance(activity.walletBalance);
                adapter.notifyDataSetChanged();
                updateAddressDisplay();
                setNextButtonEnabled(true);
                updateNextButton();
                if (expressPayment != null) {
                    updateExpressPaymentMode(expressPayment);
                }
                fetchVoucherDescription();
            }
        }
    }

    private class VerificationCallback implements ResponseCallback<VerificationInfo> {

        /**
         * Re-enables ordering, shows a connection error and logs a failed placement.
         */
        @Override
        public void onError(VolleyError volleyError) {

            if (isAdded() && !isDetached()) {
                setNextButtonEnabled(true);
                showError(volleyError, getResources().getString(R.string.no_internet_connection), logTag);
                FabricLogger.logPlaceOrder(cart, false, false, false, restaurantSource, getPaymentMode(), expressPayment,
                        cartResponse.voucherTotal);
            }
        }

        @Override
        public void onSuccess(VerificationInfo response) {

            if (isAdded() && !isDetached()) {
                handleVerification(response);
            }
        }
    }

    private class OrderResponseCallback implements ResponseCallback<CheckoutResponse> {

        @Override
        public void onError(VolleyError volleyError) {

            if (isAdded() && !isDetached()) {
                setNextButtonEnabled(true);
                showError(volleyError, getResources().getString(R.string.no_internet_connection), logTag);
                FabricLogger.logPlaceOrder(cart, false, true, false, restaurantSource, getPaymentMode(), expressPayment,
                        cartResponse.voucherTotal);
            }
        }

        @Override
        public void onSuccess(CheckoutResponse response) {

            if (isAdded() && !isDetached()) {
                if (response == null) {
                    showPaymentError();
                }
                else {
                    // Stored statically before branching because the payment launchers and
                    // analytics read it.
                    CheckoutFragment.checkoutResponse = response;

                    // With an express payment shown and no pending gateway result: COD completes
                    // at once, a redirect status of paid completes, any other non-null status
                    // opens the in-app payment screen, and a missing status is an error. Every
                    // other order goes to the Juspay flow.
                    if (expressPaymentSelected && !awaitingPaymentResult) {
                        if ("cod".equalsIgnoreCase(expressPayment.getPaymentType())) {
                            completeAlreadyPaidOrder();
                        }
                        else if (response.hostedPaymentPageRedirect != null && response.hostedPaymentPageRedirect.getPaymentStatus() != null) {
                            String status = response.hostedPaymentPageRedirect.getPaymentStatus();

                            if (!TextUtils.isEmpty(status) && status.equalsIgnoreCase("paid")) {
                                completeAlreadyPaidOrder();
                            }
                            else {
                                startPaymentActivity();
                            }
                        }
                        else {
                            showPaymentError();
                        }
                    }
                    else {
                        startJuspayPayment();
                    }
                }
            }
        }
    }

    /**
     * Handles payment confirmation sent by submitAdyenPayment; showErrorToast comes from that
     * call.
     */
    private class PaymentCallback implements ResponseCallback<PayResponse> {

        boolean showErrorToast;

        PaymentCallback(boolean showToast) {

            showErrorToast = showToast;
        }

        @Override
        public void onError(VolleyError volleyError) {

            if (isAdded() && !isDetached()) {
                needsRecalculation = true;
                setNextButtonEnabled(true);

                if (showErrorToast) {
                    showError(volleyError, getResources().getString(R.string.payment_failed), logTag);
                }
                FabricLogger.logOrderFailed(cart, false, "failure", volleyError.getMessage(), "place_order_failed");
                fetchWalletBalance();
            }
        }

        @Override
        public void onSuccess(PayResponse response) {

            if (isAdded() && !isDetached()) {
                String paymentTypeCode;

                // Any non-null status other than error or canceled counts as success: tracking
                // opens, using the returned payment code when present, and the cart is cleared. A
                // null response or those statuses count as failure: needsRecalculation is restored
                // so onStart recalculates, ordering is re-enabled and the wallet refreshed.
                if (response != null && !"error".equalsIgnoreCase(response.getStatus())
                        && !"canceled".equalsIgnoreCase(response.getStatus())) {
                    paymentTypeCode = response.getPaymentCode();
                    if (TextUtils.isEmpty(paymentTypeCode)) {
                        navigateToOrderTracking(activity, cart, cart.getOrderCode());
                    }
                    else {
                        launchOrderTracking(activity, cart, cart.getOrderCode(), paymentTypeCode, false);
                    }
                    trackPurchaseAnalytics(cart);
                    FoodpandaApplication.clearCart();
                }
                else {
                    FabricLogger
                            .logOrderFailed(cart, false, "failure", response != null ? response.getStatus() : "NA", "place_order_failed");
                    needsRecalculation = true;
                    setNextButtonEnabled(true);
                    fetchWalletBalance();

                    if (showErrorToast) {
                        showError(new VolleyError(),
                                getResources().getString(R.string.payment_failed), logTag);
                    }
                }
            }
        }
    }

    /**
     * A 200 status resumes checkout with recalculation re-enabled; any other status, or an error,
     * confirms the payment instead without a failure toast.
     */
    private class OutdateOrderCallback implements ResponseCallback<Integer> {

        @Override
        public void onError(VolleyError volleyError) {

            if (isAdded() && !isDetached()) {
                submitAdyenPayment(false);
            }
        }

        @Override
        public void onSuccess(Integer statusCode) {

            if (isAdded() && !isDetached()) {
                if (statusCode == HttpURLConnection.HTTP_OK) {
                    needsRecalculation = true;
                    resumeCheckoutFlow();
                }
                else {
                    submitAdyenPayment(false);
                }
            }
        }
    }

    /**
     * Verification continues after success or failure; on success the returned coordinates also
     * update the area.
     */
    private class PreOrderAddressCallback implements ResponseCallback<LocationResult2> {

        @Override
        public void onError(VolleyError volleyError) {

            if (isAdded() && !isDetached()) {
                new CustomerVerificationRequest(new VerificationCallback()).enqueue();
            }
        }

        @Override
        public void onSuccess(LocationResult2 response) {

            if (isAdded() && !isDetached()) {
                new CustomerVerificationRequest(new VerificationCallback()).enqueue();

                if (response != null) {
                    CommonUtils.updateAreaCoordinates(response.getLatitude(), response.getLongitude());
                }
            }
        }
    }

    /**
     * Errors are ignored. Confirmed credits replace the balance on fragment, activity and adapter,
     * and a balance of 0 or less turns wallet use off for later calculations.
     */
    private class WalletCreditsCallback implements ResponseCallback<FpWalletCredits> {

        @Override
        public void onError(VolleyError volleyError) {}

        @Override
        public void onSuccess(FpWalletCredits response) {

            if (isAdded() && !isDetached()) {
                walletCredits = response.getConfirmedCredits();
                activity.walletBalance = walletCredits;
                adapter.setWalletBalance(walletCredits);
                adapter.notifyDataSetChanged();

                if (walletCredits <= 0) {
                    activity.useWallet = false;
                }
            }
        }
    }

    private class ConfigurationCallback implements ResponseCallback<HealthAndConfiguration> {

        @Override
        public void onError(VolleyError volleyError) {

            if (isAdded() && !isDetached()) {
                activity.showRetryError(volleyError, getString(R.string.something_went_wrong),
                        getString(R.string.retry), new RetryClickListener());
                FabricLogger.logPlaceOrder(cart, false, false, false, restaurantSource, getPaymentMode(), expressPayment,
                        cartResponse.voucherTotal);
            }
        }

        /**
         * A null body offers a retry, and no availability data proceeds straight to payment.
         * Otherwise a disabled default scenario, or everything being disabled, opens the blocker.
         * Any exception while reading the scenarios, such as a missing default entry, is ignored
         * and payment proceeds.
         */
        @Override
        public void onSuccess(HealthAndConfiguration healthAndConfiguration) {

            if (isAdded() && !isDetached()) {
                Scenario scenario;

                if (healthAndConfiguration == null) {
                    FabricLogger
                            .logPlaceOrder(cart, false, false, false, restaurantSource, getPaymentMode(), expressPayment,
                                    cartResponse.voucherTotal);
                    activity.showRetryError(new VolleyError(), getString(R.string.something_went_wrong),
                            getString(R.string.retry), new RetryClickListener());
                }
                else if (healthAndConfiguration.availability == null) {
                    proceedWithPayment();
                }
                else {
                    try {
                        scenario = (Scenario) healthAndConfiguration.availability.getScenarios().get("default");

                        if (scenario.getDisabled()) {
                            showBlocker(scenario.getTitle(), scenario.getSubtitle(), scenario.getMessage());
                            return;
                        }

                        if (healthAndConfiguration.availability.getAllDisable()) {
                            showBlocker(healthAndConfiguration.availability.getAllTitle(), healthAndConfiguration.availability.getAllSubtitle(),
                                    healthAndConfiguration.availability.getAllMessage());
                            return;
                        }
                    }
                    catch (Exception e) {}
                    proceedWithPayment();
                }
            }
        }
    }

    private class VoucherDescriptionCallback implements ResponseCallback<VoucherDescription> {

        @Override
        public void onError(VolleyError volleyError) {

            if (isAdded() && !isDetached()) {
                setNextButtonEnabled(true);
            }
        }

        /**
         * The description is shown only when isValidVoucher accepts it; the button is re-enabled,
         * hiding progress, either way.
         */
        @Override
        public void onSuccess(VoucherDescription response) {

            if (isAdded() && !isDetached()) {
                if (isValidVoucher(response)) {
                    adapter.setVoucherDescription(response, activity.walletBalance);
                }
                setNextButtonEnabled(true);
            }
        }
    }

    /**
     * Only the number of vouchers is used; errors are ignored.
     */
    private class VouchersCallback implements ResponseCallback<ArrayList<PushVoucher>> {

        @Override
        public void onError(VolleyError volleyError) {}

        @Override
        public void onSuccess(ArrayList<PushVoucher> response) {

            if (isAdded() && !isDetached()) {
                if (response != null) {
                    adapter.setVoucherCount(response.size());
                }
            }
        }
    }

    private class CheckoutOrderCallback implements ResponseCallback<CheckoutResponse> {

        /**
         * With network, a vendor-closed error shows the closed-restaurant dialog and returns;
         * other errors show the error message. Without network the message is shown without the
         * VolleyError.
         */
        @Override
        public void onError(VolleyError volleyError) {

            if (isAdded() && !isDetached()) {
                setNextButtonEnabled(true);

                if (CommonUtils.isNetworkAvailable(activity)) {
                    if (volleyError instanceof ApiError) {
                        ApiError apiError = (ApiError) volleyError;

                        if ("ApiVendorClosedException".equalsIgnoreCase(apiError.getExceptionType())) {
                            showClosedRestaurantDialog(activity, apiError);
                            return;
                        }
                    }
                    showError(volleyError, getResources().getString(R.string.no_internet_connection), logTag);
                }
                else {
                    showError(null, getResources().getString(R.string.no_internet_connection), logTag);
                }
                FabricLogger.logPlaceOrder(cart, false, false, false, restaurantSource, getPaymentMode(), expressPayment,
                        cartResponse.voucherTotal);
            }
        }

        @Override
        public void onSuccess(CheckoutResponse checkoutResponse) {

            if (isAdded() && !isDetached()) {
                String orderId;

                if (checkoutResponse == null) {
                    showError(new VolleyError(), getResources().getString(R.string.something_went_wrong), logTag);
                    activity.hideView(R.id.progress);
                }
                else {
                    CheckoutFragment.checkoutResponse = checkoutResponse;

                    // Only a zero payable total completes here, opening tracking as a no_payment
                    // order; any other total shows a generic error.
                    if (checkoutResponse.payableTotal == 0) {
                        orderId = checkoutResponse.code;
                        launchOrderTracking(activity, cart, orderId, "no_payment", true);
                        trackPurchaseAnalytics(cart);
                        FoodpandaApplication.clearCart();
                    }
                    else {
                        showError(null, getResources().getString(R.string.something_went_wrong), logTag);
                    }
                    FabricLogger.logPlaceOrder(cart, true, false, false, restaurantSource, getPaymentMode(), expressPayment,
                            cartResponse.voucherTotal);
                }
            }
        }
    }

    private class GlobalPaymentCallback implements ResponseCallback<GlobalPaymentResponse> {

        /**
         * Disables ordering, shows a toast through the application instance and logs the checkout
         * view.
         */
        @Override
        public void onError(VolleyError volleyError) {

            if (isAdded() && !isDetached()) {
                setNextButtonEnabled(false);
                Toast.makeText(FoodpandaApplication.instance, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                trackCheckoutView();
            }
        }

        @Override
        public void onSuccess(GlobalPaymentResponse response) {

            if (isAdded() && !isDetached()) {
                globalPaymentResponse = response;
                GlobalPayment[] globalPayments = globalPaymentResponse.getFoodpandaPayment();
                String code;

                // The first payment whose code is cod marks COD as available and records its id.
                if (globalPayments != null && globalPayments.length != 0) {
                    for (int index = 0; index < globalPayments.length; index++) {
                        code = globalPayments[index].getPaymentCode();
                        if ("cod".equalsIgnoreCase(code)) {
                            isCodAvailable = true;
                            codPaymentId = globalPayments[index].getPaymentId();
                            break;
                        }
                    }
                }
                setNextButtonEnabled(true);
                updateNextButton();

                ExpressPaymentDetails expressPaymentDetails = globalPaymentResponse.getExpressPaymentDetails();

                if (expressPaymentDetails != null) {
                    ExpressPayment[] expressPayments = expressPaymentDetails.getPaymentMethods();
                    if (expressPayments != null && expressPayments.length > 0) {
                        // The first express method becomes the selection; with none, the previous
                        // selection is redrawn, and a null one only logs.
                        selectedExpressPayment = expressPayments[0];
                    }
                    else {
                        checkoutFooterGroup.setVisibility(View.VISIBLE);
                    }

                    updateExpressPaymentMode(selectedExpressPayment);
                }
                else {
                    checkoutFooterGroup.setVisibility(View.VISIBLE);
                }
                trackCheckoutView();
            }
        }
    }

    /**
     * Retry buttons on error messages recalculate the cart with the stored wallet choice.
     */
    private class RetryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            recalculateCart();
        }
    }
}
