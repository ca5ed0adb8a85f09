/*
 * Builds the list of payment types the vendor allows for this cart and lets the user pick one. On
 * pay, the choice is stored on the cart and an OrderRequest is sent. OrderCallback passes the
 * reply to onOrderPlaced, which either finishes at once, opens PaymentActivity for a hosted or
 * external page, or shows an error; the payment page's result comes back in onActivityResult.
 * selectedPosition is shared: the adapter writes it on taps and onPayClick reads it. Each failure
 * after an order is sent hides the progress view and enables the pay button again.
 */
package com.bravalia.foodpanda.android.checkout.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.appsee.Appsee;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.CheckoutResponse;
import com.bravalia.foodpanda.android.data.models.HostedPaymentData;
import com.bravalia.foodpanda.android.data.models.PaymentType;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.bravalia.foodpanda.android.network.requests.OrderRequest;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lets the user choose how to pay the cart among the vendor's payment types, places the order with it and, for
 * an online payment, opens the payment page. Extras: "payment_type_wallet", "payable_amount", "total_value",
 * "is_express_delivery_available", "items", "qmProduct" (the quick-meal cart instead of the main one).
 * Result: RESULT_OK with "checkout_response" and "order_code" once the order is placed (and paid).
 */
public class SelectPaymentActivity extends FoodpandaActivity {

    /**
     * Request code matched in onActivityResult to recognise the payment page's result.
     */
    private static final int REQUEST_PAYMENT = 1006;

