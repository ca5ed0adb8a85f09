/*
 * Fetches the logged-in customer's wallet balance with an authenticated GET that has no body, and
 * parses the reply as FpWalletCredits. The URL is the getConfigValue1() prefix followed by
 * /wallet/balance.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.bravalia.foodpanda.android.data.models.account.FpWalletCredits;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;

public class FpWalletBalanceRequest extends FoodpandaRequest<FpWalletCredits> {
    public FpWalletBalanceRequest(ResponseCallback<FpWalletCredits> callback) {
        super(Request.Method.GET, String.format("%s/wallet/balance", getConfigValue1()),
                null, callback);
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return FpWalletCredits.class;
    }
}
