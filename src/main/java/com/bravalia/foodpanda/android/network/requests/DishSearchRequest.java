/*
 * Posts a search query together with a list of vendor ids to the dish search path, whose base URL
 * comes from the cart storage, and parses the reply as a list of VendorDishes. The URL and the
 * body are both built in the constructor from the arguments, so later changes to the vendor list
 * do not affect the request.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.data.models.vendors.VendorDishes;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dish search (v1): the dishes matching the query, per vendor, among the given vendors.
 */
public class DishSearchRequest extends FoodpandaRequest<ArrayList<VendorDishes>> {

    public DishSearchRequest(ArrayList<Vendor> vendors, String query, ResponseCallback<ArrayList<VendorDishes>> listener) {
        super(Method.POST, buildUrl(), buildBody(vendors, query), listener);
    }

    private static String buildUrl() {
        return String.format(Locale.ENGLISH, "%s/dishes/search", FoodpandaApplication.getCartStorage().getDishSearchUrl());
    }

    private static String buildBody(ArrayList<Vendor> vendors, String query) {
        JSONObject body = new JSONObject();
        try {
            JSONArray vendorIds = new JSONArray();
            // A null vendor list, and null entries within it, are skipped, so the body still
            // carries a vendor_ids array that may be empty or shorter than the list.
            if (vendors != null) {
                for (Vendor vendor : vendors) {
                    if (vendor != null) {
                        vendorIds.put(vendor.id);
                    }
                }
            }
            // A null query adds no query key, because JSONObject.put with a null value removes the
            // mapping.
            body.put("query", query);
            body.put("vendor_ids", vendorIds);
        } catch (JSONException ignored) {
        }
        return body.toString();
    }

    @Override
    protected Type getResponseType() {
        // An anonymous TypeToken subclass keeps the generic element type, which a plain class
        // literal would lose to erasure.
        return new TypeToken<ArrayList<VendorDishes>>() {
        }.getType();
    }
}
