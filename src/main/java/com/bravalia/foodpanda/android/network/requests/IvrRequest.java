/*
 * Sends an authenticated POST asking for customer help with the topic "sms-verification" and
 * expects no response body.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.lang.reflect.Type;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class IvrRequest extends FoodpandaRequest<Void> {

    public IvrRequest(ResponseCallback<Void> callback) {
        super(Request.Method.POST, buildUrl(), buildBody(), callback);
    }

    private static String buildUrl() {
        // The random 20-character nocache value makes every URL distinct, so no cached response is
        // reused.
        return String.format(Locale.ENGLISH, "%s/customers/request-help?nocache=%s", getApiBaseUrl(), NetworkUtils.randomString(20));
    }

    private static String buildBody() {
        JSONObject data = new JSONObject();
        try {
            // put with a non-null key and a string value does not throw, so the empty catch only
            // satisfies the checked exception.
            data.put("topic", "sms-verification");
        } catch (JSONException ignored) {
        }
        return JSONObjectInstrumentation.toString(data);
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return Void.class;
    }
}
