/*
 * Polls the tracking state of one order with an authenticated GET. The request sends the rider
 * position last seen and whether static data has already been fetched, and maps the "data" object
 * of the reply into a TrackOrderResponse. Parsing follows the same path as the other detail
 * requests. The body is read as JSON and tested with the shared success check, then either mapped
 * with Gson and postProcess or wrapped in an ApiError.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.data.models.TrackOrderResponse;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Locale;

public class GetTrackOrderRequest extends FoodpandaRequest<TrackOrderResponse> {
    public GetTrackOrderRequest(String orderId, double rLat, double rLon, boolean staticData,
            ResponseCallback<TrackOrderResponse> callback) {
        super(Request.Method.GET, buildUrl(orderId, rLat, rLon, staticData), null, callback);
    }

    /**
     * Locale.ENGLISH keeps a dot as the decimal separator, and %f prints six decimals, so rLat
     * 12.97 gives prev_rider_lat=12.970000. %b prints true or false, and orderId is inserted
     * unescaped.
     */
    private static String buildUrl(String orderId, double rLat, double rLon, boolean staticData) {
        return String.format(Locale.ENGLISH,
                "%s/orders/%s/track?prev_rider_lat=%f&prev_rider_lon=%f&static_data_fetched=%b",
                getOrderTrackingBaseUrl(), orderId, rLat, rLon, staticData);
    }

    /**
     * Returning true tells the base class that this request needs authentication.
     */
    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Response<TrackOrderResponse> parseNetworkResponse(NetworkResponse response) {
        Response<TrackOrderResponse> responseResult;
        try {
            JsonObject responseJson = NetworkUtils.parseResponse(response);

            Gson gson = new Gson();

            if (isSuccessResponse(responseJson)) {
                // Only the "data" object is mapped, so tracking fields outside it are ignored.
                JsonObject orderJson = responseJson.getAsJsonObject("data");
                TrackOrderResponse data = GsonInstrumentation.fromJson(gson, orderJson, TrackOrderResponse.class);
                TrackOrderResponse parsedData = postProcess(data);
                // The parsed model is delivered together with the cache entry derived from the
                // reply's headers.
                responseResult = Response.success(parsedData,
                        HttpHeaderParser.parseCacheHeaders(response));
            } else {
                // A non-success envelope is turned into an ApiError holding the whole body, so
                // callers see the server's error content.
                ApiError apiError = new ApiError(responseJson);
                responseResult = Response.error(apiError);
            }
        } catch (IllegalStateException | UnsupportedEncodingException e) {
            // wrap  the exception as a VolleyError
            // avoids returning a null response
            responseResult = Response.error(new VolleyError(e));
        } catch (VolleyError error) {
            // A VolleyError thrown during parsing is returned unchanged.
            responseResult = Response.error(error);
        }
        return responseResult;
    }

    @Override
    protected Type getResponseType() {
        return TrackOrderResponse.class;
    }
}
