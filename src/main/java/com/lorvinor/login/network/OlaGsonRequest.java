/*
 * A Volley request sends a string map as a JSON body, or as query parameters for GET and HEAD, and
 * parses the reply with Gson into a given class. create is the entry point: it adds the version
 * and tenant params, builds the final URL and calls the constructor. At send time getHeaders adds
 * the shared headers, a SHA-1 checksum of the URL and body, the session token and, for DELETE, the
 * params themselves. parseNetworkResponse turns the bytes into the model and its cache entry, and
 * decoding or JSON errors become a ParseError that Volley delivers to the error listener.
 */
package com.lorvinor.login.network;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.lorvinor.common.log.Logger;
import com.lorvinor.login.OlaLoginManager;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OlaGsonRequest<T> extends Request<T> {

    private static final String TAG = OlaGsonRequest.class.getSimpleName();

    /**
     * Built by NetworkManager.createGson, so parsing uses the same Gson settings as Retrofit.
     */
    protected Gson gson = NetworkManager.createGson();

    protected Class<T> responseClass;

    private URL url;
    private Response.Listener<T> listener;
    private Map<String, String> params;

    private Request.Priority priority;

    private int method;
    private Map<String, String> extraHeaders;


    protected OlaGsonRequest(int method, String url, Request.Priority priority, Map<String, String> params,
                          Map<String, String> extraHeaders,
                          Response.Listener<T> listener, Response.ErrorListener errorListener, Class<T> responseClass) {
        super(method, url, errorListener);
        try {
            // A malformed URL is only logged and leaves url null; the superclass still holds the
            // string form.
            this.url = new URL(url);
        } catch (MalformedURLException e) {
            Logger.verbose(e, "Ill-formed URL!");
        }
        this.responseClass = responseClass;
        this.listener = listener;
        this.params = params;
        this.priority = priority;
        this.method = method;
        this.extraHeaders = extraHeaders;
    }

    public static OlaGsonRequest create(int method, String url, Request.Priority priority, Map<String, String> params,
                                        Response.Listener listener, Response.ErrorListener errorListener, Class responseClass) {
        // A non-null map from the caller is changed in place and gains the version and tenant
        // keys.
        Map allParams = withDefaultParams(params);
        // For GET and HEAD the params, defaults included, go into the query string, and the map is
        // still kept as params.
        String finalUrl = (method == Method.GET || method == Method.HEAD) ? buildUrl(url, allParams) : url;

        // Requests built through create never get extra headers.
        return new OlaGsonRequest<>(method, finalUrl, priority, allParams, null,
                listener, errorListener, responseClass);
    }

    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        // create always passes a map, so the fallback to Volley's default applies only when the
        // constructor is called with null.
        return params != null ? params : super.getParams();
    }

    @Override
    public Request.Priority getPriority() {
        return priority;
    }

    /**
     * Returns the params encoded as a JSON body, or null when there are none.
     */
    @SuppressLint("ERADICATE_INCONSISTENT_SUBCLASS_RETURN_ANNOTATION")
    @Nullable
    @Override
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // With no params there is no body, so the checksum then covers the URL alone.
        return (params != null && params.size() > 0) ? encodeBody(params, getParamsEncoding()) : null;
    }

    /**
     * Returns Content-Type of request body
     */
    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    private byte[] encodeBody(Map<String, String> params, String encoding) {
        // Every value is a string, so the body is a flat JSON object of string values, encoded
        // with getParamsEncoding.
        JSONObject json = new JSONObject(params);
        try {
            String jsonString = json instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject) json) : json.toString();
            return jsonString.getBytes(encoding);
        } catch (UnsupportedEncodingException e) {
            // An unknown encoding name becomes an unchecked exception, because getBody can only
            // declare AuthFailureError.
            throw new RuntimeException("Encoding not supported: " + encoding, e);
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        super.deliverError(error);
    }

    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> parsed;
        try {
            // The charset comes from the Content-Type header, with Volley's default when none is
            // given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            // Cache headers are parsed so the disk cache can store and revalidate the entry.
            parsed = Response.success(GsonInstrumentation.fromJson(gson, jsonString, responseClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            parsed = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            parsed = Response.error(new ParseError(e));
        } catch (IncompatibleClassChangeError e) {
            // IncompatibleClassChangeError is caught as well, logged, and reported as a parse
            // error instead of being thrown further.
            Logger.debug(TAG, e);
            parsed = Response.error(new ParseError(e));
        }
        return parsed;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        // For POST and PUT the checksum reads getBody, so it covers the same bytes that are sent.
        String checksum = getChecksum();

        String token = authToken();

        Map<String, String> headers = NetworkUtils.getHeaders(url);

        if (checksum != null) {
            headers.put("X-REQUEST-ID", checksum);
        }

        // shouldAddAuth always returns true, so the header depends only on a non-empty session id,
        // sent after the word consumerapps and a space.
        if (shouldAddAuth() && !TextUtils.isEmpty(token)) {
            headers.put("Authorization", "consumerapps " + token);
        }

        if (extraHeaders != null) {
            // Extra headers are applied after the others, so they override any shared, checksum or
            // auth header with the same name.
            headers.putAll(extraHeaders);
        }

        // For DELETE, each param, defaults included, is also sent as a header with its value
        // URL-encoded in UTF-8; for example, a space becomes +.
        if (method == Method.DELETE) {

            for (Map.Entry<String, String> param : params.entrySet()) {
                String value;
                try {
                    value = URLEncoder.encode(param.getValue(), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    //This shud not happen
                    throw new AssertionError(e);
                }
                headers.put(param.getKey(), value);
            }

        }

        return headers;

    }

    private boolean shouldAddAuth() {
        return true;
    }

    private String authToken() {
        // Read each time headers are built, so a session id stored after the request was created
        // is still used.
        return OlaLoginManager.INSTANCE.realAuthMgr.getAuthStore().getSessionId();
    }



    @Nullable
    protected static String buildUrl(String url, Map<String, String> params) {

        // A null URL gives null instead of an exception.
        if (url == null) return null;

        Uri.Builder builder = Uri.parse(url).buildUpon();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Uri.Builder encodes each key and value: a path with version=1 becomes
            // path?version=1, and further params are joined with &.
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }

        return builder.build().toString();

    }

    protected static Map<String, String> withDefaultParams(Map<String, String> params) {

        if (params == null) {
            params = new HashMap<>();
        }

        // Any version or tenant value the caller supplied is overwritten.
        params.put("version", "4.7.1");

        TenantUtils.addTenant(params);

        return params;
    }

    /**
     * Calculates the checksum from the url file part and, for POST and PUT, the body
     */
    @Nullable
    private String getChecksum() {

        // getFile gives the path plus the query, so GET params are covered by the checksum.
        byte[] urlBytes = url.getFile().getBytes();

        byte[] body = null;

        // Only POST and PUT bodies count. If the body cannot be read, that is logged and the
        // checksum covers the URL alone.
        if (method == Method.POST || method == Method.PUT) {
            try {
                body = getBody();
            } catch (AuthFailureError authFailureError) {
                Logger.debug("Failed to read post/put body");
            }
        }

        return NetworkUtils.computeChecksum(urlBytes, body);

    }

}
