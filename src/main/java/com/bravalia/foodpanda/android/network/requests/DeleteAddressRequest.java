/*
 * Sends an authenticated DELETE for one saved address, identified by its numeric id in the path
 * under the base URL from getConfigValue10. No body is sent and the reply type is Void, so the
 * callback reports only whether the deletion succeeded.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Locale;

public class DeleteAddressRequest extends FoodpandaRequest<Void> {

    public DeleteAddressRequest(int addressId, ResponseCallback<Void> callback) {
        super(Request.Method.DELETE, buildAddressUrl(addressId), null, callback);
    }

    private static String buildAddressUrl(int addressId) {
        return String.format(Locale.ENGLISH, "%s/customers/addresses/%s", getConfigValue10(), Integer.toString(addressId));
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return Void.class;
    }
}
