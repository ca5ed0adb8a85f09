/*
 * Fetches the logged-in customer's wallet transactions with an authenticated GET and parses them
 * as FpWalletTransactions. One constructor requests the plain transactions path, and the other
 * adds a page_key query value to request a specific page.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.bravalia.foodpanda.android.data.models.account.FpWalletTransactions;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Locale;

public class FpWalletTransactionsRequest extends FoodpandaRequest<FpWalletTransactions> {
    public FpWalletTransactionsRequest(ResponseCallback<FpWalletTransactions> callback) {
        super(Request.Method.GET, String.format("%s/wallet/transactions", getConfigValue1()),
                null, callback);
    }

    /**
     * pageKey is formatted with %d under Locale.ENGLISH, so 1234 gives ?page_key=1234 in ASCII
     * digits with no grouping separators.
     */
    public FpWalletTransactionsRequest(long pageKey, ResponseCallback<FpWalletTransactions> callback) {
        super(Request.Method.GET, String.format(Locale.ENGLISH, "%s/wallet/transactions?page_key=%d",
                getConfigValue1(), pageKey), null, callback);
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return FpWalletTransactions.class;
    }
}
