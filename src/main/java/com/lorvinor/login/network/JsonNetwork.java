/*
 * Sends a JSONObject payload and parses the JSON reply with Gson into the config's response class.
 * onStart, which runs through execute, reads the payload from the config and adds the tenant
 * field. buildRequest then wraps that payload in an OlaJsonObjectRequest that uses this class's
 * own listeners. A parsed model that is null or fails validation becomes the config's default
 * error; any other model goes to onResponse, the callback and onProcess in that order. The three
 * hooks are empty here.
 */
package com.lorvinor.login.network;

import android.content.Context;
import android.support.annotation.Nullable;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.lorvinor.login.LoginUtils;

import org.json.JSONObject;

public class JsonNetwork extends BaseNetwork {

    /**
     * These fields are separate from BaseNetwork's private fields of the same names; buildRequest
     * in this class uses the listeners stored here.
     */
    private Context context;
    private ApiRequest requestConfig;
    private JSONObject payload;

    private Response.Listener<JSONObject> successListener;
    private Response.ErrorListener errorListener;

    public JsonNetwork(Context context, ApiRequest requestConfig) {
        super(context, requestConfig);
        this.requestConfig = requestConfig;
        this.context = context;

        // Runs after BaseNetwork has built its own listeners, and fills this class's fields
        // instead.
        initListeners();
    }

    @Override
    protected void onStart() {
        // The payload must be a JSONObject. addTenant changes this same object, so the config's
        // payload gains the tenant key.
        payload = (JSONObject) requestConfig.getPayload();
        TenantUtils.addTenant(payload);
    }

    @Override
    public void execute() {
        super.execute();
    }

    @Override
    protected void onResponse(Object response) {
    }

    @Override
    protected void onProcess(Object response) {
    }

    @Override
    protected void onError(VolleyError error) {
    }

    private void initListeners() {
        successListener = new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                handleJsonResponse(jsonObject);
            }

            public void handleJsonResponse(JSONObject response) {
                Object modelObj = parseJson(response);
                // No callback check comes first here; the notify methods skip a null callback
                // themselves.
                if (modelObj == null) {
                    VolleyError error = requestConfig.getDefaultError();
                    notifyError(error);
                    logError(error);
                } else {
                    JsonNetwork.this.onResponse(modelObj);
                    notifySuccess(modelObj);
                    onProcess(modelObj);

                }
            }
        };

        errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                logError(error);
                notifyError(error);
                onError(error);
            }
        };
    }

    @Nullable
    private Object parseJson(JSONObject jsonObj) {
        Object modelObj = null;
        // A null object or empty JSON text returns null without parsing.
        if (jsonObj != null && LoginUtils.isNotEmpty(jsonObj instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject) jsonObj) : jsonObj.toString())) {
            try {
                Gson gson = new Gson();

                String gsonStr = jsonObj instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject) jsonObj) : jsonObj.toString();
                Class model = requestConfig.getResponseClass();
                modelObj = GsonInstrumentation.fromJson(gson, gsonStr, model);

                // Invalid models are treated like parse failures, so callers only ever see null or
                // a valid model.
                if (!isValid2(modelObj)) {
                    modelObj = null;
                }
            } catch (JsonSyntaxException e) {
            }
        }
        return modelObj;
    }


    /**
     * Uses the payload captured in onStart, so execute must run first or the request body is null.
     */
    @Override
    public Request buildRequest() {
        OlaJsonObjectRequest request = new OlaJsonObjectRequest(
                context.getApplicationContext(),
                requestConfig.getMethod(),
                resolveUrl(requestConfig.getPath()),
                payload,
                requestConfig.getPriority(),
                successListener,
                errorListener
        );
        request.setTag(requestConfig.getTag());
        return request;
    }
}
