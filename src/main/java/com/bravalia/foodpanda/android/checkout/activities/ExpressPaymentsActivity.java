/*
 * Shows the cart's express payment modes in a list. The adapter is built in onCreate with the
 * current selection and the cash-on-delivery settings, loadPaymentModes fetches the modes, and
 * PaymentModesCallback fills the adapter with them or with an error text. Proceed returns the
 * adapter's selection to the caller. Close, back and the add-mode path finish without setting a
 * result, so the caller gets RESULT_CANCELED.
 */
package com.bravalia.foodpanda.android.checkout.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.checkout.adapters.ExpressPaymentsAdapter;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.PushVoucher;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.bravalia.foodpanda.android.data.models.payment.ExpressPayment;
import com.bravalia.foodpanda.android.data.models.payment.ExpressPaymentDetails;
import com.bravalia.foodpanda.android.data.models.payment.GlobalPaymentResponse;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.GlobalPaymentRequest;
import com.bravalia.foodpanda.android.uiUtils.image.glide.ImageTransformation;
import com.bravalia.foodpanda.android.util.events.ExpressPayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Lets the user pick the express payment mode of the cart (saved wallets/cards, and cash on delivery when the
 * vendor takes it), or go on to add a new mode. Extras: "id" (the mode selected now), "cod" (whether cash on
 * delivery is offered), "cod_payment_id". Result: "selected_payment_mode" (an {@link ExpressPayment}).
 */
public class ExpressPaymentsActivity extends FoodpandaActivity {

    private ExpressPaymentsAdapter adapter;
    /**
     * Set when a fetch starts and cleared only on error. After a successful fetch, later calls
     * return at once; after a failed one, a retry can fetch again.
     */
    private boolean loading;
    /**
     * Read by the callback: when cash on delivery is offered, an empty fetch still gives a usable
     * list.
     */
    private boolean showCashOnDelivery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_payments);

        Intent intent = getIntent();
        // A missing extra gives 0 for both ids.
        int selectedId = intent.getIntExtra("id", 0);
        showCashOnDelivery = intent.getBooleanExtra("cod", false);
        int cashOnDeliveryId = intent.getIntExtra("cod_payment_id", 0);

        adapter = new ExpressPaymentsAdapter(this, selectedId, showCashOnDelivery, cashOnDeliveryId,
                GlideHelper.getRequestManager(this).as(PictureDrawable.class).listener(new ImageTransformation()));

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.proceed).setOnClickListener(this::onProceedClick);
        findViewById(R.id.close).setOnClickListener(view -> onBackPressed());
    }

    /** Fetches the payment configuration of the cart; called while the list shows its progress row. */
    public void loadPaymentModes() {
        ShoppingCart cart = FoodpandaApplication.getCart();

        // Nothing is fetched without a cart and a vendor, or while a fetch is already in flight.
        if (loading || cart == null || cart.getVendor() == null) {
            return;
        }
        loading = true;

        CountryLocalData countryLocalData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        ShoppingCartResponse cartResponse = cart.getCartResponse();
        PushVoucher voucher = cart.getVoucher();

        // With no cart response the amount sent is 0, and with no voucher the code sent is null;
        // the selected id is read again from the launch intent.
        new GlobalPaymentRequest(
                false,
                cart.getVendor().id,
                countryLocalData.getArea().getId(),
                countryLocalData.getCity().getCityId(),
                cartResponse != null ? cartResponse.payableAmount : 0,
                "SMALL",
                voucher != null ? voucher.getVoucher() : null,
                getIntent().getIntExtra("id", 0),
                new PaymentModesCallback()).enqueue();
    }

    /** "Add payment mode": the cart goes on to the payment page where a new mode can be used. */
    public void postPaymentAddedEvent() {
        // No result is set before finishing, so the caller receives RESULT_CANCELED; the posted
        // event is the only signal that this path was taken.
        EventBus.getDefault().post(new ExpressPayEvent());
        finish();
        applyExitTransition();
    }

    private void onProceedClick(View view) {
        // Proceed does nothing unless the adapter reports view type 2 for its first row.
        if (adapter.getItemViewType(0) != 2) {
            return;
        }
        Intent data = new Intent();
        data.putExtra("selected_payment_mode", adapter.getSelectedPayment());
        setResult(Activity.RESULT_OK, data);
        finish();
        applyExitTransition();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        applyExitTransition();
    }

    private class PaymentModesCallback implements ResponseCallback<GlobalPaymentResponse> {

        @Override
        public void onSuccess(GlobalPaymentResponse response) {
            // Replies that arrive after the activity started finishing are dropped, so the adapter
            // is not touched.
            if (!isFinishing()) {
                ExpressPaymentDetails details = response != null ? response.getExpressPaymentDetails() : null;
                ExpressPayment[] payments = details != null ? details.getPaymentMethods() : null;
                // Example: a null or empty list with cash on delivery offered takes the else
                // branch and sets an empty array, so the adapter still gets a non-null list.
                // Without cash on delivery, the same reply shows the no-payment-modes text
                // instead.
                if ((payments == null || payments.length == 0) && !showCashOnDelivery) {
                    adapter.setErrorMessage(getString(R.string.no_payment_modes));
                }
                else {
                    adapter.setPayments(payments != null ? payments : new ExpressPayment[0]);
                }
                // Either branch changed the adapter's data, so the whole list is redrawn.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(VolleyError error) {
            if (!isFinishing()) {
                loading = false;
                adapter.setErrorMessage(getErrorMessage(error, R.string.something_went_wrong));
                adapter.notifyDataSetChanged();
            }
        }
    }
}
