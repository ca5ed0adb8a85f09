/*
 * Lets the user enter a coupon code or pick one from a vendor's voucher list, checks it by
 * recalculating the cart on the server, and returns the voucher to the caller. onCreate builds the
 * list, starts the voucher request, then reads the cart and quick-meal data from the intent.
 * Applying a code hides the keyboard and sends a cart calculation carrying that code. Success
 * finishes with the voucher; a failure shows an inline error and swaps Apply for Clear. The method
 * string records how the code was entered and is returned and logged.
 */
package com.bravalia.foodpanda.android.checkout.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.checkout.adapters.CouponAdapter;
import com.bravalia.foodpanda.android.data.models.PushVoucher;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.bravalia.foodpanda.android.data.models.vendors.QuickMealVendor;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.CalculateCartRequest;
import com.bravalia.foodpanda.android.network.requests.VouchersRequest;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.util.ArrayList;

public class ApplyCouponActivity extends FoodpandaActivity {

    //Views
    @BindView(R.id.coupon)
    public AppCompatEditText mCoupon;

    @BindView(R.id.errorLine)
    public View mErrorLineView;

    @BindView(R.id.apply)
    public AppCompatButton mApply;

    @BindView(R.id.clear)
    public AppCompatButton mClear;

    @BindView(R.id.errorMessage)
    public AppCompatTextView mErrorMessage;

    //Variables
    private ShoppingCart cart;

    /**
     * Assigned only in CalculateCartCallback.onSuccess, which then finishes the activity.
     */
    private ShoppingCartResponse cartResponse;

    /**
     * Defaults to "NA" and is overwritten in loadVouchers whenever the intent has extras; it is
     * sent with every voucher-loaded log.
     */
    private String source = "NA";

    /**
     * One of "NA", "user_input" or "user_select"; returned in the result intent and passed to
     * quick-meal coupon logging.
     */
    private String method = "NA";

    private CouponAdapter couponAdapter;

    /**
     * Read from the intent and passed into every cart calculation request.
     */
    private boolean useWallet = false;

    private boolean isQuickMeal;

    private QuickMealVendor quickMealVendor;

    /**
     * Assigned only by onClickApply and read by trackCoupon, so a code applied from the list is
     * not stored here.
     */
    private String couponCode = "NA";

    /**
     * Once set by markUserSelected it is never cleared here, so every later non-empty edit keeps
     * the method as "user_select".
     */
    private boolean userSelected = false;

    /**
     * The two prices and the quantity are read only for quick meals and are used only in
     * trackCoupon.
     */
    private double priceBeforeDiscount;

    private double priceAfterDiscount;

    private int quantity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores the screen's start time in a static field on the application class.
        FoodpandaApplication.startTime = System.currentTimeMillis();
        setContentView(R.layout.activity_apply_coupon);
        setupToolbar(true, true);
        ButterKnife.bind(this);

        mCoupon.addTextChangedListener(new CouponTextWatcher());
        mCoupon.setOnEditorActionListener(new CouponEditorActionListener());

        RecyclerView coupons = (RecyclerView) findViewById(R.id.recyclerView);

