/*
 * Sends a password-reset link to the signed-in customer's email instead of changing the password
 * in place. onCreate reads the email from the customer data held by the analytics helper and shows
 * it. It then binds the button to sendResetLink, with that email captured once at creation.
 * sendResetLink ignores taps while a request is in flight and rejects a blank email before it
 * enqueues ForgotPasswordRequest. Success shows a toast naming the email and closes the screen;
 * failure shows an error and keeps the screen open. finish applies the closing animation from the
 * launching intent.
 */
package com.bravalia.foodpanda.android.account.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.ForgotPasswordRequest;

/**
 * Changing the password of the signed-in customer: the tree has no password-update request, so this screen
 * sends a reset link to the customer's email (customers/forgot_password) from which a new password is set.
 * Extras "enterAnimation"/"exitAnimation" give the closing animation.
 */
public class ChangePasswordActivity extends FoodpandaActivity {
    private final String logTag = ChangePasswordActivity.class.getName();

    private boolean sending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setupToolbar(true, true);

        UserData userData = FoodpandaApplication.getAnalyticsHelper().getCustomerData();
        // With no customer data the email is null. The field shows empty, and the blank check in
        // sendResetLink then stops the request.
        String email = userData != null ? userData.getEmail() : null;
        setViewText(R.id.email, email != null ? email : "");
        findViewById(R.id.sendResetLink).setOnClickListener(v -> sendResetLink(email));
    }

    private void sendResetLink(String email) {
        // The flag is true from enqueue until either callback runs, so repeated taps cannot send
        // several links.
        if (sending) {
            return;
        }
        if (TextUtils.isEmpty(email)) {
            showError(null, R.string.email_blank_error, logTag);
            return;
        }
        // The flag is set only after validation, so a blank-email tap does not lock the button.
        sending = true;
        showView(R.id.progress);
        new ForgotPasswordRequest(email, new ResponseCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean sent) {
                // The flag is cleared before the finishing check, so it is reset even when the
                // screen is closing.
                sending = false;
                if (!isFinishing()) {
                    hideView(R.id.progress);
                    Toast.makeText(ChangePasswordActivity.this, getString(R.string.password_reset_link_sent, email), Toast.LENGTH_LONG).show();
                    finish();
                }
            }

            @Override
            public void onError(VolleyError error) {
                sending = false;
                if (!isFinishing()) {
                    hideView(R.id.progress);
                    // An ApiError carries the server's own message, which is shown as is. Other
                    // failures go through getErrorMessage, with the generic text as fallback.
                    showError(error, error instanceof ApiError ? error.getMessage()
                            : getErrorMessage(error, R.string.something_went_wrong), logTag);
                }
            }
        }).enqueue();
    }

    @Override
    public void finish() {
        super.finish();
        Intent intent = getIntent();
        overridePendingTransition(intent.getIntExtra("enterAnimation", R.anim.slide_right_enter),
                intent.getIntExtra("exitAnimation", R.anim.slide_right_exit));
    }
}
