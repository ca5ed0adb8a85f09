/*
 * Submits a review for an order with a POST to reviews under getConfigValue1(). The seven fields
 * are put into an org.json object, with vendor_id and rating sent as strings, so a rating of 4 is
 * sent as "4". getResponseType returns null, matching the Void result type.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.lang.reflect.Type;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PostReviewRequest extends FoodpandaRequest<Void> {

    public PostReviewRequest(String orderCode, String customerName, String customerId, int vendorId, String title, String comment, int rating, ResponseCallback<Void> callback) {
        super(1, buildUrl(), buildReviewBody(orderCode, customerName, customerId, vendorId, title, comment, rating), callback);
    }

    private static String buildUrl() {
        return String.format(Locale.ENGLISH, "%s/reviews", getConfigValue1());
    }

    private static String buildReviewBody(String orderCode, String customerName, String customerId, int vendorId, String title, String comment, int rating) {
        JSONObject review = new JSONObject();

        try {
            // org.json's put removes the key when the value is null, so a null comment, title,
            // name or id is left out of the body, not sent as null.
            review.put("order_code", orderCode);
            review.put("vendor_id", Integer.toString(vendorId));
            review.put("comment", comment);
            review.put("rating", Integer.toString(rating));
            review.put("title", title);
            review.put("customer_name", customerName);
            review.put("customer_id", customerId);

        } catch (JSONException ignored) {
        }
        if (! (review instanceof JSONObject)) return review. toString();
        // Serializes through New Relic's JSONObjectInstrumentation.toString, which returns the
        // object's JSON text.
        return JSONObjectInstrumentation. toString((JSONObject)review);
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
