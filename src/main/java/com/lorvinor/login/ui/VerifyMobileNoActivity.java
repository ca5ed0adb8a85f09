package com.lorvinor.login.ui;

import android.app.Activity;
import android.os.Bundle;

import com.lorvinor.login.LoginState;
import com.lorvinor.login.OlaLoginManager;

/**
 * Stand-in for the mobile number verification screen: the sign-in flow is not
 * part of this build, so it reports {@link LoginState#UNKNOWN_ERROR} to the
 * caller of {@link OlaLoginManager#show} and finishes.
 */
public class VerifyMobileNoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (OlaLoginManager.INSTANCE.isActive()) {
            OlaLoginManager.INSTANCE.finalize(LoginState.failure(LoginState.UNKNOWN_ERROR));
        }
        finish();
    }
}
