/*
 * Sends typed address text to the location service's autocomplete search and returns the predicted
 * places as a list of GooglePrediction. The URL is built once at construction, biased toward the
 * currently selected area, and written to the crash log. On reply, isSuccess checks the status
 * field and parseData digs the places array out of the nested results object with a custom
 * prediction deserializer. postProcess then runs on the result. Parsing and Volley errors are also
 * sent to the crash log, memory exhaustion goes to analytics, and each becomes a Response.error.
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.places.GooglePrediction;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public class GooglePlacesAutocompleteRequest extends
        FoodpandaRequest<ArrayList<GooglePrediction>> {

    public GooglePlacesAutocompleteRequest(String addressString,
            ResponseCallback<ArrayList<GooglePrediction>> callback) {
        super(Request.Method.GET, buildUrl(addressString), null, callback);
    }

    private static String buildUrl(String addressString) {

        String latString;
        String longString;


        // The selected area supplies the bias point. With no area selected, 0.0,0.0 is sent.
        Area currentArea = CommonUtils.getSelectedArea();

        if (currentArea != null) {
            latString = String.valueOf(currentArea.getLatitude2());
            longString = String.valueOf(currentArea.getLongitude2());
        } else {
            latString = "0.0";
            longString = "0.0";
        }

        try {
            // Only the query is URL-encoded: spaces become + and reserved characters become
            // percent escapes, so a b&c becomes a+b%26c.
            addressString = URLEncoder.encode(addressString, "utf8");

            // %% emits a literal percent, so the type parameter reads PLACE%2C5, an encoded comma.
            // The ll value joins latitude and longitude with a plain comma. request_id comes from
            // NetworkUtils.randomString(35) each time a URL is built.
            String line = String.format(Locale.ENGLISH,
                    "%s/lbs/api/v1/places/search/autocomplete?type=PLACE%%2C5&no_google_result=5&strict_bounds=true&query=%s&request_id=%s&ll=%s",
                    getLbsBaseUrl(),
                    addressString,
                    NetworkUtils.randomString(35),
                    latString + "," + longString);

            // The full URL, including the typed query, is written to the crash log.
            Crashlytics.log(line);
            return line;
        } catch (UnsupportedEncodingException ex) {
            // encoding failed, an empty url is returned
        }
        // Reached only when encoding fails, in which case the request is built with an empty URL.
        return "";
    }

    /**
     * optString reads the status member. The check passes only when that value equals SUCCESS,
     * ignoring case.
     */
    public static boolean isSuccess(JsonObject json) {
        String opStatus = NetworkUtils.optString(json, "status");

        return "SUCCESS".equalsIgnoreCase(opStatus);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        headers.put("X-client-id", getLbsClientId());
        headers.put("apiVersion", "2");
        return headers;
    }

    @Override
    protected Response<ArrayList<GooglePrediction>> parseNetworkResponse(NetworkResponse response) {
        Response<ArrayList<GooglePrediction>> responseResult;

        try {
            JsonObject responseContent =
                    NetworkUtils.parseResponse(response);

            if (isSuccess(responseContent)) {
                // The unchecked cast trusts parseData to return the list type from
                // getResponseType. parseData can also return null, and that null still goes
                // through postProcess and is delivered as a success.
                ArrayList<GooglePrediction> parsedData =
                        (ArrayList<GooglePrediction>) parseData(responseContent);
                parsedData = postProcess(parsedData);
                responseResult = Response.success(parsedData,
                        HttpHeaderParser.parseCacheHeaders(response));
            } else {

                // A status other than success turns the whole body into an ApiError.
                ApiError apiError =
                        new ApiError(responseContent);

                responseResult = Response.error(apiError);
            }
        } catch (IllegalStateException | UnsupportedEncodingException e) {
            // wrap  the exception as a VolleyError
            // avoids returning a null response
            Crashlytics.logException(e);

            responseResult = Response.error(new VolleyError(e));
        } catch (VolleyError error) {
            // Volley errors are sent to the crash log before being returned unchanged.
            Crashlytics.logException(error);
            responseResult = Response.error(error);
        } catch(OutOfMemoryError e) {
            AnalyticsTracker.trackExceptionOccurred(e.getMessage(), true, "", "");
            responseResult = Response.error(new ApiError("Your device is running low on memory. Try closing other apps to sail through smoothly."));
        }
        return responseResult;
    }


    @Override
    protected <X> X parseData(JsonObject result) {

        GsonBuilder gsonBuilder = new GsonBuilder();

        // Each array element is built by the prediction deserializer rather than by default field
        // mapping.
        gsonBuilder.registerTypeAdapter(GooglePrediction.class,
                new GooglePrediction.PredictionDeserializer());

        Gson gson = gsonBuilder.create();

        try {
            if (result.has("results")) {
                JsonElement w = result.get("results");
                if(w.isJsonObject()) {
                    JsonObject innerResult = w.getAsJsonObject();
                    if (innerResult.has("places")) {
                        JsonElement googleArrayJson = innerResult.get("places");

                        Type responseType = getResponseType();

                        X data = GsonInstrumentation.fromJson(gson, googleArrayJson, responseType);
                        return data;
                    }
                }
            }
        } catch ( Exception e) {
            Crashlytics.logException(e);
        }
        return null;
    }

    @Override
    protected Type getResponseType() {
        // A TypeToken subclass keeps the ArrayList<GooglePrediction> element type, which a plain
        // class literal would erase, so Gson can build typed elements.
        return new TypeToken<ArrayList<GooglePrediction>>() {
        }.getType();
    }
}
