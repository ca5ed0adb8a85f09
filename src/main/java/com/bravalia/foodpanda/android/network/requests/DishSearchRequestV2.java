/*
 * Posts a query and a list of vendor ids to the search path under the VAPI base URL from cart
 * storage, and parses the reply as a SearchResultResponse. Unlike the first version, it takes the
 * ids directly instead of vendor objects.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.vendors.SearchResultResponse;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * VAPI search: vendors, dish collections and headers matching the query among the listed vendors.
 */
public class DishSearchRequestV2 extends FoodpandaRequest<SearchResultResponse> {

    public DishSearchRequestV2(ArrayList<Integer> vendorIds, String query, ResponseCallback<SearchResultResponse> listener) {
        super(Method.POST, buildUrl(), buildBody(vendorIds, query), listener);
    }

    private static String buildUrl() {
        return String.format(Locale.ENGLISH, "%s/search", FoodpandaApplication.getCartStorage().getVapiUrl());
    }

    private static String buildBody(ArrayList<Integer> vendorIds, String query) {
        JSONObject body = new JSONObject();
        try {
            // Each Integer in vendorIds becomes one array element, in list order. A null query
            // leaves out the query key, because JSONObject.put with a null value removes it.
            body.put("query", query);
            body.put("vendor_ids", new JSONArray(vendorIds));
        } catch (JSONException ignored) {
        }
        return body.toString();
    }

    @Override
    protected Type getResponseType() {
        return SearchResultResponse.class;
    }
}
