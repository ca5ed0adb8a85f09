/*
 * Posts an empty body, with authentication, to the payment service's deep-payment customer-token
 * path for juspay_seamless and parses the reply as a JuspaySeamlessResponse.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.bravalia.foodpanda.android.data.models.account.JuspaySeamlessResponse;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;

public class JuspaySeamlessRequest extends FoodpandaRequest<JuspaySeamlessResponse> {

    public JuspaySeamlessRequest(ResponseCallback<JuspaySeamlessResponse> callback) {
        // An empty string, not null, is passed as the request body.
        super(Request.Method.POST, String.format("%s/handle-deep-payment/customer-token/juspay_seamless", getPaymentBaseUrl()), "", callback);
    }


    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return JuspaySeamlessResponse.class;
    }
}
