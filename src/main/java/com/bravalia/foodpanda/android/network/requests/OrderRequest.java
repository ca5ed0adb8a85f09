/*
 * Places an order with an authenticated POST of the given JSON body. It then writes the returned
 * order code into the saved cart and into any pending cart before the base class finishes
 * processing. The body object is kept so getHeaders can copy the user id and the first voucher
 * into request headers.
 */
package com.bravalia.foodpanda.android.network.requests;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.CheckoutResponse;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderRequest extends FoodpandaRequest<CheckoutResponse> {
    /**
     * Kept alongside the serialized string so that getHeaders can read fields from it at send
     * time.
     */
    JSONObject requestBody;

    public OrderRequest(JSONObject body,
                        ResponseCallback<CheckoutResponse> callback) {
        super(Request.Method.POST, buildUrl(), JSONObjectInstrumentation.toString(body), callback);
        requestBody = body;
    }

    private static String buildUrl() {
        // The random nocache value makes each order URL unique, so no cached response is reused.
        return String.format("%s/orders?nocache=%s", getCustomerApiBaseUrl(), NetworkUtils.randomString(20));
    }


    @Override
    protected CheckoutResponse postProcess(CheckoutResponse response) throws VolleyError {
        if (response != null) {
            // Only a non-empty order code changes the carts; a null response or a blank code goes
            // straight to the base postProcess.
            if (!TextUtils.isEmpty(response.code)) {
                ShoppingCart cart = FoodpandaApplication.getCart();
                if (cart != null) {
                    cart.setOrderCode(response.code);
                    // Saving right away persists the order code with the cart.
                    FoodpandaApplication.saveCart();
                }

                if (FoodpandaApplication.pendingCart != null) {
                    FoodpandaApplication.pendingCart.setOrderCode(response.code);
                }
            }
        }

        return super.postProcess(response);
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return CheckoutResponse.class;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        try {
            if (requestBody.has("user_id")) {
                headers.put("user_id", requestBody.getString("user_id"));
            }

            // Only the first voucher is sent: for "vouchers": ["A1", "B2"] the voucher_id header
            // is "A1", and an empty array adds no header.
            if (requestBody != null && requestBody.has("vouchers") && requestBody.getJSONArray("vouchers") != null && requestBody.getJSONArray("vouchers").length() > 0) {
                headers.put("voucher_id", requestBody.getJSONArray("vouchers").get(0).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return headers;
    }
}
