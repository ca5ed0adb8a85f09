/*
 * Authenticated POST of the customer's answer to the app-rating card, sent to the customer-rule
 * base URL from cart storage plus "/rules/response". The given JSONObject is turned into the body
 * string when the request is built, so later changes to that object are not sent. No response type
 * is given, and the callback is typed Void.
 */
package com.bravalia.foodpanda.android.appRating.network;

import com.android.volley.Request;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.lang.reflect.Type;

import org.json.JSONObject;

/**
 * The customer's answer to the app-rating card (POST {customer_rule_info_url}/rules/response with
 * {click_type, customer_rule_processor_id, feedback}).
 */
public class SubmitAppRatingRequest extends FoodpandaRequest<Void> {

    public SubmitAppRatingRequest(ResponseCallback<Void> callback, JSONObject body) {
        // The body goes through the New Relic JSONObject instrumentation's toString, which gives
        // the JSON text of the object.
        super(Request.Method.POST, FoodpandaApplication.getCartStorage().getCustomerRuleInfoUrl() + "/rules/response",
                JSONObjectInstrumentation.toString(body), callback);
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        // No response type is given; the answer's outcome reaches the Void callback.
        return null;
    }
}
