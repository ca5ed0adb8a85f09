/*
 * Looks up addresses for a coordinate pair via addresses/geocoding_reverse under getBaseUrl(),
 * asking for one result and parsing the reply as a page of Area. The rest of the request set-up
 * comes from BaseReverseGeocodingRequest, and postProcess returns the page unchanged.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.PagedResponse;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Locale;

public class ReverseGeocodingPolygonRequest extends BaseReverseGeocodingRequest<PagedResponse<Area>> {

    public ReverseGeocodingPolygonRequest(double latitude, double longitude, ResponseCallback<PagedResponse<Area>> callback) {
        super(buildUrl(latitude, longitude), callback);
    }

    private static String buildUrl(double latitude, double longitude) {
        // %f with Locale.ENGLISH prints six decimals with a dot, so a longitude of 13.4 becomes
        // 13.400000.
        return String.format(Locale.ENGLISH,
                "%s/addresses/geocoding_reverse?latitude=%f&longitude=%f&limit=1",
                getBaseUrl(), latitude, longitude);
    }

    @Override
    protected Type getResponseType() {
        // A TypeToken keeps the generic argument so Gson can build PagedResponse of Area.
        return new TypeToken<PagedResponse<Area>>() {
        }.getType();
    }

    @Override
    protected PagedResponse<Area> postProcess(PagedResponse<Area> responseData) {
        // Returns the parsed page as is, null included, with no further processing.
        return responseData;
    }
}