    private ShoppingCart cart;
    private double payableAmount;
    private double totalValue;
    private boolean expressDeliveryAvailable;
    private final ArrayList<PaymentType> paymentTypes = new ArrayList<>();
    /**
     * Index into paymentTypes; -1 means nothing is chosen.
     */
    private int selectedPosition = -1;
    /**
     * Kept from the order reply so that finishWithOrder can return it after the payment page comes
     * back.
     */
    private CheckoutResponse checkoutResponse;
    private PaymentTypesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_payment);
        setupToolbar(true, true);

        Intent intent = getIntent();
        // useWallet is not declared here; it is a field inherited from FoodpandaActivity.
        useWallet = intent.getBooleanExtra("payment_type_wallet", false);
        totalValue = intent.getDoubleExtra("total_value", 0);
        // the older cart passes only the total: with no wallet used, that is what is paid
        payableAmount = intent.getDoubleExtra("payable_amount", totalValue);
        expressDeliveryAvailable = intent.getBooleanExtra("is_express_delivery_available", false);
        cart = intent.getBooleanExtra("qmProduct", false) ? FoodpandaApplication.pendingCart : FoodpandaApplication.getCart();

        // Without a cart or a vendor, the activity finishes as cancelled before any views or
        // listeners are set up.
        if (cart == null || cart.getVendor() == null) {
            finishWithResult(Activity.RESULT_CANCELED);
            return;
        }
        collectPaymentTypes();

        setViewText(R.id.payableAmount, CommonUtils.formatPrice(payableAmount));
        setViewText(R.id.itemCount, getString(R.string.items_count, intent.getIntExtra("items", 0)));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PaymentTypesAdapter();
        recyclerView.setAdapter(adapter);

        findViewById(R.id.payButton).setOnClickListener(this::onPayClick);
    }

    /* The vendor's enabled payment types; with the wallet in use only those that can be combined with it */
    private void collectPaymentTypes() {
        ArrayList<PaymentType> vendorPaymentTypes = cart.getVendor().paymentTypes;

        if (vendorPaymentTypes != null) {
            for (PaymentType paymentType : vendorPaymentTypes) {
                // Example: with the wallet in use and vendor types A (enabled and wallet-enabled),
                // B (enabled only) and C (disabled), only A is listed.
                if (paymentType.enabled && (!useWallet || paymentType.walletEnabled)) {
                    paymentTypes.add(paymentType);
                }
            }
        }
        PaymentType current = cart.getPaymentType();
        // indexOf matches by equals, so a current type that was filtered out, such as B above,
        // gives -1 and nothing is preselected.
        selectedPosition = current != null ? paymentTypes.indexOf(current) : -1;
    }

    private void onPayClick(View view) {
        // Also rejects a stale index, such as -1 from a tap handled while the list was changing.
        if (selectedPosition < 0 || selectedPosition >= paymentTypes.size()) {
            showError(null, R.string.select_payment_method, SelectPaymentActivity.class.getSimpleName());
            return;
        }
        PaymentType paymentType = paymentTypes.get(selectedPosition);
        // Stored on the cart before the request is sent; onOrderPlaced reads the type back from
        // the cart.
        cart.setPaymentType(paymentType);

        showView(R.id.progress);
        // Disabled so that a second tap cannot place a second order while this one is in flight.
        view.setEnabled(false);
        new OrderRequest(cart.buildOrderRequest(useWallet, payableAmount, totalValue, expressDeliveryAvailable, null, false),
                new OrderCallback()).enqueue();
    }

    private void onOrderPlaced(CheckoutResponse response) {
        checkoutResponse = response;
        PaymentType paymentType = cart.getPaymentType();
        HostedPaymentData paymentData = response.hostedPaymentPageRedirect;

        // Example: a reply with payableTotal 0 finishes even for an online type. So does any
        // cash-on-delivery type, and so does a hosted page whose status is "paid" in any letter
        // case. The progress view stays up, because the activity is finishing.
        if (response.payableTotal <= 0 || (paymentType != null && paymentType.isCashOnDelivery())
                || (paymentData != null && "paid".equalsIgnoreCase(paymentData.getPaymentStatus()))) {
            finishWithOrder();
        }
        else if (paymentData != null || !TextUtils.isEmpty(response.externalPaymentUrl)) {
            startPayment(response, paymentData);
        }
        else {
            hideView(R.id.progress);
            findViewById(R.id.payButton).setEnabled(true);
            showError(null, R.string.something_went_wrong, SelectPaymentActivity.class.getSimpleName());
        }
    }

    private void startPayment(CheckoutResponse response, HostedPaymentData paymentData) {
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra("amount", Double.toString(response.payableTotal));
        intent.putExtra("order_id", response.code);
        // Overwritten below by the hosted page's URL when hosted data exists, because a second
        // putExtra with the same key replaces the first.
        intent.putExtra("url", response.externalPaymentUrl);

        if (paymentData != null) {
            intent.putExtra("payment_method", paymentData.getMethod());
            HashMap<String, String> postData = paymentData.getParameters();

            // Without parameters, no postData or transaction_id is sent; otherwise the map is
            // encoded as a query string.
            if (postData != null && !postData.isEmpty()) {
                intent.putExtra("transaction_id", postData.get("txnid"));
                intent.putExtra("postData", NetworkUtils.toQueryString(postData));
            }
            intent.putExtra("url", paymentData.getUrl());
        }
        intent.putExtra("enterAnimation", R.anim.slide_right_enter);
        intent.putExtra("exitAnimation", R.anim.slide_right_exit);
        // Appsee is paused while the payment page is open and resumed when its result comes back.
        Appsee.pause();
        startActivityForResult(intent, REQUEST_PAYMENT);
        // Must follow startActivityForResult for the transition to apply to that launch.
        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    private void finishWithOrder() {
        Intent data = new Intent();
        data.putExtra("checkout_response", checkoutResponse);
        data.putExtra("order_code", checkoutResponse.code);
        setResult(Activity.RESULT_OK, data);
        finish();
        applyExitTransition();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_PAYMENT) {
            // The progress view and the button are reset before either outcome, so a failed
            // payment leaves the screen usable.
            Appsee.resume();
            hideView(R.id.progress);
            findViewById(R.id.payButton).setEnabled(true);

            if (resultCode == Activity.RESULT_OK && checkoutResponse != null) {
                // Any result other than RESULT_OK, including RESULT_CANCELED from back on the
                // payment page, shows the payment-failed error. Pressing pay again then sends a
                // new OrderRequest.
                finishWithOrder();
            }
            else {
                showError(null, R.string.payment_failed, SelectPaymentActivity.class.getSimpleName());
            }
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
        applyExitTransition();
    }

    private class OrderCallback implements ResponseCallback<CheckoutResponse> {

        @Override
        public void onSuccess(CheckoutResponse response) {
            // Replies that arrive after the activity started finishing are ignored.
            if (!isFinishing()) {
                // A null reply counts as a failure, the same as a network error.
                if (response == null) {
                    hideView(R.id.progress);
                    findViewById(R.id.payButton).setEnabled(true);
                    showError(null, R.string.something_went_wrong, SelectPaymentActivity.class.getSimpleName());
                }
                else {
                    onOrderPlaced(response);
                }
            }
        }

        @Override
        public void onError(VolleyError error) {
            if (!isFinishing()) {
                hideView(R.id.progress);
                findViewById(R.id.payButton).setEnabled(true);
                showError(error, R.string.something_went_wrong, SelectPaymentActivity.class.getSimpleName());
            }
        }
    }

    private class PaymentTypesAdapter extends RecyclerView.Adapter<PaymentTypeViewHolder> {

        @NonNull
        @Override
        public PaymentTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PaymentTypeViewHolder(UiHelper.inflateView(parent, R.layout.item_payment_type));
        }

        @Override
        public void onBindViewHolder(@NonNull PaymentTypeViewHolder holder, int position) {
            PaymentType paymentType = paymentTypes.get(position);
            holder.name.setText(paymentType.name);

            // Both branches are needed because holders are reused: a holder whose description was
            // hidden for one row must be shown again for the next.
            if (TextUtils.isEmpty(paymentType.description)) {
                holder.description.setVisibility(View.GONE);
            }
            else {
                holder.description.setVisibility(View.VISIBLE);
                holder.description.setText(paymentType.description);
            }
            holder.radioButton.setChecked(position == selectedPosition);
            holder.itemView.setOnClickListener(view -> {
                // getAdapterPosition gives the row's position at tap time rather than the one
                // captured when binding. It can be -1 (NO_POSITION) while the list is being
                // updated.
                selectedPosition = holder.getAdapterPosition();
                // Redraws all rows so that the previously checked radio button is cleared.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return paymentTypes.size();
        }
    }

    static class PaymentTypeViewHolder extends RecyclerView.ViewHolder {
        final AppCompatTextView name;
        final AppCompatTextView description;
        final AppCompatRadioButton radioButton;

        /**
         * Child views are looked up once here and reused on every bind.
         */
        PaymentTypeViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            description = view.findViewById(R.id.description);
            radioButton = view.findViewById(R.id.radioBtn);
        }
    }
}
