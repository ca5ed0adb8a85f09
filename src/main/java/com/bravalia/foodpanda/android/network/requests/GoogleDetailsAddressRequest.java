/*
 * Reverse-geocodes a latitude and longitude through the location service into a LocalityAddress
 * and reports each outcome to FabricLogger. The constructor builds the URL, installs the address
 * deserializer and records the creation time. parseNetworkResponse records a second time, tests
 * the status field and maps the whole body through parseData. parseNetworkError handles failures
 * that yield no parsable reply. Both paths log the two timestamps with a status and a detail under
 * the same event name. The status fields are instance state written by whichever path runs.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.LocalityAddress;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Locale;
import java.util.Map;

public class GoogleDetailsAddressRequest extends FoodpandaRequest<LocalityAddress> {

    /**
     * Set once in the constructor and logged as the first timestamp of every outcome.
     */
    private long creationTime;
    /**
     * Recorded when parseNetworkResponse starts. It is still 0 when parseNetworkError logs, unless
     * a reply was parsed earlier on this instance.
     */
    private long requestStartTime;
    private String status, statusDetail;

    public GoogleDetailsAddressRequest(double latitude, double longitude,
            ResponseCallback<LocalityAddress> callback) {
        // With Locale.ENGLISH, %f prints six decimals with a dot, so latitude 12.9716 becomes
        // lat=12.971600. The city-boundary bypass flag is always sent.
        super(Request.Method.GET, String.format(Locale.ENGLISH,
                "%s/lbs/locations/reverse_geocode?lat=%f&lng=%f&bypassCityBoundaryCheck=true",
                getLbsBaseUrl(),
                latitude,
                longitude), null, callback);
        this.deserializer = new LocalityAddress.AddressDeserializer();
        creationTime = System.currentTimeMillis();
    }

    /**
     * True only when a status member exists and its text equals SUCCESS, ignoring case. A missing
     * status gives false.
     */
    public static boolean isSuccess(JsonObject json) {
        if (json.has("status")) {
            return "SUCCESS".equalsIgnoreCase(json.get("status").getAsString());
        }
        return false;
    }

    @Override
    protected Response<LocalityAddress> parseNetworkResponse(NetworkResponse response) {
        Response<LocalityAddress> responseResult;

        requestStartTime = System.currentTimeMillis();

        try {
            JsonObject responseContent = NetworkUtils.parseResponse(response);
            if (isSuccess(responseContent)) {
                status = "success";
                statusDetail = "NA";
                FabricLogger.logRequest(creationTime, requestStartTime, status, statusDetail,
                        "lbs_reverse_geocoding_request");
                // The whole body, not a data member, goes to parseData. parseData returns null
                // when Gson cannot parse it, and that null leads to the failure branch below.
                LocalityAddress data = (LocalityAddress) parseData(responseContent);
                if (data != null) {
                    responseResult = Response.success(data,
                            HttpHeaderParser.parseCacheHeaders(response));
                } else {
                    ApiError apiError = new ApiError(response);
                    status = "failure";
                    // The failure detail is the status code held by an ApiError built from the raw
                    // HTTP reply, even though the body reported success.
                    statusDetail = String.valueOf(apiError.getStatusCode());
                    FabricLogger.logRequest(creationTime, requestStartTime, status, statusDetail,
                            "lbs_reverse_geocoding_request");
                    // Callers get a localized location-failure message rather than the parse
                    // details.
                    responseResult = Response.error(new VolleyError(FoodpandaApplication.instance.getString(
                            R.string.select_location_failed)));
                }
            } else {
                // The body reported a status other than success, so the outcome is logged as a
                // failure with the reply's status code.
                ApiError apiError = new ApiError(response);
                status = "failure";
                statusDetail = String.valueOf(apiError.getStatusCode());
                FabricLogger.logRequest(creationTime, requestStartTime, status, statusDetail,
                        "lbs_reverse_geocoding_request");
                responseResult = Response.error(new ApiError(response));
            }
        } catch (IllegalStateException | UnsupportedEncodingException e) {
            // wrap  the exception as a VolleyError
            // avoids returning a null response
            Crashlytics.logException(e);
            // The exception is sent to the crash log, and the outcome is still logged as a failure
            // before it is wrapped.
            ApiError apiError = new ApiError(response);
            status = "failure";
            statusDetail = String.valueOf(apiError.getStatusCode());
            FabricLogger.logRequest(creationTime, requestStartTime, status, statusDetail,
                    "lbs_reverse_geocoding_request");
            responseResult = Response.error(new VolleyError(e));
        }
        return responseResult;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        status = "failure";
        if (error != null && error.networkResponse != null) {
            statusDetail = FabricLogger.describeStatusCode(error.networkResponse.statusCode);
        } else {
            statusDetail = FoodpandaApplication.instance.getString(R.string.no_internet);
        }
        FabricLogger.logRequest(creationTime, requestStartTime, status, statusDetail,
                "lbs_reverse_geocoding_request");
        return super.parseNetworkError(error);
    }

    /**
     * Registers the deserializer, when one is set, for the response type and maps the given object
     * with it. A JsonParseException is swallowed and yields null, which the caller treats as a
     * failed lookup.
     */
    @Override
    protected <X> X parseData(JsonObject Result) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        if (deserializer != null) {
            gsonBuilder.registerTypeAdapter(getResponseType(), deserializer);
        }
        Gson gson = gsonBuilder.create();
        X data = null;
        try {
            Type responseType = getResponseType();
            data = GsonInstrumentation.fromJson(gson, Result, responseType);
        } catch (JsonParseException e) {
            // ignore
        }
        return data;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        headers.put("X-client-id", getLbsClientId());
        headers.put("apiVersion", "2");
        return headers;
    }

    @Override
    protected Type getResponseType() {
        return LocalityAddress.class;
    }
}
