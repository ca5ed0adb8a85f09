package com.bravalia.foodpanda.android.checkout.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.checkout.fragments.PaymentWebFragment;

/**
 * The hosted payment page of an order, in a web view ({@link PaymentWebFragment}). Extras: "url", "postData",
 * "payment_method" (GET or POST), "order_id", "amount". When the page redirects to the completion URL the
 * order is paid: the result is RESULT_OK with "order_code".
 */
public class PaymentActivity extends FoodpandaActivity {

    private String orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        setupToolbar(true, true);

        Intent intent = getIntent();
        orderCode = intent.getStringExtra("order_id");

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PaymentWebFragment.newInstance(intent.getStringExtra("url"),
                            intent.getStringExtra("payment_method"), intent.getStringExtra("postData")))
                    .commit();
        }
    }

    /** The payment page reached its completion URL. */
    public void onPaymentCompleted() {
        if (!isFinishing()) {
            Intent data = new Intent();
            data.putExtra("order_code", orderCode);
            setResult(Activity.RESULT_OK, data);
            finish();
            applyExitTransition();
        }
    }

    /** An add-money page finished (its result code is already set). */
    public void onAddMoneyFlowFinished() {
        applyExitTransition();
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_CANCELED);
        super.onBackPressed();
        applyExitTransition();
    }
}
