/*
 * Declares a GET whose reply is parsed as BannersResponse. Its protected constructor passes no
 * URL, body or callback to the base request. Each request adds a bearer Authorization header built
 * from the banner token in cart storage.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.BannersResponse;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;

import java.lang.reflect.Type;
import java.util.Map;

public class GetBannersRequest extends FoodpandaRequest<BannersResponse> {
    private static final String TAG = GetBannersRequest.class.getSimpleName();

    @Override
    protected Type getResponseType() {
        return BannersResponse.class;
    }

    protected GetBannersRequest() {
        super(Request.Method.GET, null, null, null);
    }

    /**
     * Base headers are kept and Authorization is added on top. The token comes from cart storage,
     * not from the session helper that supplies customer tokens elsewhere.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        headers.put("Authorization", "Bearer " + FoodpandaApplication.getCartStorage().getBannerToken());
        return headers;
    }

}
