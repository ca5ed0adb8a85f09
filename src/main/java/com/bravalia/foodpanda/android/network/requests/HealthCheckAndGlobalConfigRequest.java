/*
 * Fetches the remote app configuration with an uncached GET, copies the recognized keys of its
 * "data" object into app preferences, shared app state and session country data, and returns them
 * as a HealthAndConfiguration. Volley calls parseNetworkResponse when a response arrives and
 * parseNetworkError on transport failure. Both set the status and failureCode fields and then call
 * reportAnalytics, which logs them with the caller's request time and the parse time. Each
 * instance therefore carries per-call state and serves one send.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Country;
import com.bravalia.foodpanda.android.data.models.HealthAndConfiguration;
import com.bravalia.foodpanda.android.data.models.MVPOnboarding;
import com.bravalia.foodpanda.android.data.models.availability.Availability;
import com.bravalia.foodpanda.android.data.preferences.AppPreferences;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.bravalia.foodpanda.android.util.AppState;
import com.bravalia.foodpanda.android.util.SessionManager;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HealthCheckAndGlobalConfigRequest extends FoodpandaRequest<HealthAndConfiguration> {

    /**
     * Supplied by the caller and sent unchanged in every analytics event this request logs.
     */
    private long requestTime;
    /**
     * Set only when a response is parsed; an event logged from parseNetworkError carries whatever
     * value it already held, 0 if none.
     */
    private long responseTime;
    private String status;
    private String failureCode;

    public HealthCheckAndGlobalConfigRequest(long requestTime, ResponseCallback<HealthAndConfiguration> callback) {
        super(Request.Method.GET, buildUrl(), null, callback);
        this.requestTime = requestTime;
    }

    private static String buildUrl() {
        // the host may point the config elsewhere (the stand-in API when run under Robolectric)
        return System.getProperty("foodpanda.config_url", "https://config.service.example/android/v4/app-serve.json");
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // no-cache makes HTTP caches revalidate with the server, so an old configuration is not
        // served from a cache.
        headers.put("Cache-Control", "no-cache");
        return headers;
    }

    @Override
    protected Type getResponseType() {
        return HealthAndConfiguration.class;
    }

    @Override
    protected Response<HealthAndConfiguration> parseNetworkResponse(NetworkResponse networkResponse) {
        // Stamped before parsing, so both the success event and the API-error event below carry
        // it.
        responseTime = System.currentTimeMillis();

        HealthAndConfiguration configuration = new HealthAndConfiguration();
        // One Gson instance deserializes all three typed sections below.
        Gson gson = new Gson();

        try {
            JsonObject response = NetworkUtils.parseResponse(networkResponse);
            // Any non-null body counts as success; a JSON null body falls through to the ApiError
            // branch.
            if (!response.isJsonNull()) {
                status = "success";
                failureCode = "NA";
                // The success event is logged before any data key is read, so a parse failure
                // further down still leaves a success event logged.
                reportAnalytics();
                AppPreferences preferences = FoodpandaApplication.getCartStorage();
                // Each key is optional; an absent key leaves its stored preference unchanged,
                // except the two keys below, which fall back to defaults.
                if (response.has("data")) {
                    JsonObject data = response.get("data").getAsJsonObject();
                    if (data.has("enable_ola_login")) {
                        preferences.setEnableOlaSdk(data.get("enable_ola_login").getAsBoolean());
                    }

                    if (data.has("refresh_explore_api_on_restaurant_close")) {
                        preferences.setRefreshExplore(data.get("refresh_explore_api_on_restaurant_close").getAsBoolean());
                    } else {
                        // A missing key resets the flag to true rather than keeping a value stored
                        // by an earlier run.
                        preferences.setRefreshExplore(true);
                    }

                    if (data.has("vendor_closed_text")) {
                        preferences.setVendorClosedText(data.get("vendor_closed_text").getAsString());
                    } else {
                        // Falls back to the bundled string resource.
                        preferences.setVendorClosedText(FoodpandaApplication.instance.getString(R.string.vendor_closed_text));
                    }

                    if (data.has("mvp_onboarding")) {
                        JsonArray onBoardingConfig = data.getAsJsonArray("mvp_onboarding");
                        // The anonymous TypeToken subclass keeps the generic List<MVPOnboarding>
                        // type that erasure would lose, so Gson builds MVPOnboarding elements.
                        Type type = new TypeToken<List<MVPOnboarding>>() {
                        }.getType();
                        configuration.mvpOnboarding = GsonInstrumentation.fromJson(gson, onBoardingConfig, type);
                        // The same list object goes into both the returned configuration and
                        // AppState.
                        AppState.getInstance().setOnboardingPages(configuration.mvpOnboarding);
                    }

                    if (data.has("mvp_onboarding_show_count")) {
                        preferences.setMvpOnboardingShowCount(data.get("mvp_onboarding_show_count").getAsInt());
                    }

                    if (data.has("mvp_onboarding_show_count_per_day")) {
                        preferences.setMvpOnboardingShowCountPerDay(data.get("mvp_onboarding_show_count_per_day").getAsInt());
                    }

                    if (data.has("availability")) {
                        JsonObject availabilityConfig = data.getAsJsonObject("availability");
                        Type type = new TypeToken<Availability>() {
                        }.getType();
                        configuration.availability = GsonInstrumentation.fromJson(gson, availabilityConfig, type);
                        // Persisted as system health info as well as returned in the
                        // configuration.
                        preferences.saveSystemHealthInfo(configuration.availability);
                    }

                    if (data.has("webserviceroute")) {
                        JsonElement configData = data.getAsJsonObject("webserviceroute");
                        if (!configData.isJsonNull()) {
                            Type type = new TypeToken<Country>() {
                            }.getType();
                            configuration.country = GsonInstrumentation.fromJson(gson, configData, type);
                            // Country data, the login URL and the location timeout are saved only
                            // for the code IN, compared ignoring case, so "in" also matches; other
                            // codes are still returned in the configuration but not saved.
                            if ("IN".equalsIgnoreCase(configuration.country.getCode())) {
                                SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
                                sessionManager.getCountryData().setCountry(configuration.country);
                                sessionManager.saveCountryData();
                                preferences.setOlaAuthbridgeUrl(configuration.country.getOlaLoginAuthbridgeUrl());
                                preferences.setLocationFetchTimeoutInMillis(configuration.country.getLocationFetchTimeoutInMillis());
                            }
                        }
                    }
                }

                // postProcess runs on the filled configuration, and the response headers build the
                // Volley cache entry.
                return Response.success(postProcess(configuration), HttpHeaderParser.parseCacheHeaders(networkResponse));
            }

            // Reached only for a JSON null body; the ApiError's status code becomes the failure
            // code in the event.
            ApiError error = new ApiError(response);
            status = "failure";
            failureCode = String.valueOf(error.getStatusCode());
            reportAnalytics();
            return Response.error(error);
        } catch (UnsupportedEncodingException | IllegalStateException | VolleyError e) {
            return Response.error(new VolleyError(e));
        }
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError error) {
        status = "failure";
        // With no HTTP response, as when no connection was made, the failure code is the localized
        // no-internet message; otherwise it is FabricLogger's description of the HTTP status code.
        if (error == null || error.networkResponse == null) {
            failureCode = FoodpandaApplication.instance.getString(R.string.no_internet);
        } else {
            failureCode = FabricLogger.describeStatusCode(error.networkResponse.statusCode);
        }
        reportAnalytics();
        // The base class still builds the error that is returned to Volley.
        return super.parseNetworkError(error);
    }

    /**
     * Logs one event with the four fields. A JSONException from put only prints its stack trace,
     * and the event is still logged with whichever fields were set before it.
     */
    private void reportAnalytics() {
        JSONObject data = new JSONObject();
        try {
            data.put("request_time", requestTime);
            data.put("response_time", responseTime);
            data.put("status", status);
            data.put("failure_code", failureCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        FabricLogger.logEvent("app_json", "app_json", "app_json_api", data);
    }
}
