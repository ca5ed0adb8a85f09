/*
 * Looks up one place by id through the location service and maps the "results" member of the reply
 * into PlaceDetails. The URL is built at construction, and the client id header is added whenever
 * headers are requested. parseNetworkResponse either maps results through Gson and postProcess or
 * turns the body into an ApiError. Parsing exceptions, Volley errors and an OutOfMemoryError each
 * become a Response.error instead of escaping.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.data.models.places.PlaceDetails;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

public class GooglePlaceDetailRequest extends FoodpandaRequest<PlaceDetails> {


    public GooglePlaceDetailRequest(String placeId,
            ResponseCallback<PlaceDetails> callback) {
        super(Request.Method.GET, buildUrl(placeId), null, callback);
    }

    /**
     * placeId is inserted as given, without URL encoding, after the location-service base URL.
     */
    private static String buildUrl(String placeId) {

        String line = String.format(
                "%s/lbs/api/v1/places/search/placeApi?placeId=%s",
                getLbsBaseUrl(),
                placeId);
        return line;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        headers.put("X-client-id", getLbsClientId());
        return headers;
    }

    @Override
    protected Response<PlaceDetails> parseNetworkResponse(NetworkResponse response) {
        Response<PlaceDetails> responseResult = null;
        try {
            JsonObject responseJson =
                    NetworkUtils.parseResponse(response);
            // Success is judged only by the presence of a results member, not by a status field.
            // Its value may be any JSON element Gson can map.
            if (responseJson.has("results")) {
                Gson gson = new Gson();
                JsonElement placeDetailsJson = responseJson
                        .get("results");
                Type responseType = getResponseType();

                // getResponseType supplies PlaceDetails.class as the target.
                PlaceDetails data = GsonInstrumentation.fromJson(gson, placeDetailsJson, responseType);
                PlaceDetails parsedData = postProcess(data);
                responseResult = Response.success(parsedData,
                        HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // A body without results is passed whole to ApiError, so the service's error
                // content reaches the caller.
                ApiError apiError = new ApiError(responseJson);
                responseResult = Response.error(apiError);
            }
        } catch (IllegalStateException | UnsupportedEncodingException e) {
            // wrap  the exception as a VolleyError
            // avoids returning a null response
            responseResult = Response.error(new VolleyError(e));
        } catch (VolleyError error) {
            // A VolleyError raised during parsing is returned unchanged.
            responseResult = Response.error(error);
        } catch(OutOfMemoryError e) {
            AnalyticsTracker.trackExceptionOccurred(e.getMessage(), true, "", "");
            responseResult = Response.error(new ApiError("Your device is running low on memory. Try closing other apps to sail through smoothly."));
        }
        return responseResult;
    }

    @Override
    protected Type getResponseType() {
        return PlaceDetails.class;
    }

}
