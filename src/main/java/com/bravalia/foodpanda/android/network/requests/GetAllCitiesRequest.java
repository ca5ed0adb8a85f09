/*
 * Fetches all cities with a GET on the getConfigValue2() prefix and sorts the parsed list before
 * it reaches the callback. postProcess casts the parsed object to a list of cities, sorts it in
 * place by City's natural order, then passes it on to the base postProcess.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.data.models.City;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class GetAllCitiesRequest extends FoodpandaRequest {
    public GetAllCitiesRequest(ResponseCallback<ArrayList<City>> callback) {
        super(Request.Method.GET, buildCitiesUrl(), null, callback);
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<ArrayList<City>>() {
        }.getType();
    }

    private static String buildCitiesUrl() {
        return String.format(Locale.ENGLISH, "%s/cities", getConfigValue2());
    }

    @Override
    protected Object postProcess(Object obj) throws VolleyError {
        ArrayList<City> vendors = (ArrayList<City>) obj;
        return sortCities(vendors);
    }

    /**
     * A null list skips the sort but still goes to the base postProcess. The order comes from
     * City's compareTo, and the caller's list is modified in place.
     */
    protected ArrayList<City> sortCities(ArrayList<City> cities) throws VolleyError {
        if (cities != null)
            Collections.sort(cities);
        return (ArrayList<City>) super.postProcess(cities);
    }
}
