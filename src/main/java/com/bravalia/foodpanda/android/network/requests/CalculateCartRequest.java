/*
 * Posts the given cart JSON, serialized through the JSONObjectInstrumentation wrapper, to the
 * authenticated cart calculation path and parses the priced cart as a ShoppingCartResponse. The
 * URL is built once, when the request is constructed.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * Prices the cart on the server (products, vouchers, wallet, charges): the body is the cart JSON the
 * ShoppingCart builds.
 */
public class CalculateCartRequest extends FoodpandaRequest<ShoppingCartResponse> {

    public CalculateCartRequest(JSONObject cartJson, ResponseCallback<ShoppingCartResponse> callback) {
        super(Request.Method.POST, buildUrl(), JSONObjectInstrumentation.toString(cartJson), callback);
    }

    private static String buildUrl() {
        // A random 20-character nocache parameter makes every URL unique, so no cache between the
        // app and the server can answer a calculation with an earlier result.
        return String.format("%s/carts/calculate?nocache=%s", getCustomerApiBaseUrl(), NetworkUtils.randomString(20));
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return ShoppingCartResponse.class;
    }
}
