/*
 * A Volley StringRequest that delivers the response body as a String and sends an optional byte
 * body, gzip flag and extra header map. Volley calls getHeaders and getBody while preparing the
 * request, and both read these fields.
 */
package com.bravalia.foodpanda.android.fabric;

import android.support.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.crashlytics.android.Crashlytics;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

public class CustomStringRequest extends StringRequest {

    private byte[] body;
    private boolean gzipEnabled;
    @Nullable
    private Map<String, String> headers;

    public CustomStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        //get the default headers from super
        Map<String, String> headers = super.getHeaders();
        // Replaced because Volley's default empty header map cannot be written to.
        if (headers == null || headers.isEmpty()) {
            headers = new HashMap<>();
        }

        // Unlike ByteArrayRequest, gzip mode here also asks the server for a gzip-encoded reply
        // through Accept-Encoding.
        if (gzipEnabled) {
            headers.put("Content-Encoding", "gzip");
            headers.put("Accept-Encoding", "gzip");
        }

        // Applied after the gzip entries, so a caller value for either encoding header wins.
        if (this.headers != null && !this.headers.isEmpty()) {
            headers.putAll(this.headers);
        }


        return headers;
    }

    /**
     * Same behaviour as ByteArrayRequest.compressGzip: null or empty input gives an empty gzip
     * stream, and an IOException is logged rather than thrown.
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
    public byte[] getBody() {
        // Compression is redone on every call; with gzip off, the raw field is returned unchanged.
        return gzipEnabled ? compressGzip(body).toByteArray() : body;
    }
}
