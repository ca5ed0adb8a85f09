/*
 * Issues an authenticated GET with no body to the customers verification path under the base URL
 * from getConfigValue1, and parses the reply as VerificationInfo. The class keeps no state of its
 * own; the result reaches the caller only through the callback.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.bravalia.foodpanda.android.data.models.account.VerificationInfo;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;

/**
 * Whether the customer's mobile number is known and confirmed, checked before an order is placed.
 */
public class CustomerVerificationRequest extends FoodpandaRequest<VerificationInfo> {

    public CustomerVerificationRequest(ResponseCallback<VerificationInfo> callback) {
        super(Request.Method.GET, String.format("%s/customers/verification", getConfigValue1()), null, callback);
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return VerificationInfo.class;
    }
}
