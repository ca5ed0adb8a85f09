/*
 * Posts a caller-built JSON string to the nearby-address endpoint with authentication and expects
 * an AvailableAddressResponse. The constructor installs the Address JSON adapter with Address as
 * the adapter type, while the overall response type stays AvailableAddressResponse.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.data.models.AvailableAddressResponse;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Locale;

public class GetNearbyAddressRequest extends FoodpandaRequest<AvailableAddressResponse> {
    @Override
    protected boolean requiresAuth() {
        return true;
    }

    public GetNearbyAddressRequest(String jsonBody, ResponseCallback<AvailableAddressResponse> callback) {
        // The body string is sent exactly as given, so the caller is responsible for well-formed
        // JSON.
        super(Request.Method.POST, buildNearbyAddressUrl(), jsonBody, callback);
        deserializer = Address.JSON_ADAPTER;
        adapterType = Address.class;
    }

    @Override
    protected Type getResponseType() {
        return AvailableAddressResponse.class;
    }

    private static String buildNearbyAddressUrl() {
        return String.format(Locale.ENGLISH, "%s/customers/addresses/nearby-address", getConfigValue10());
    }
}
