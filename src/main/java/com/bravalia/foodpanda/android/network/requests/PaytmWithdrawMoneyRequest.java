/*
 * Asks the deep-paytm withdraw-money endpoint to take a given amount, placing the amount in the
 * URL path, sending an empty POST body and parsing the reply into WithdrawResponse.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.bravalia.foodpanda.android.data.models.checkout.paytm.WithdrawResponse;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Locale;

public class PaytmWithdrawMoneyRequest extends FoodpandaRequest<WithdrawResponse> {

    public PaytmWithdrawMoneyRequest(String amount, ResponseCallback<WithdrawResponse> callback) {
        super(1, buildUrl(amount), "", callback);
    }

    private static String buildUrl(String amount) {
        return String.format(Locale.ENGLISH,
                "%s/handle-deep-payment/withdraw-money/%s",
                getConfigValue2(), amount);
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return WithdrawResponse.class;
    }
}
