// Stands in for the sign-in screen (LoginActivity): sign-in is a service this project does not rebuild.
package com.bravalia.foodpanda.android.login.activities;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.FacebookLoginRequest;

/**
 * Plain stand-in for the sign-in screen, with no form: the token the sign-in service would hand over is read from
 * the setting {@code foodpanda.social_token} (a system property) and sent through {@link FacebookLoginRequest},
 * which stores the customer in the session. It finishes RESULT_OK once signed in, RESULT_CANCELED when the API
 * refuses the token or there is none.
 */
public class LoginActivity extends Activity implements ResponseCallback<UserData> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String token = System.getProperty("foodpanda.social_token");
        if (TextUtils.isEmpty(token)) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            new FacebookLoginRequest(token, this).enqueue();
        }
    }

    @Override
    public void onSuccess(UserData userData) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onError(VolleyError error) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
