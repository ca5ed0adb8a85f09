/*
 * Asks the deep-paytm generate-otp endpoint under getConfigValue2() to issue a one-time code,
 * using an authenticated, bodiless method-0 (GET) request whose reply is parsed into
 * PaytmResponse.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.bravalia.foodpanda.android.data.models.checkout.paytm.PaytmResponse;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Locale;

public class PaytmGenerateOtpRequest extends FoodpandaRequest<PaytmResponse> {

    public PaytmGenerateOtpRequest(ResponseCallback<PaytmResponse> callback) {
        super(0, buildUrl(), null, callback);
    }

    private static String buildUrl() {
        return String.format(Locale.ENGLISH,
                "%s/handle-deep-payment/generate-otp/deep-paytm",
                getConfigValue2());
    }

    @Override
    protected boolean requiresAuth() {
        // Marks the request as needing the user's authentication, as the other deep-paytm requests
        // do.
        return true;
    }

    @Override
    protected Type getResponseType() {
        return PaytmResponse.class;
    }
}
