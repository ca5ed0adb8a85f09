/*
 * Fetches the logged-in customer's saved addresses with an authenticated GET, passing the vendor
 * id as a query value and parsing each element with the Address JSON adapter. When the vendor id
 * is positive, postProcess drops every address whose isDeliveryAvailable() is false. Otherwise the
 * list passes through unchanged.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

public class GetCustomerAllAddressesRequest extends FoodpandaRequest {
    /**
     * The id is kept for postProcess, which runs after the reply arrives and uses it to decide
     * whether to filter.
     */
    private int vendorId;

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    /**
     * Use -1 as @vendorId if user addresses needed without any vendor filter
     */
    public GetCustomerAllAddressesRequest(int vendorId, ResponseCallback<ArrayList<Address>> callback) {
        super(Request.Method.GET, buildAddressesUrl(vendorId), null, callback);
        deserializer = Address.JSON_ADAPTER;
        adapterType = Address.class;
        this.vendorId = vendorId;
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<ArrayList<Address>>() {
        }.getType();
    }

    private static String buildAddressesUrl(int vendorId) {
        // The id is formatted with %s, so -1 appears in the URL as vendor_id=-1.
        return String.format(Locale.ENGLISH, "%s/customers/addresses?vendor_id=%s", getConfigValue10(), vendorId);
    }

    @Override
    protected Object postProcess(Object obj) throws VolleyError {
        ArrayList<Address> addresses = (ArrayList<Address>) obj;
        return filterByVendor(addresses);
    }

    protected ArrayList<Address> filterByVendor(ArrayList<Address> addresses) throws VolleyError {
        if (vendorId > 0) {
            // Iterating from the end means remove(i) shifts only entries that were already
            // checked. With three addresses where only index 1 is undeliverable, indices 2, 1 and
            // 0 are visited and one entry is removed.
            for (int i = addresses.size() - 1; i >= 0; i--) {
                if (!addresses.get(i).isDeliveryAvailable()) {
                    addresses.remove(i);
                }
            }
        }

        return addresses;
    }
}
