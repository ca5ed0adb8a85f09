/*
 * Fixes the method to GET with no body for its subclasses, which pass the complete URL and choose
 * the result type T.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

public abstract class BaseReverseGeocodingRequest<T> extends FoodpandaRequest<T> {

    public BaseReverseGeocodingRequest(String url, ResponseCallback<T> callback) {
        super(Method.GET, url, null, callback);
    }
}
