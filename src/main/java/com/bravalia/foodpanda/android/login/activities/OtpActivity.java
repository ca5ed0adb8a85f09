// Stands in for the phone OTP sign-in screen (OtpActivity): sign-in is a service this project does not rebuild.
package com.bravalia.foodpanda.android.login.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plain stand-in for the screen that confirms the phone number by OTP (started for result with request code
 * 1007): it finishes at once with RESULT_CANCELED (number not confirmed).
 */
public class OtpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
