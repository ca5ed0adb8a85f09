/*
 * Extends Volley's JsonObjectRequest with the shared headers, a SHA-1 request checksum, the
 * session token and a priority chosen by the caller. It rejects a malformed URL at construction,
 * adds no DELETE or extra headers, and hands back a raw JSONObject that JsonNetwork then maps with
 * Gson. An empty response body becomes an empty JSONObject instead of an error.
 */
package com.lorvinor.login.network;

import android.content.Context;
import android.support.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.lorvinor.common.log.Logger;
import com.lorvinor.login.LoginUtils;
import com.lorvinor.login.OlaLoginManager;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OlaJsonObjectRequest extends JsonObjectRequest {

    private URL url;
    private Context context;

    private Request.Priority priority;
    private int method;

    public OlaJsonObjectRequest(Context context, int method, String url, JSONObject jsonRequest,
                                Request.Priority priority, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {

        // The superclass owns the JSON body and the listeners; this class adds only headers,
        // priority and parsing.
        super(method, url, jsonRequest, listener, errorListener);

        try {
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            Logger.debug("Ill-formed URL!");
            // Rethrown as IllegalArgumentException, so a bad URL fails while buildRequest runs.
            throw new IllegalArgumentException(e);
        }
        this.context = context;
        this.priority = priority;
        this.method = method;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        super.deliverResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        Map<String, String> headers = NetworkUtils.getHeaders(url);

        String checksum = getChecksum();
        // Fetched each time headers are built, so the current session id is used even if it
        // changed after construction.
        String token = authToken();

        if (checksum != null) {
            headers.put("X-REQUEST-ID", checksum);
        }

        // shouldAddAuth always returns true, so only an empty token leaves out the Authorization
        // header.
        if (shouldAddAuth() && LoginUtils.isNotEmpty(token)) {
            headers.put("Authorization", "consumerapps " + token);
        }

        return headers;

    }

    private boolean shouldAddAuth() {
        return true;
    }

    private String authToken() {
        return OlaLoginManager.INSTANCE.realAuthMgr.getAuthStore().getSessionId();
    }

    @Override
    public Request.Priority getPriority() {
        return priority;
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        Response parsed;
        try {
            byte[] data = response.data;
            // The charset comes from the response headers, with Volley's default when none is
            // given.
            String charset = HttpHeaderParser.parseCharset(response.headers);
            String jsonString = new String(data, charset);
            // Empty text becomes an empty JSONObject, so JsonNetwork receives {} and its Gson
            // parse plus isValid decide the outcome.
            parsed = Response.success(
                    LoginUtils.isNotEmpty(jsonString) ? JSONObjectInstrumentation.init(jsonString) : new JSONObject(),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            parsed = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            parsed = Response.error(new ParseError(e));
        } catch (JSONException e) {
            // Malformed JSON raises JSONException while the object is built, and it becomes a
            // ParseError for the error listener.
            parsed = Response.error(new ParseError(e));
        }
        return parsed;
    }

    /**
     * Calculates the checksum from the url file part and, for POST and PUT, the body
     */
    @Nullable
    private String getChecksum() {

        byte[] urlBytes = url.getFile().getBytes();
        byte[] body = null;

        if (method == Method.POST || method == Method.PUT) {
            // getBody here is JsonObjectRequest's encoding of the request JSON, so the checksum
            // covers the bytes that are sent.
            body = getBody();
        }

        return NetworkUtils.computeChecksum(urlBytes, body);

    }

}
