// Stands in for the sign-in screen (PhoneNumberActivity): sign-in is a service this project does not rebuild.
package com.bravalia.foodpanda.android.login.activities;

import android.app.Activity;
import android.os.Bundle;

/**
 * Plain stand-in for the sign-in screen: it finishes at once with RESULT_CANCELED (not signed in).
 */
public class PhoneNumberActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
