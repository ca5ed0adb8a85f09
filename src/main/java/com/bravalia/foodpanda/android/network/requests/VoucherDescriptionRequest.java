/*
 * Requests, with authentication, the description of one voucher code from the vouchers path under
 * the base URL from getConfigValue2, and parses it as a VoucherDescription. The code is
 * URL-encoded, so characters such as spaces or slashes stay inside its own path segment.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.bravalia.foodpanda.android.data.models.VoucherDescription;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;

/**
 * The description of an applied voucher (its type, CP/CB, value and cap), shown on the cart.
 */
public class VoucherDescriptionRequest extends FoodpandaRequest<VoucherDescription> {

    public VoucherDescriptionRequest(String voucherCode, ResponseCallback<VoucherDescription> callback) {
        super(Request.Method.GET, String.format("%s/vouchers/%s/description", getConfigValue2(), urlEncode(voucherCode)),
                null, callback);
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return VoucherDescription.class;
    }
}
