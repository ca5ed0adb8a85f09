/*
 * Fetches contact details for either the rider or the restaurant of one order and expects a
 * VendorOrRiderContactInfo. It overrides no parsing, so only the URL and the reported response
 * type differ from the base request.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.VendorOrRiderContactInfo;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Locale;

public class GetVendorOrRiderInfoRequest extends FoodpandaRequest<VendorOrRiderContactInfo> {


    public GetVendorOrRiderInfoRequest(boolean isRider, String orderId,
            ResponseCallback<VendorOrRiderContactInfo> callback) {
        super(Request.Method.GET, buildUrl(isRider, orderId), null, callback);
    }

    /**
     * isRider picks the path: true gives base/riderDetails?orderId=42 for order 42, and false
     * gives base/restaurantDetails?orderId=42. The order id is not URL-encoded.
     */
    private static String buildUrl(boolean isRider, String orderId) {
        return String.format(Locale.ENGLISH,
                isRider ?
                "%s/riderDetails?orderId=%s" :
                "%s/restaurantDetails?orderId=%s",
                getContactInfoBaseUrl(),
                orderId);
    }

    @Override
    protected Type getResponseType() {
        return VendorOrRiderContactInfo.class;
    }
}
