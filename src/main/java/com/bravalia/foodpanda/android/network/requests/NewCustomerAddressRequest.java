/*
 * Creates a customer address with an authenticated POST of the given JSON to the customer API and
 * returns the saved Address.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Locale;

public class NewCustomerAddressRequest extends FoodpandaRequest<Address> {

    public NewCustomerAddressRequest(JsonObject body, ResponseCallback<Address> callback) {
        // body must be non-null, because toString is called on it while the constructor runs.
        super(Request.Method.POST, buildUrl(), body.toString(), callback);
        // The inherited deserializer and adapterType are pointed at Address's JSON adapter and
        // class before the request is sent.
        deserializer = Address.JSON_ADAPTER;
        adapterType = Address.class;
    }

    private static String buildUrl() {
        return String.format(Locale.ENGLISH, "%s/customers/addresses", getCustomerApiBaseUrl());
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return Address.class;
    }
}
