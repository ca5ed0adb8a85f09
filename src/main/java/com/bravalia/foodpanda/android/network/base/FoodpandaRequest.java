/*
 * Base Volley request for the app's JSON APIs. It adds device, network and auth headers, decodes
 * each response body into a JsonObject, and then either maps its "data" member to the subclass's
 * response type or turns the body into an ApiError. Subclasses supply getResponseType and may
 * override requiresAuth, usesOptionalAuth, defaultCacheEnabled and postProcess; they may also set
 * dateFormat, or a deserializer with its adapterType, before parsing runs. Static getters return
 * base URLs read from the stored country settings. enqueue adds the request to the application's
 * shared queue, and results reach the ResponseCallback through Volley's listeners.
 */
package com.bravalia.foodpanda.android.network.base;

import android.os.Build;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSyntaxException;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.OAuthData;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.fabric.RootDetector;
import com.bravalia.foodpanda.android.network.json.DateDeserializer;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.AppState;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * T is the value that parseData and postProcess produce and that the callback's onSuccess
 * receives.
 */
public abstract class FoodpandaRequest<T> extends JsonRequest<T> {
    // If not empty, used as the Gson date format instead of "HH:mm".
    protected String dateFormat;

    // If not null, an instance of this type will also be used to parse JSONs.
    protected JsonDeserializer<?> deserializer;

    // The type of the class for which deserializer is specified.
    protected Class<?> adapterType;

    /**
     * HTTP request for making calls to Foodpanda APIs.
     *
     * @param method   the HTTP method to use
     * @param url      URL to fetch the JSON at
     * @param jsonData JSON data to be sent
     * @param listener Listener to receive the JSON response
     */
    public FoodpandaRequest(int method, String url, String jsonData,
                            ResponseCallback<T> listener) {
        // The callback's two methods become Volley's success and error listeners. onSuccess gets
        // the value built in parseNetworkResponse, and onError gets the error from there or from
        // parseNetworkError.
        super(method, url, jsonData, listener::onSuccess, listener::onError);
        // Sets an initial timeout of 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Runs inside the superclass constructor chain of every subclass, before subclass fields
        // are initialized, so an override of defaultCacheEnabled must not rely on those fields.
        setShouldCache(defaultCacheEnabled());
    }

    // Base URLs: AppPreferences.saveCountry stores them from the country config.
    protected static String getBaseUrl() {
        // closest stored key: the country url (selected_country_url)
        return FoodpandaApplication.getCartStorage().getSelectedCountryUrl();
    }

    protected static String getApiBaseUrl() {
        return FoodpandaApplication.getCartStorage().getPublicApiUrlV6();
    }

    protected static String getConfigValue1() {
        // closest stored key: selected_country_url, the customer API of FacebookLogin/ForgotPassword
        return FoodpandaApplication.getCartStorage().getSelectedCountryUrl();
    }

    /**
     * Several getters here read the same stored value: getConfigValue2, getConfigValue5,
     * getConfigValue10, getCustomerApiBaseUrl and getPaymentBaseUrl all return getIndiaApisUrl.
     */
    protected static String getConfigValue2() {
        return FoodpandaApplication.getCartStorage().getIndiaApisUrl();
    }

    protected static String getConfigValue5() {
        return FoodpandaApplication.getCartStorage().getIndiaApisUrl();
    }

    protected static String getConfigValue8() {
        return FoodpandaApplication.getCartStorage().getExploreReloadUrl();
    }

    protected static String getConfigValue10() {
        // closest stored key: india_apis_url, where cv2 updates addresses too
        return FoodpandaApplication.getCartStorage().getIndiaApisUrl();
    }

    protected static String getCustomerApiBaseUrl() {
        // closest stored key: india_apis_url (same addresses/orders family as cv2)
        return FoodpandaApplication.getCartStorage().getIndiaApisUrl();
    }

    protected static String getPaymentBaseUrl() {
        return FoodpandaApplication.getCartStorage().getIndiaApisUrl();
    }

    protected static String getVendorDataBaseUrl() {
        return FoodpandaApplication.getCartStorage().getCatalogUrl();
    }