        couponAdapter = new CouponAdapter();
        coupons.setAdapter(couponAdapter);
        Context context = getApplicationContext();
        DividerItemDecoration divider = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.shape_seprator_left_margin);
        divider.setDrawable(drawable);
        coupons.addItemDecoration(divider);
        // Voucher loading runs before readIntentExtras, but both read the same intent, so the
        // order does not change which vendor is requested.
        loadVouchers();
        AnalyticsTracker2.trackScreen("Coupon List Screen", "checkout");
        readIntentExtras();
    }

    /**
     * Puts the adapter into its not-loaded state first, so a retry after an error shows loading
     * again.
     */
    private void loadVouchers() {
        // mark the list as not loaded while the vouchers are requested
        couponAdapter.setLoaded(false);

        final Intent intent = getIntent();

        // A vendor id of 0, whether absent or explicit, skips the network request and marks the
        // list as loaded and empty.
        int vendorId = 0;
        String type = null;

        if (intent != null && intent.getExtras() != null) {
            type = intent.getStringExtra("category_type");
            source = intent.getStringExtra("source");
            vendorId = intent.getIntExtra("vendor_id", 0);
        }

        if (vendorId != 0) {
            // The category type narrows the request only when it is non-empty; otherwise the
            // vendor-only request is sent.
            if (!TextUtils.isEmpty(type)) {
                new VouchersRequest(vendorId, type, new VouchersCallback(
                ))
                        .enqueue();
            } else {
                new VouchersRequest(vendorId, new VouchersCallback())
                        .enqueue();
            }
        } else {
            // vendor id is 0, so no vouchers are requested
            couponAdapter.setLoaded(true);
        }
    }

    @OnClick(R.id.clear)
    public void onClickClear(View view) {
        mCoupon.setText("");
        hideError();
        // Clearing resets the method so a later result does not report the earlier entry mode.
        method = "NA";
    }

    @OnClick(R.id.apply)
    public void onClickApply(View view) {
        // An empty field shows the blank-coupon error and sends nothing; any other text is sent as
        // typed, without trimming.
        couponCode = getViewText(R.id.coupon);
        if (TextUtils.isEmpty(couponCode)) {
            showError(getString(R.string.blank_coupon_error));
        } else {
            method = "user_input";
            applyCoupon(couponCode);
        }
    }

    /**
     * Quick meals use the pending cart plus the product and price extras; other orders use the
     * application's current cart. Without extras, cart is left unset.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                isQuickMeal = extras.getBoolean("is_quick_meal");
                useWallet = extras.getBoolean("use_wallet");
                if (isQuickMeal) {
                    cart = FoodpandaApplication.pendingCart;
                    quickMealVendor = extras.getParcelable("qm_product");
                    priceBeforeDiscount = extras.getDouble("price_before_discount");
                    priceAfterDiscount = extras.getDouble("price_after_discount");
                    quantity = extras.getInt("quantity");
                } else {
                    cart = FoodpandaApplication.getCart();
                }
            }
        }
    }

    private void applyCoupon(String couponCode) {
        UiHelper.hideKeyboard(this);
        requestCalculateCart(cart, useWallet, couponCode);
    }

    /**
     * Prefers the matching voucher from the loaded list; a code not in the list is wrapped in a
     * new PushVoucher. The result uses RESULT_OK (-1).
     */
    private void finishWithVoucher(String code) {
        PushVoucher voucher = couponAdapter.findVoucher(code);
        Intent intent = new Intent();
        if (voucher != null) {
            intent.putExtra("vouchers", voucher);
        } else {
            intent.putExtra("vouchers", new PushVoucher(code));
        }
        intent.putExtra("method", method);
        setResult(-1, intent);
        finish();
        applyExitTransition();
    }

    public void onVoucherSelected(PushVoucher voucher) {
        // Setting the text fires CouponTextWatcher, which sets the method before the coupon is
        // applied below.
        mCoupon.setText(voucher.getVoucher());
        //set cursor at end of coupon
        mCoupon.setSelection(voucher.getVoucher().length());
        applyCoupon(voucher.getVoucher());
    }

    public void markUserSelected() {
        //marks that the voucher was selected from the list
        userSelected = true;
        method = "user_select";
    }

    /**
     * The callback keeps the code it was created with, so its result refers to that code even if
     * the field is edited while the request runs.
     */
    public void requestCalculateCart(ShoppingCart cart, boolean useWallet, String couponCode) {
        new CalculateCartRequest(cart.buildCartRequestWithVoucher(useWallet, couponCode), new CalculateCartCallback(couponCode)).enqueue();
    }

    @Override
    public void onBackPressed() {
        // The parent call finishes the activity; the keyboard is then hidden and the exit
        // transition applied.
        super.onBackPressed();
        UiHelper.hideKeyboard(this);
        applyExitTransition();
    }

    /**
     * Helper Methods.
     */
    private void showError(String error) {
        // The error state draws a 4 px red line across the full width (-1 is MATCH_PARENT);
        // hideError goes back to a 2 px light gray line.
        mErrorLineView.getLayoutParams().height = 4;
        mErrorLineView.getLayoutParams().width = -1;
        mErrorLineView.setBackgroundColor(getResources().getColor(R.color.now_red));
        mErrorMessage.setTextColor(getResources().getColor(R.color.now_red));
        mErrorMessage.setText(error);
        mErrorMessage.setVisibility(View.VISIBLE);
    }

    private void hideError() {
        mErrorLineView.getLayoutParams().height = 2;
        mErrorLineView.getLayoutParams().width = -1;
        mErrorLineView.setBackgroundColor(getResources().getColor(R.color.very_light_gray));
        mErrorMessage.setVisibility(View.GONE);
    }

    /**
     * Called only from the voucher-error branch of CalculateCartCallback; the subtotal comes from
     * the last cart response, or 0 if none was received.
     */
    private void trackCoupon(int quantity, String couponError, double subTotal) {
        FabricLogger.logQuickMealCoupon(
                quantity,
                false,
                couponError,
                subTotal,
                quickMealVendor,
                priceBeforeDiscount,
                priceAfterDiscount,
                couponCode,
                method
        );
    }

    /**
     * Listeners.
     */
    private class CouponEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
            // Done or Go runs the same check and request as the Apply button and consumes the
            // event; other actions return false and are handled as normal.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
                UiHelper.hideKeyboard(ApplyCouponActivity.this);
                onClickApply(view);
                return true;
            }
            return false;
        }
    }

    private class CouponTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // An empty field hides Apply but keeps its space (INVISIBLE); any text shows it again.
            if (TextUtils.isEmpty(charSequence)) {
                mApply.setVisibility(View.INVISIBLE);
            } else {
                mApply.setVisibility(View.VISIBLE);
                method = userSelected ? "user_select" : "user_input";
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Any edit clears the error and hides Clear, undoing the state left by a failed
            // calculation.
            hideError();
            mClear.setVisibility(View.GONE);
        }
    }

    private class VouchersCallback implements ResponseCallback<ArrayList<PushVoucher>> {

        @Override
        public void onError(VolleyError error) {
            // Callbacks can arrive after the activity starts finishing; the check stops UI updates
            // at that point.
            if (!isFinishing()) {
                // The list is marked loaded so the adapter leaves its loading state; the
                // indefinite snackbar stays until Retry runs loadVouchers again.
                couponAdapter.setLoaded(true);
                Snackbar snackbar = Snackbar.make(findViewById(R.id.rootView), getErrorMessage(error, R.string.no_internet_connection),
                        Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction(R.string.retry, new RetryClickListener());
                snackbar.show();
                FabricLogger.logVouchersLoaded(source, 0);
            }
        }

        @Override
        public void onSuccess(ArrayList<PushVoucher> vouchers) {
            if (!isFinishing()) {
                // Show vouchers
                if (vouchers != null) {
                    couponAdapter.setVouchers(vouchers);
                    FabricLogger.logVouchersLoaded(source, vouchers.size());
                } else {
                    FabricLogger.logVouchersLoaded(source, 0);
                }
            }
        }
    }

    private class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            loadVouchers();
        }
    }

    private class CalculateCartCallback implements ResponseCallback<ShoppingCartResponse> {

        private String voucherCode;

        CalculateCartCallback(String code) {
            this.voucherCode = code;
        }

        @Override
        public void onSuccess(ShoppingCartResponse response) {
            if (!isFinishing()) {
                cartResponse = response;
                // The recalculated response is stored on the cart before finishing, so the caller
                // sees the cart with the voucher applied.
                cart.setCartResponse(response);
                finishWithVoucher(voucherCode);
            }
        }

        @Override
        public void onError(VolleyError error) {
            if (!isFinishing()) {
                // Three outcomes: an ApiError whose exception type starts with "ApiVoucher" or
                // "MaximumDiscountLimitExceededException" is a voucher rejection; any other
                // ApiError, including an empty type, shows the server message or a generic one;
                // anything else is shown as no connection.
                if (error instanceof ApiError) {
                    final ApiError apiError = (ApiError) error;
                    String code = apiError.getExceptionType();
                    if (!TextUtils.isEmpty(code)
                            && (code.startsWith("ApiVoucher")
                            || code.startsWith("MaximumDiscountLimitExceededException"))) {
                        String errorMessage = error.getMessage();
                        final PushVoucher selectedVoucher = couponAdapter.findVoucher(voucherCode);
                        // Analytics are sent only when the code matches a loaded voucher; a typed
                        // code not in the list is not tracked here.
                        if (selectedVoucher != null) {
                            String vouchercode = selectedVoucher.getVoucher();
                            vouchercode = TextUtils.isEmpty(vouchercode) ? "na" : vouchercode;
                            AnalyticsTracker.trackOrderCouponFailed(cart.getVendor().id,
                                    cart.getTotalPrice(),
                                    vouchercode,
                                    errorMessage);
                            AnalyticsTracker2.trackCustomEvent("ApiVoucher", errorMessage, vouchercode);
                        }
                        // The server message is used when present; an empty message falls back to
                        // the invalid-voucher text.
                        errorMessage = TextUtils.isEmpty(errorMessage) ? getString(R.string.invalid_voucher) : errorMessage;

                        // The rejected voucher is removed from the cart before the error is shown.
                        cart.setVoucher(null);
                        showError(errorMessage);
                        if (isQuickMeal) {
                            trackCoupon(quantity, errorMessage,
                                    cartResponse != null ? cartResponse.subtotal : 0);
                        } else {
                            FabricLogger.logCartCoupon(cart, false, errorMessage);
                        }
                    } else {
                        showError(getErrorMessage(error, R.string.something_went_wrong));
                    }
                } else {
                    showError(getString(R.string.no_internet_connection));
                }
                // Every failure path ends here, replacing Apply with Clear until the user edits or
                // clears the field.
                mApply.setVisibility(View.GONE);
                mClear.setVisibility(View.VISIBLE);
            }
        }
    }
}
