/*
 * Sets coordinates on a saved cart address, sending method 2 (PUT) to
 * customers/addresses/partial/{id} with a flat Gson body of user_lat and user_lon, and parses the
 * reply into LocationResult2.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.data.models.LocationResult2;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Locale;

public class PreOrderAddressUpdateRequest extends FoodpandaRequest<LocationResult2> {

    public PreOrderAddressUpdateRequest(int cartAddressMappingId, double latitude, double longitude, ResponseCallback<LocationResult2>
            callback) {
        super(2, buildUrl(cartAddressMappingId), buildLocationBody(latitude, longitude), callback);
    }

    private static String buildLocationBody(double latitude, double longitude) {
        JsonObject address = new JsonObject();

        // The two coordinates sit at the top level here, unlike the nested delivery_address object
        // in PostOrderAddressUpdateRequest.
        address.addProperty("user_lat", latitude);
        address.addProperty("user_lon", longitude);

        return address.toString();
    }

    private static String buildUrl(int cartAddressMappingId) {
        // %d writes the mapping id as a plain integer, so id 17 gives
        // .../customers/addresses/partial/17.
        return String.format(Locale.ENGLISH, "%s/customers/addresses/partial/%d", getConfigValue2(), cartAddressMappingId);
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return LocationResult2.class;
    }
}
