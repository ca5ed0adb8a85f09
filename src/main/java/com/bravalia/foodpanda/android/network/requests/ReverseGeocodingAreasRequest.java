/*
 * Looks up the area for a coordinate pair via areas/geocoding_reverse under getBaseUrl(), asking
 * for one result and parsing the reply as a page of ReverseResponse. The rest of the request
 * set-up comes from BaseReverseGeocodingRequest, and postProcess passes the parsed page through
 * unchanged.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.PagedResponse;
import com.bravalia.foodpanda.android.data.models.reverseGeocoding.ReverseResponse;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.Locale;

public class ReverseGeocodingAreasRequest extends BaseReverseGeocodingRequest<PagedResponse<ReverseResponse>> {

    public ReverseGeocodingAreasRequest(double latitude, double longitude, ResponseCallback<PagedResponse<ReverseResponse>> callback) {
        super(buildUrl(latitude, longitude), callback);
    }

    private static String buildUrl(double latitude, double longitude) {
        // %f with Locale.ENGLISH prints six decimals with a dot, so 52.52 becomes 52.520000 and
        // any further digits are rounded off.
        return String.format(Locale.ENGLISH,
                "%s/areas/geocoding_reverse?latitude=%f&longitude=%f&limit=1",
                getBaseUrl(), latitude, longitude);
    }

    @Override
    protected Type getResponseType() {
        // A TypeToken keeps the generic argument so Gson can build PagedResponse of
        // ReverseResponse.
        return new TypeToken<PagedResponse<ReverseResponse>>() {
        }.getType();
    }

    @Override
    protected PagedResponse<ReverseResponse> postProcess(PagedResponse<ReverseResponse> responseData) {
        // Returns the parsed page as is, null included, with no further processing.
        return responseData;
    }
}
