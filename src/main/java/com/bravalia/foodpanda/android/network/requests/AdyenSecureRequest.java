/*
 * Sends an authenticated POST with an empty JSON object body to the payment confirm path for one
 * order code, and parses the reply as a PayResponse. The order code goes into the path as given,
 * with no URL encoding, so it must already be valid in a path segment.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.bravalia.foodpanda.android.data.models.payment.PayResponse;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;

/**
 * Asks the server for the outcome of an order's online payment (after the payment screen returned).
 */
public class AdyenSecureRequest extends FoodpandaRequest<PayResponse> {

    public AdyenSecureRequest(String orderCode, ResponseCallback<PayResponse> callback) {
        super(Request.Method.POST, String.format("%s/orders/%s/payment/confirm", getPaymentBaseUrl(), orderCode),
                "{}", callback);
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return PayResponse.class;
    }
}
