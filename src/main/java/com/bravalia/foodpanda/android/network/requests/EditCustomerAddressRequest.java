/*
 * Sends an authenticated PUT that updates one saved customer address and parses the reply as a
 * single Address. The URL is built from the address id inside the super(...) call, and the JSON
 * body is sent as its string form.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Locale;

public class EditCustomerAddressRequest extends FoodpandaRequest<Address> {
    public EditCustomerAddressRequest(int addressId, JsonObject postBody, ResponseCallback<Address> callback) {
        super(Request.Method.PUT, buildAddressUrl(addressId), postBody.toString(), callback);
    }

    @Override
    protected Type getResponseType() {
        return Address.class;
    }

    /**
     * Must be static because it runs inside the super(...) call, before the instance exists. For
     * id 42 the URL ends in /customers/addresses/42.
     */
    private static String buildAddressUrl(int addressId) {
        return String.format(Locale.ENGLISH, "%s/customers/addresses/%s", getConfigValue10(), Integer.toString(addressId));
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }
}
