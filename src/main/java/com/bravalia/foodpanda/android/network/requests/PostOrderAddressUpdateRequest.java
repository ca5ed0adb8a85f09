/*
 * Changes the delivery coordinates of an existing order by sending method 2 (PUT) to
 * order/updateaddress/{orderCode} with a body built by Gson, and parses the reply into
 * OrderAddressUpdateResponse.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.data.models.OrderAddressUpdateResponse;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Locale;

public class PostOrderAddressUpdateRequest extends FoodpandaRequest<OrderAddressUpdateResponse> {

    public PostOrderAddressUpdateRequest(String orderCode, double latitude, double longitude, ResponseCallback<OrderAddressUpdateResponse>
            callback) {
        super(2, buildUrl(orderCode), buildAddressBody(latitude, longitude), callback);
    }

    private static String buildAddressBody(double latitude, double longitude) {
        JsonObject address = new JsonObject();
        JsonObject addressBody = new JsonObject();

        // addProperty with a double writes a JSON number, not a string, so the body looks like
        // {"delivery_address":{"user_lat":1.5,"user_lon":2.25}}.
        addressBody.addProperty("user_lat", latitude);
        addressBody.addProperty("user_lon", longitude);
        address.add("delivery_address", addressBody);

        return address.toString();
    }

    private static String buildUrl(String orderCode) {
        // The order code is inserted into the path unchanged, so it must already be usable as a
        // path segment.
        return String.format(Locale.ENGLISH, "%s/order/updateaddress/%s", getConfigValue2(), orderCode);
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return OrderAddressUpdateResponse.class;
    }
}
