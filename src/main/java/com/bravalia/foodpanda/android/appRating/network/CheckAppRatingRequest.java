/*
 * Authenticated GET of the customer's rules from the customer-rules service, parsed as a list of
 * CheckAppRatingResponse. The URL is built once at construction from the customer-rule base URL
 * held in cart storage plus "/rules", so it uses whatever base is stored at that moment.
 */
package com.bravalia.foodpanda.android.appRating.network;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * The customer's rules of the customer-rules service (GET {customer_rule_info_url}/rules): the
 * "app_rating" one tells whether to show the app-rating card.
 */
public class CheckAppRatingRequest extends FoodpandaRequest<List<CheckAppRatingResponse>> {

    public CheckAppRatingRequest(ResponseCallback<List<CheckAppRatingResponse>> callback) {
        super(Request.Method.GET, FoodpandaApplication.getCartStorage().getCustomerRuleInfoUrl() + "/rules", null,
                callback);
    }

    @Override
    protected boolean requiresAuth() {
        // The rules are per customer, so the request is sent signed in.
        return true;
    }

    @Override
    protected Type getResponseType() {
        // The anonymous TypeToken subclass keeps the generic List element type, so Gson builds
        // CheckAppRatingResponse objects rather than maps.
        return new TypeToken<List<CheckAppRatingResponse>>() {
        }.getType();
    }
}
