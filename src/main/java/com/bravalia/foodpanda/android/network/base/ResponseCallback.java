package com.bravalia.foodpanda.android.network.base;

import com.android.volley.VolleyError;

/**
 * Used by all requests in order to obtain the responses.
 */
public interface ResponseCallback<T> {

    void onSuccess(T response);

    /**
     * Receives ApiError for failures reported by the server, and other VolleyError types for
     * transport or parsing failures.
     */
    void onError(VolleyError error);
}
