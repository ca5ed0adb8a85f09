// Stands in for the sign-in screen (OlaFpLoginActivity): sign-in is a service this project does not rebuild.
package com.bravalia.foodpanda.android.olaLogin;

import com.bravalia.foodpanda.android.login.activities.LoginActivity;

/**
 * Plain stand-in for the sign-in screen: it signs in as {@link LoginActivity} does, with the token of the setting
 * {@code foodpanda.social_token}, and finishes RESULT_OK, or RESULT_CANCELED on a refusal or no token.
 */
public class OlaFpLoginActivity extends LoginActivity {
}
