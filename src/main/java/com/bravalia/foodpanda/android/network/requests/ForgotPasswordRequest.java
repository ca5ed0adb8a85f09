/*
 * Asks the server to send a password reset for an email address through a GET, with the
 * URL-encoded email as a path segment and allow_deeplink set. Response parsing is overridden and
 * decodes no model. A success status in the JSON envelope becomes true, and anything else becomes
 * an ApiError built from that JSON.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Locale;

public class ForgotPasswordRequest extends FoodpandaRequest<Boolean> {
    public ForgotPasswordRequest(String email, ResponseCallback<Boolean> callback) {
        super(Request.Method.GET, buildForgotPasswordUrl(urlEncode(email)), null, callback);
    }

    /**
     * Parse and encoding failures are turned into a VolleyError rather than thrown. The callback
     * therefore receives either true or an error, and a false value is never delivered.
     */
    @Override
    protected Response<Boolean> parseNetworkResponse(NetworkResponse response) {
        Response<Boolean> volleyResponse;

        try {
            JsonObject jsonResponse = NetworkUtils.parseResponse(response);
            volleyResponse = isSuccessResponse(jsonResponse) ?
                    Response.success(true, HttpHeaderParser.parseCacheHeaders(response)) :
                    Response.error(new ApiError(jsonResponse));
        } catch (IllegalStateException | UnsupportedEncodingException e) {
            volleyResponse = Response.error(new VolleyError(e));
        }

        return volleyResponse;
    }

    private static String buildForgotPasswordUrl(String email) {
        // Locale.ENGLISH keeps the formatting the same whatever the device locale is.
        return String.format(Locale.ENGLISH, "%s/customers/forgot_password/%s?allow_deeplink=true",
                FoodpandaApplication.getCartStorage().getSelectedCountryUrl(), email);
    }

    @Override
    protected Type getResponseType() {
        return Boolean.class;
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }
}
