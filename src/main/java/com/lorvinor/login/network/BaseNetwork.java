/*
 * Base for Volley tasks. The constructor builds a success listener and an error listener,
 * buildRequest wires them into a request built from the ApiRequest config, and execute only runs
 * the subclass onStart hook. A response that is non-null and passes Validatable.isValid goes to
 * onResponse, then the caller's callback, then onProcess; any other response reaches the callback
 * as the config's default error. The callback is held through a weak reference in the config, so
 * once it is collected the listeners skip notification and only the subclass hooks run. Callers
 * must run execute before buildRequest, which is the order NetworkManager.execute uses.
 */
package com.lorvinor.login.network;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorvinor.callback.ResponseCallback;
import com.lorvinor.common.log.Logger;
import com.lorvinor.model.Validatable;

import java.lang.ref.WeakReference;
import java.util.Map;

public abstract class BaseNetwork {

    private Context context;
    private ApiRequest requestConfig;

    private Response.Listener<Object> successListener;
    private Response.ErrorListener errorListener;

    public BaseNetwork(Context context, ApiRequest requestConfig) {
        this.context = context;
        this.requestConfig = requestConfig;

        // The listeners must exist before buildRequest passes them to the request, so they are
        // built here during construction.
        initListeners();
    }

    public void execute() {
        onStart();
    }

    protected abstract void onStart();

    protected abstract void onResponse(Object response);

    protected abstract void onProcess(Object response);

    protected abstract void onError(VolleyError error);

    /**
     * Objects that are not Validatable count as valid, so only models that implement the check can
     * reject a response.
     */
    protected boolean isValid2(Object modelObj) {
        if (modelObj instanceof Validatable) {
            return ((Validatable) modelObj).isValid();
        }
        return true;
    }

    protected void notifyError(VolleyError error) {
        ResponseCallback callback = getCallback();
        if (callback != null)
            callback.onFailure(error);
    }

    protected void notifySuccess(Object response) {
        ResponseCallback callback = getCallback();
        if (callback != null)
            callback.onSuccess(response);
    }

    private void initListeners() {

        successListener = new Response.Listener<Object>() {

            @Override
            public void onResponse(Object response) {
                Logger.verbose("BaseNetwork response success....");

                // With no live callback, the response skips validation and goes straight to
                // onProcess, even when it is null.
                if (getCallback() != null) {

                    // A null or invalid model is reported as the config's default error instead of
                    // a success, so callbacks never receive an invalid model.
                    if (response == null || !isValid2(response)) {
                        VolleyError volleyError = requestConfig.getDefaultError();
                        notifyError(volleyError);
                        logError(volleyError);

                    } else {
                        // The subclass sees the model first, then the callback, then onProcess.
                        BaseNetwork.this.onResponse(response);

                        notifySuccess(response);
                        onProcess(response);
                    }

                } else {
                    onProcess(response);
                }
            }
        };

        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.verbose("BaseNetwork response error....");
                logError(error);

                notifyError(error);
                onError(error);
            }
        };
    }

    /**
     * The payload must be a Map because it is cast before it reaches OlaGsonRequest.create, which
     * adds the default params and, for GET or HEAD, moves them into the query string; the tag lets
     * the queue cancel the request by tag.
     */
    public  Request buildRequest() {
        Request request = OlaGsonRequest.create(
                requestConfig.getMethod(),
                resolveUrl(requestConfig.getPath()),
                requestConfig.getPriority(),
                (Map) requestConfig.getPayload(),
                successListener,
                errorListener,
                requestConfig.getResponseClass()
        );
        request.setTag(requestConfig.getTag());
        return request;
    }

    public String resolveUrl(String relativePath) {
        // A path that already starts with http is used as given. Any other path is appended to the
        // configured base URL, or to the fixed default host when the config has none: for example,
        // path v4/x with an empty base URL becomes the default host followed by v4/x.
        if (!relativePath.startsWith("http")) {
            String configUrl = requestConfig.getBaseUrl();
            if (TextUtils.isEmpty(configUrl)) {
                return "https://apps.acme.example/" + relativePath;
            } else {
                return configUrl + relativePath;
            }
        }
        return relativePath;
    }

    @Nullable
    protected ResponseCallback getCallback() {
        // Returns null when the config has no reference or the callback has been garbage
        // collected; both notify methods check for this.
        WeakReference<ResponseCallback> callbackRef = requestConfig.getCallbackRef();
        return callbackRef != null ? callbackRef.get() : null;
    }

    protected void logError(VolleyError error) {
        Logger.debug("Error for url path: " + resolveUrl(requestConfig.getPath()) + " Response detail: " + error.getMessage());
    }

}
