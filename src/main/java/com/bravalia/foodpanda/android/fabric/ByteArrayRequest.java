/*
 * Sends a caller-supplied byte array as the body of a Volley request and parses the reply as a
 * JSONObject, with optional gzip compression of the body. The constructor stores the raw bytes,
 * the gzip flag and an extra header map. Volley later calls getHeaders and getBody, which apply
 * the flag and the header overrides at send time.
 */
package com.bravalia.foodpanda.android.fabric;

import android.support.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.crashlytics.android.Crashlytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public class ByteArrayRequest extends JsonObjectRequest {


    /**
     * Raw, uncompressed payload; getBody compresses a fresh copy on each call and never changes
     * this array.
     */
    private byte[] body;
    private boolean gzipEnabled;
    @Nullable
    private Map<String, String> headers = null;

    public ByteArrayRequest(int method, String url, Request.Priority priority, byte[] body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, boolean gzipEnabled, HashMap<String, String> headers) {
        // Null is passed as the JSON request body because getBody is overridden to supply the
        // stored bytes instead.
        super(method, url, null, listener, errorListener);
        this.body = body;
        this.gzipEnabled = gzipEnabled;
        this.headers = headers;
    }

    /**
     * A null or empty input still yields a complete gzip stream holding only header and trailer;
     * an IOException is logged, and whatever was written so far is returned.
     */
    public static ByteArrayOutputStream compressGzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(out);
            if (data != null && data.length > 0) {
                gzipOutputStream.write(data);
            }
            gzipOutputStream.close();
        } catch (IOException e) {
            Crashlytics.logException(e);
        }
        return out;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        //get the default headers from super
        Map<String, String> headers = super.getHeaders();
        // Volley's base Request returns an immutable empty map, so an empty result is replaced
        // with a mutable HashMap before any put.
        if (headers == null || headers.isEmpty()) {
            headers = new HashMap<>();
        }

        if (gzipEnabled) {
            headers.put("Content-Encoding", "gzip");
        }

        // Caller headers are applied last, so one with the same key overrides the gzip
        // Content-Encoding entry.
        if (this.headers != null && !this.headers.isEmpty()) {
            headers.putAll(this.headers);
        }


        return headers;
    }

    @Override
    public byte[] getBody() {
        // With gzip off, the stored array is returned as is, even when it is null.
        return gzipEnabled ? compressGzip(body).toByteArray() : body;
    }
}
