/*
 * Loads the explore listing for the customer's resolved area, timing the call with a Firebase
 * Performance trace and logging each outcome through FabricLogger. The URL uses the resolved
 * area's id and city id, and a bearer header is added only for a logged-in session. On success,
 * parsing unwraps the data object, stores it in a static application field, updates vendors
 * through the volley manager and applies postProcess. Every parse outcome and every network error
 * marks is_success and stops the trace.
 */
package com.bravalia.foodpanda.android.network.requests;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.SessionManager;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.lang.reflect.Type;
import java.util.Locale;
import java.util.Map;

public class GetExploreListingRequest extends FoodpandaRequest<ExploreListingResponse> {
    /**
     * Captured at construction and passed to each FabricLogger.logRequest call. It marks when the
     * request was created, not when it was enqueued.
     */
    private final long startTime;
    /**
     * One trace exists per request. It is started in enqueue and stopped in whichever parse or
     * error path ends the request.
     */
    private final Trace trace;

    public GetExploreListingRequest(ResponseCallback<ExploreListingResponse> callback, boolean refresh) {
        super(Request.Method.GET, buildExploreUrl(refresh, null), null, callback);
        deserializer = new ExploreListingResponse.ExploreListingResponseDeserializer();
        adapterType = ExploreListingResponse.class;
        startTime = System.currentTimeMillis();
        trace = FirebasePerformance.getInstance().newTrace("trace_explore_call");
    }

    /**
     * Installs the ExploreCollection deserializer and adapter type. A non-empty baseUrl selects
     * the getConfigValue8() prefix, and only the emptiness of baseUrl is checked.
     */
    public GetExploreListingRequest(ResponseCallback<ExploreListingResponse> callback, boolean refresh, String baseUrl) {
        super(Request.Method.GET, buildExploreUrl(refresh, baseUrl), null, callback);
        deserializer = new ExploreCollection.ExploreCollectionDeserializer();
        adapterType = ExploreCollection.class;
        startTime = System.currentTimeMillis();
        trace = FirebasePerformance.getInstance().newTrace("trace_explore_call");
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The session helper is null-checked here. Only a logged-in session adds its access token,
        // and other requests keep the base headers alone.
        SessionManager analyticsHelper = FoodpandaApplication.getAnalyticsHelper();
        Map<String, String> headers = super.getHeaders();
        if (analyticsHelper != null && analyticsHelper.isLoggedIn()) {
            headers.put("Authorization", "Bearer " + analyticsHelper.getOAuthData().getAccessToken());
        }
        return headers;
    }

    /**
     * Runs inside the super(...) call. When the country data or resolved area is missing, the
     * empty string is returned as the URL.
     */
    private static String buildExploreUrl(boolean refresh, String baseUrl) {
        String url = "";
        CountryLocalData countryData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        Area resolvedArea = countryData != null ? countryData.getResolvedArea() : null;
        if (resolvedArea != null) {
            // Records the area for analytics as a side effect of building the URL, which happens
            // at construction.
            AnalyticsTracker2.setArea(resolvedArea);
            String areaId = resolvedArea.getId();
            int cityId = resolvedArea.getCityId();
            // The refresh flag is always sent as "true"
            String shouldRefresh = "true";

            // For area id "a1" in city 5 with no baseUrl, the URL is the getConfigValue5() prefix
            // plus /explore/v10?areaId=a1&cityId=5&refresh=true.
            if (TextUtils.isEmpty(baseUrl)) {
                url = String.format(Locale.ENGLISH, "%s/explore/v10?areaId=%s&cityId=%d&refresh=%s",
                        getConfigValue5(), areaId,
                        cityId, shouldRefresh);
            } else {
                url = String.format(Locale.ENGLISH, "%s/explore/v10?areaId=%s&cityId=%d&refresh=%s",
                        getConfigValue8(), areaId,
                        cityId, shouldRefresh);
            }
        }
        return url;
    }

    @Override
    protected Type getResponseType() {
        return ExploreListingResponse.class;
    }

    @Override
    protected Response<ExploreListingResponse> parseNetworkResponse(NetworkResponse response) {
        Response<ExploreListingResponse> volleyResponse = null;
        try {
            JsonObject jsonResponse = NetworkUtils.parseResponse(response);
            // status_code is read up front so both failure branches can pass it to FabricLogger.
            int errorCode = NetworkUtils.optInt(jsonResponse, "status_code");

            ExploreListingResponse parsedResponse = null;
            if (isSuccessResponse(jsonResponse)) {
                if (!jsonResponse.isJsonNull()) {
                    // Without a data field, parsedResponse stays null, and that null is stored and
                    // passed to postProcess.
                    if (jsonResponse.has("data")) {
                        // This local Gson registers ExploreListingResponseDeserializer directly,
                        // so this path does not use the deserializer field set by either
                        // constructor.
                        Gson gson = new GsonBuilder().registerTypeAdapter(ExploreListingResponse.class, new ExploreListingResponse.ExploreListingResponseDeserializer()).create();
                        JsonObject nearbyVendorsJson = jsonResponse.get("data").getAsJsonObject();
                        parsedResponse = (ExploreListingResponse) GsonInstrumentation.fromJson(gson, nearbyVendorsJson, ExploreListingResponse.class);
                    }
                    // The static listing is assigned before updateVendors runs with
                    // CommonUtils.getOrderedVendors(), and both happen before the success response
                    // is built.
                    FoodpandaApplication.exploreListing = parsedResponse;
                    FoodpandaApplication.getVolleyManager(false).updateVendors(CommonUtils.getOrderedVendors());
                    trace.putAttribute("is_success", "true");
                    trace.stop();
                    FabricLogger.logRequest(0, startTime, "success");
                    FabricLogger.flush();
                    volleyResponse = Response.success(postProcess(parsedResponse), HttpHeaderParser.parseCacheHeaders(response));
                } else {
                    trace.putAttribute("is_success", "false");
                    trace.stop();
                    FabricLogger.logRequest(errorCode, startTime, "success: response is null");
                    volleyResponse = Response.error(new ApiError(jsonResponse));
                }
            } else {
                trace.putAttribute("is_success", "false");
                trace.stop();
                FabricLogger.logRequest(errorCode, startTime, "failure");
                volleyResponse = Response.error(new ApiError(jsonResponse));
            }
        } catch (Exception e) {
            // Any exception, including one from the vendor update or postProcess, is reported and
            // turned into an error. The HTTP status is logged when a response exists, and 0
            // otherwise.
            Crashlytics.logException(e);
            trace.putAttribute("is_success", "false");
            trace.stop();
            if (response != null) {
                FabricLogger.logRequest(response.statusCode, startTime, "failure");
            } else {
                FabricLogger.logRequest(0, startTime, "failure");
            }
            volleyResponse = Response.error(new VolleyError(e));
        }

        return volleyResponse;
    }

    /**
     * Stops the trace for network-level failures as well. FabricLogger is called only when the
     * error carries a network response.
     */
    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        trace.putAttribute("is_success", "false");
        trace.stop();
        if (volleyError != null) {
            NetworkResponse networkResponse = volleyError.networkResponse;
            if (networkResponse != null)
                FabricLogger.logRequest(networkResponse.statusCode, startTime, "failure");
        }
        return super.parseNetworkError(volleyError);
    }

    @Override
    public void enqueue() {
        // The trace starts only here, so a request that is built but never enqueued never starts
        // its trace.
        super.enqueue();
        trace.start();
    }

}
