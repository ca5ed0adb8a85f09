/*
 * Downloads an image through Volley's ImageRequest, which decodes it, scales it to the given
 * maximum width and height, and then passes the Bitmap to the listener.
 */
package com.bravalia.foodpanda.android.fabric;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;

import java.util.HashMap;
import java.util.Map;

public class DownloadImageRequest extends ImageRequest {
    public DownloadImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, Bitmap.Config decodeConfig, Response.ErrorListener errorListener) {
        super(url, listener, maxWidth, maxHeight, scaleType, decodeConfig, errorListener);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new empty map on each call means image downloads carry no custom headers.
        Map<String, String> headers = new HashMap<String, String>();
        return headers;
    }
}
