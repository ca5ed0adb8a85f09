/*
 * Tells the server to move one order's status to "outdated" and reports back only whether the
 * server accepted the change. The constructor sends a fixed JSON body with method code 2, which
 * Volley's Request.Method defines as PUT, to the order's status-if-payment path under
 * getConfigValue2(). parseNetworkResponse then hands the callback either the number 200 or an
 * error.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public class OutdateOrderRequest extends FoodpandaRequest<Integer> {

    public OutdateOrderRequest(String orderCode, ResponseCallback<Integer> callback) {
        // The order code goes into the path unchanged, so it must already be usable as a URL path
        // segment.
        super(2, String.format("%s/orders/%s/status-if-payment", getConfigValue2(), orderCode),
                "{\"status_transition_action\":\"outdated\"}", callback);
    }

    @Override
    protected Type getResponseType() {
        return Integer.class;
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Response<Integer> parseNetworkResponse(NetworkResponse response) {
        Response<Integer> result;
        try {
            // NetworkUtils.parseResponse reads the reply body as JSON, and isSuccessResponse below
            // decides the outcome from that JSON alone.
            JsonObject jsonResponse = NetworkUtils.parseResponse(response);

            // The success value is the constant 200, not anything read from the reply, so callers
            // learn only that the change went through; on failure the parsed JSON is kept inside
            // ApiError.
            if (isSuccessResponse(jsonResponse))
                result = Response.success(200, HttpHeaderParser.parseCacheHeaders(response));
            else
                result = Response.error(new ApiError(jsonResponse));

        } catch (IllegalStateException | UnsupportedEncodingException e) {
            // Parsing failures reach the callback as a plain VolleyError wrapping the cause.
            VolleyError error = new VolleyError(e);
            result = Response.error(error);
        } catch (OutOfMemoryError e) {
            // Running out of memory while reading the reply is reported to analytics and turned
            // into a readable ApiError, so the callback still gets an answer.
            AnalyticsTracker.trackExceptionOccurred(e.getMessage(), true, "", "");
            result = Response.error(new ApiError("Your device is running low on memory. Try closing other apps to sail through smoothly."));
        }

        return result;
    }
}
