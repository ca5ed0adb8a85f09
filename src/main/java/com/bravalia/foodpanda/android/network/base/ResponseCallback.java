package com.bravalia.foodpanda.android.network.base;

import com.android.volley.Response;

/**
 * Used by all requests in order to obtain the responses.
 */
public interface ResponseCallback<T>
        extends Response.ErrorListener, Response.Listener<T> {
}
