/*
 * Asks the deep-paytm check-balance endpoint under getConfigValue2() for the current balance with
 * an authenticated, bodiless method-0 (GET) request and parses the reply into PaytmBalance.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.bravalia.foodpanda.android.data.models.checkout.paytm.PaytmBalance;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Locale;

public class PaytmBalanceRequest extends FoodpandaRequest<PaytmBalance> {


    public PaytmBalanceRequest(ResponseCallback<PaytmBalance> callback) {
        super(0, buildUrl(), null, callback);

    }

    private static String buildUrl() {
        return String.format(Locale.ENGLISH,
                "%s/handle-deep-payment/check-balance/deep-paytm",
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
        return PaytmBalance.class;
    }


}
