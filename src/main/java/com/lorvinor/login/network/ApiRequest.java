package com.lorvinor.login.network;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorvinor.callback.ResponseCallback;

import java.lang.ref.WeakReference;

/**
 * Configuration of a request run by {@link BaseNetwork}
 */
public interface ApiRequest {

    /** one of {@link Request.Method} */
    int getMethod();

    /** absolute url, or a path resolved against {@link #getBaseUrl()} */
    String getPath();

    Request.Priority getPriority();

    /** a Map of params for {@link BaseNetwork}, a JSONObject for {@link JsonNetwork} */
    Object getPayload();

    Class<?> getResponseClass();

    Object getTag();

    String getBaseUrl();

    WeakReference<ResponseCallback> getCallbackRef();

    /** the error reported when the response is missing or invalid */
    VolleyError getDefaultError();
}
