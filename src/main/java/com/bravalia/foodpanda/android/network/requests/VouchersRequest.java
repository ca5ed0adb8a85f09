/*
 * Fetches, with authentication, the vouchers for one vendor, optionally filtered by category type,
 * and parses them as a list of PushVoucher. The two-argument constructor delegates to the
 * three-argument one with no category. Only the three-argument constructor sets the parsing
 * fields, so both forms parse the same way.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.data.models.PushVoucher;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The vouchers the customer can apply at a vendor, optionally only those of a category type (e.g. quick meals).
 */
public class VouchersRequest extends FoodpandaRequest<ArrayList<PushVoucher>> {

    public VouchersRequest(int vendorId, ResponseCallback<ArrayList<PushVoucher>> callback) {
        this(vendorId, null, callback);
    }

    public VouchersRequest(int vendorId, String categoryType, ResponseCallback<ArrayList<PushVoucher>> callback) {
        super(Request.Method.GET, buildUrl(vendorId, categoryType), null, callback);
        // Sets the inherited deserializer and adapter type so that PushVoucher elements are parsed
        // with PushVoucherDeserializer. This can only happen in the constructor body, after super
        // has run.
        deserializer = new PushVoucher.PushVoucherDeserializer();
        adapterType = PushVoucher.class;
    }

    private static String buildUrl(int vendorId, String categoryType) {
        String url = String.format(Locale.ENGLISH, "%s/vouchers?vendor_id=%d", getConfigValue2(), vendorId);

        // A null category leaves the parameter out. Example: vendor 5 with category x gives
        // vouchers?vendor_id=5&category_type=x, with x URL-encoded.
        if (categoryType != null) {
            url += "&category_type=" + urlEncode(categoryType);
        }
        return url;
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<ArrayList<PushVoucher>>() {
        }.getType();
    }
}