    protected static String getOrderTrackingBaseUrl() {
        // closest stored key: public_api_url_v7, the second /orders/{id}/track beside v6
        return FoodpandaApplication.getCartStorage().getPublicApiUrlV7();
    }

    protected static String getContactInfoBaseUrl() {
        // closest stored key: self_help_url (rider/restaurant contact details)
        return FoodpandaApplication.getCartStorage().getSelfHelpUrl();
    }

    protected static String getLbsBaseUrl() {
        return FoodpandaApplication.getCartStorage().getLbsUrl();
    }

    /**
     * Returns the stored client key, not a URL.
     */
    protected static String getLbsClientId() {
        return FoodpandaApplication.getCartStorage().getLbsClientKey();
    }

    /**
     * Example: {"status_code": 201} passes, and {"status_code": 400, "status": true} also passes
     * because either test is enough. {} fails, because optInt defaults to 0 and optBoolean to
     * false.
     */
    public static boolean isSuccessResponse(JsonObject responseJson) {
        // See if the response indicates success or a failure.
        int status = NetworkUtils.optInt(responseJson, "status_code");

        return (status == 200 || status == 201) ||
                NetworkUtils.optBoolean(responseJson, "status");
    }

    /**
     * Joins URL-encoded key=value pairs with '&' in the map's iteration order. An empty map gives
     * "". Example: {"q": "a b"} gives "q=a%20b".
     */
    protected static String toQueryString(Map<String, String> map) {
        StringBuilder parameterString = new StringBuilder();

        int count = 0;

        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (count != 0) {
                parameterString.append('&');
            }

            parameterString.append(urlEncode(entry.getKey()));
            parameterString.append('=');
            parameterString.append(urlEncode(entry.getValue()));

            count++;
        }

