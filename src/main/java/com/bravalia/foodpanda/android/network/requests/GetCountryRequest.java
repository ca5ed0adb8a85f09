/*
 * Fetches the country list, picks the entry whose code equals "IN" ignoring case, saves it to the
 * session's country data and delivers that single Country. Response parsing is overridden. The
 * declared response type is a list of countries, so parseData yields the whole list, which the
 * loop narrows to one entry.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Country;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.util.SessionManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class GetCountryRequest extends FoodpandaRequest<Country> {
    protected GetCountryRequest() {
        super(Request.Method.GET, null, null, null);
    }

    @Override
    public Type getResponseType() {
        return new TypeToken<ArrayList<Country>>() {
        }.getType();
    }

    @Override
    protected Response<Country> parseNetworkResponse(NetworkResponse response) {
        Response<Country> volleyResponse;
        try {
            JsonObject jsonResponse = NetworkUtils.parseResponse(response);
            // A success response with no matching code gives a "Country not found" error. A
            // non-success response becomes an ApiError built from the raw network response rather
            // than from the parsed JSON.
            if (isSuccessResponse(jsonResponse)) {
                ArrayList<Country> countries = (ArrayList<Country>) parseData(jsonResponse);
                for (int i = 0, max = countries.size(); i < max; i++) {
                    Country country = countries.get(i);
                    if ("IN".equalsIgnoreCase(country.getCode())) {
                        SessionManager analyticsHelper = FoodpandaApplication.getAnalyticsHelper();
                        analyticsHelper.getCountryData().setCountry(country);
                        analyticsHelper.saveCountryData();
                        // The country is saved to country data during parsing, before delivery,
                        // and the success carries a null cache entry.
                        return Response.success(country, null);
                    }
                }
                return Response.error(new VolleyError("Country not found"));
            } else {
                volleyResponse = Response.error(new ApiError(response));
            }
        } catch (IllegalStateException | UnsupportedEncodingException e) {
            volleyResponse = Response.error(new VolleyError(e));
        }
        return volleyResponse;
    }
}
