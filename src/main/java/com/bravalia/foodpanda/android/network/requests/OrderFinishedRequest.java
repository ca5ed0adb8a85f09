/*
 * Reports an order's arrival state with an authenticated PUT to that order's status path,
 * expecting no response body.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.crashlytics.android.Crashlytics;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.lang.reflect.Type;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFinishedRequest extends FoodpandaRequest<Void> {

    /**
     * status71 picks the action: true sends {"status_transition_action":"delayed"}, and false
     * sends "arrived".
     */
    public OrderFinishedRequest(String orderCode, boolean status71, ResponseCallback<Void> callback) {
        super(Request.Method.PUT, buildUrl(orderCode), buildBody(status71), callback);
    }

    private static String buildUrl(String orderCode) {
        // orderCode is inserted into the path as given, without URL encoding.
        return String.format(Locale.ENGLISH, "%s/orders/%s/status", getApiBaseUrl(), orderCode);
    }

    private static String buildBody(boolean status71) {
        JSONObject data = new JSONObject();
        try {
            data.put("status_transition_action", status71 ? "delayed" : "arrived");
        } catch (JSONException e) {
            // If put fails, the exception goes to Crashlytics and the body is sent as {}.
            Crashlytics.logException(e);
        }
        return JSONObjectInstrumentation.toString(data);
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return null;
    }

}