        return parameterString.toString();
    }

    protected static String urlEncode(String s) {
        // Null and empty strings both become "", so a missing value is sent as "key=".
        if (TextUtils.isEmpty(s)) {
            return "";
        } else {
            String result = null;
            try {
                // URLEncoder uses form encoding, which writes spaces as '+'. Replacing each '+'
                // with %20 gives plain percent-encoding. A literal '+' in the input is already
                // encoded as %2B, so the replacement leaves it alone.
                result = URLEncoder.encode(s, "utf-8").replaceAll("\\+",
                        "%20");

            } catch (UnsupportedEncodingException e) {
            }

            return result;
        }
    }

    /**
     * Use enqueue over this always
     */
    public void addWithTag(String tag) {
        // The tag lets callers cancel these requests through the queue by tag.
        setTag(tag);
        FoodpandaApplication.getRequestQueue().add(this);
    }

    public void enqueue() {
        // Uses the concrete subclass's simple name as the tag, so all requests of one class share
        // a tag.
        addWithTag(getClass().getSimpleName());
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Built fresh on each call, so the token and network details are read when Volley sends
        // the request, not when the request is constructed.
        Map<String, String> headers = new HashMap<String, String>(5);
        headers.put("X-FP-API-KEY", "android");
        headers.put("APP-VERSION", "foodpanda_" + NetworkUtils.getAppVersion());
        headers.put("VERSION-CODE", Integer.toString(264));
        headers.put("DEVICE-ID", UiHelper.getAndroidId());
        headers.put("OS-VERSION", String.valueOf(Build.VERSION.SDK_INT));

        // With auth required, missing login data or an empty token throws AuthFailureError instead
        // of sending the request without credentials. Volley then reports this as an error.
        if (requiresAuth()) {
            OAuthData oauthData = FoodpandaApplication.getAnalyticsHelper().getOAuthData();
            if (oauthData == null) {
                throw new AuthFailureError("Login required");
            } else {

                String accessToken = oauthData.getAccessToken();

                if (TextUtils.isEmpty(accessToken)) {
                    throw new AuthFailureError("Login required");
                } else {
                    headers.put("Authorization", "Bearer " + accessToken);
                }
            }
        }
        // Optional auth adds the bearer token only when one exists and never fails. If both flags
        // are true, the same header is set again with the same value.
        if (usesOptionalAuth()) {
            OAuthData oauthData = FoodpandaApplication.getAnalyticsHelper().getOAuthData();
            if (oauthData != null) {

                String accessToken = oauthData.getAccessToken();

                if (!TextUtils.isEmpty(accessToken)) {
                    headers.put("Authorization", "Bearer " + accessToken);
                }
            }
        }
        // Common headers are added last, so they would overwrite any header above with the same
        // key.
        addCommonHeaders(headers);

        return headers;
    }

    private void addCommonHeaders(Map<String, String> headers) {
        headers.put("ANDROID_ID", UiHelper.getAndroidId());
        // Empty values for the source name, BSSID and gateway IP become "NA", so these three
        // headers are always present.
        if (TextUtils.isEmpty(CommonUtils.sourceName)) {
            headers.put("ADV_ID", "NA");
        } else {
            headers.put("ADV_ID", CommonUtils.sourceName);
        }

        headers.put("INSTALL_ID", FoodpandaApplication.getCartStorage().getString("install_id"));
        headers.put("SOURCE", "android");
        // "SOURCE" and "source" are separate keys in the HashMap, so both entries are kept.
        headers.put("source", "exp");
        // getBssid runs twice, once for the test and once for the value, so the Wi-Fi service is
        // queried twice.
        if (TextUtils.isEmpty(NetworkUtils.getBssid())) {
            headers.put("BSSID", "NA");
        } else {
            headers.put("BSSID", NetworkUtils.getBssid());
        }
        headers.put("session_id", AppState.getSessionId());
        if (TextUtils.isEmpty(NetworkUtils.getGatewayIp())) {
            headers.put("IP_ADDRESS", "NA");
        } else {
            headers.put("IP_ADDRESS", NetworkUtils.getGatewayIp());
        }
        headers.put("ROOTED", String.valueOf(RootDetector.isRooted()));
        headers.put("MODEL", Build.MANUFACTURER + " - " + Build.MODEL);

        // USER_ID is sent only when customer data is available.
        UserData info = FoodpandaApplication.getAnalyticsHelper().getCustomerData();
        if (info != null) {
            headers.put("USER_ID", String.valueOf(info.userId));
        }
    }

    /**
     * Runs on a Volley worker thread for responses that Volley did not already treat as errors.
     * The body can still report failure through its own fields.
     */
    @Override
    protected Response<T> parseNetworkResponse(
            NetworkResponse response) {
        Response<T> volleyResponse;

        try {
            JsonObject json = NetworkUtils.parseResponse(response);

            // Example: an HTTP 200 whose body is {"status_code": 422, "data": {...}} fails
            // isSuccessResponse and is delivered as an ApiError built from that body.
            if (isSuccessResponse(json)) {
                // A VolleyError thrown by postProcess is caught below and delivered to onError.
                T result = postProcess(this.<T>parseData(json));
                volleyResponse = Response.success(result,
                        HttpHeaderParser.parseCacheHeaders(response));
            } else {
                volleyResponse = Response.error(new ApiError(json));
            }
        } catch (UnsupportedEncodingException error) {
            volleyResponse = Response.error(new VolleyError(error));
        } catch (IllegalStateException error) {
            // Also covers a non-object body and the IllegalStateException that parseData throws
            // for a JSON syntax error.
            volleyResponse = Response.error(new VolleyError(error));
        } catch (VolleyError error) {
            volleyResponse = Response.error(error);
        } catch (OutOfMemoryError error) {
            // Out-of-memory during parsing is reported to analytics and delivered as an ApiError
            // with a fixed user-facing message.
            AnalyticsTracker.trackExceptionOccurred(error.getMessage(), true, "", "");
            VolleyError innerError = new ApiError(
                    "Your device is running low on memory. Try closing other apps to sail through smoothly.");
            volleyResponse = Response.error(innerError);
        }

        return volleyResponse;
    }

    /**
     * Builds a new Gson on every call. It registers the Date deserializer, the subclass's optional
     * deserializer and the UserData deserializer, then maps the "data" member to getResponseType.
     */
    protected <X> X parseData(JsonObject json) {
        // Use a custom json parser which will parse Date objects and custom
        // parsers in case the subclass has defined them.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(Date.class, new DateDeserializer());
        if (deserializer != null) {
            // The subclass's deserializer is registered under adapterType, so a subclass must set
            // both fields together.
            gsonBuilder.registerTypeAdapter(adapterType, deserializer);
        }

        // Hardcoded list
        gsonBuilder.registerTypeAdapter(UserData.class,
                UserData.deserializer);

        Gson gson;
        if (TextUtils.isEmpty(dateFormat)) {
            gson = gsonBuilder.setDateFormat("HH:mm").create();
        } else {
            gson = gsonBuilder.setDateFormat(dateFormat).create();
        }

        try {
            if (json.has("data")) {
                Type type = getResponseType();
                JsonElement serializedData = json.get("data");
                if (serializedData.isJsonObject()) {
                    JsonObject dataJsonObject = serializedData.getAsJsonObject();
                    // When data has an "items" member, that member is mapped first. If it does not
                    // fit the response type, the whole data object is mapped instead. Example:
                    // data {"items": [...], "total": 3} with a list type yields just the array's
                    // elements.
                    if (dataJsonObject.has("items")) {
                        try {
                            JsonElement itemsData = dataJsonObject.get("items");
                            return GsonInstrumentation.fromJson(gson, itemsData, type);

                        } catch (JsonSyntaxException e) {
                            return GsonInstrumentation.fromJson(gson, serializedData, type);
                        }
                    } else {
                        return GsonInstrumentation.fromJson(gson, serializedData, type);
                    }
                } else if (serializedData.isJsonPrimitive()) {
                    JsonPrimitive primitiveData = serializedData.getAsJsonPrimitive();
                    return GsonInstrumentation.fromJson(gson, primitiveData, type);
                } else if (serializedData.isJsonArray()) {
                    JsonArray arrayData = serializedData.getAsJsonArray();
                    return GsonInstrumentation.fromJson(gson, arrayData, type);
                }
            }
        } catch (JsonSyntaxException e) {
            // A syntax error outside the items fallback becomes an IllegalStateException, which
            // parseNetworkResponse delivers as a VolleyError. Any other exception ends with a null
            // result.
            throw new IllegalStateException(e);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Subclasses return true to require a bearer token; this also enables the 401 logout in
     * parseNetworkError.
     */
    protected boolean requiresAuth() {
        return false;
    }

    protected boolean usesOptionalAuth() {
        return false;
    }

    /**
     * Replaces HTTP error responses that have a JSON body with an ApiError, so callers can read
     * its status code and messages. Other errors pass through unchanged.
     */
    @Override
    protected VolleyError parseNetworkError(
            VolleyError volleyError) {

        try {
            if(volleyError!=null){
                NetworkResponse response = volleyError.networkResponse;
                if (volleyError != null && response != null) {
                    // We want the upper layer to handle 401s, so create a custom ApiError
                    if (requiresAuth() && response.statusCode == 401) {
                        // A 401 on a request that requires auth logs the user out before the error
                        // reaches the callback.
                        FoodpandaApplication.getAnalyticsHelper().logout();
                        volleyError = new ApiError(response);
                    } else if (response.statusCode != 502 && response.statusCode != 503) {
                        if (!isSuccessResponse(NetworkUtils
                                .parseResponse(response))) {
                            volleyError = new ApiError(response);
                        }
                    }
                }
            }
        } catch (Exception error) {
        }

        return volleyError;
    }

    /**
     * If the request can be cached or not based on an specific parameter
     */
    protected boolean defaultCacheEnabled() {
        return false;
    }

    /**
     * Called only after a body passes isSuccessResponse and parseData has run. Throwing a
     * VolleyError here turns the response into an error.
     */
    protected T postProcess(T result) throws VolleyError {
        return result;
    }

    /**
     * Passed to Gson in parseData. Generic results need a TypeToken-derived type so the element
     * type is kept.
     */
    protected abstract Type getResponseType();
}
