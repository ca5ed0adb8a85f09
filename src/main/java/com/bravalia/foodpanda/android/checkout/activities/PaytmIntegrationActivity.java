/*
 * Links the wallet in two requests. linkPaytm asks for an OTP; on a successful reply, askOtp opens
 * a numeric input dialog whose verify button passes the trimmed code to verifyOtp. A verified
 * reply finishes the activity with the wallet as its result. Each failed or unsuccessful reply
 * shows the generic error and leaves the user on this screen.
 */
package com.bravalia.foodpanda.android.checkout.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.checkout.fragments.LinkPaytmFragment;
import com.bravalia.foodpanda.android.data.models.checkout.paytm.PaytmBalance;
import com.bravalia.foodpanda.android.data.models.checkout.paytm.PaytmResponse;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.PaytmGenerateOtpRequest;
import com.bravalia.foodpanda.android.network.requests.PaytmVerifyOtpRequest;

/**
 * Links the user's Paytm wallet: LinkPaytmFragment shows the phone number; "next" has Paytm send an OTP,
 * which the user enters to verify. Returns RESULT_OK with the wallet ("paytm_balance") once linked.
 */
public class PaytmIntegrationActivity extends FoodpandaActivity {

    /**
     * Passed to showError with each failure.
     */
    private static final String TAG = "PaytmIntegrationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_integration);
        setupToolbar(true, true);
        // Adding the fragment only on first creation keeps a restored LinkPaytmFragment from being
        // joined by a second one in the same container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, LinkPaytmFragment.newInstance())
                    .commit();
        }
    }

    public void linkPaytm() {
        new PaytmGenerateOtpRequest(new ResponseCallback<PaytmResponse>() {
            @Override
            public void onSuccess(PaytmResponse response) {
                // A null reply is handled the same as one reporting failure; showError then gets
                // no VolleyError.
                if (response != null && response.isSuccess()) {
                    askOtp();
                } else {
                    showError(null, R.string.something_went_wrong, TAG);
                }
            }

            @Override
            public void onError(VolleyError error) {
                showError(error, R.string.something_went_wrong, TAG);
            }
        }).enqueue();
    }

    private void askOtp() {
        // The OTP reply can arrive after the user has left the screen, and a dialog needs a live
        // activity window.
        if (isFinishing()) {
            return;
        }
        final EditText otpView = new EditText(this);
        otpView.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(this)
                .setTitle(R.string.enter_paytm_otp)
                .setView(otpView)
                .setPositiveButton(R.string.verify, (dialog, which) -> verifyOtp(otpView.getText().toString().trim()))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void verifyOtp(String otp) {
        new PaytmVerifyOtpRequest(otp, new ResponseCallback<PaytmBalance>() {
            @Override
            public void onSuccess(PaytmBalance balance) {
                if (balance != null && balance.isSuccess()) {
                    Intent data = new Intent();
                    data.putExtra("paytm_balance", balance);
                    setResult(RESULT_OK, data);
                    finish();
                    applyExitTransition();
                } else {
                    showError(null, R.string.something_went_wrong, TAG);
                }
            }

            @Override
            public void onError(VolleyError error) {
                showError(error, R.string.something_went_wrong, TAG);
            }
        }).enqueue();
    }
}
