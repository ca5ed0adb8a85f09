/*
 * Shows an app-rating prompt card inside a caller's ViewGroup and sends the user's answer back.
 * checkAppRating asks the server whether rating is enabled. For each enabled app_rating entry it
 * calls showAppRatingCard, which inflates one of two layouts and wires its buttons to open the
 * negative or positive rating activity. Two static fields carry state between these steps:
 * cardRemover clears the most recently registered card, and the shown card's
 * customerRuleProcessorId is later sent by submitAppRating.
 */
package com.bravalia.foodpanda.android.appRating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.appRating.network.CheckAppRatingRequest;
import com.bravalia.foodpanda.android.appRating.network.CheckAppRatingResponse;
import com.bravalia.foodpanda.android.appRating.network.SubmitAppRatingRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AppRatingHelper {

    /**
     * Stays 1 until a card is shown; submitAppRating sends whatever value the last shown card set.
     */
    private static int customerRuleProcessorId = 1;
    /**
     * Overwritten by every checkAppRating and showAppRatingCard call, and read by listeners at
     * click time, so a click on any card clears the card most recently registered.
     */
    private static CardRemover cardRemover;

    public static void checkAppRating(final ViewGroup card, final Context context, final boolean newLayout) {
        try {
            cardRemover = card::removeAllViews;
            CheckAppRatingRequest checkAppRatingRequest = new CheckAppRatingRequest(new ResponseCallback<List<CheckAppRatingResponse>>() {
                @Override
                public void onSuccess(List<CheckAppRatingResponse> response) {
                    // Each enabled app_rating entry inflates the card once more into the same
                    // ViewGroup.
                    for (CheckAppRatingResponse data : response) {
                        if (data.getType().equals("app_rating") && data.isEnabled()) {
                            showAppRatingCard(card, context, newLayout, data.getCustomerRuleProcessorId());
                        }
                    }
                }

                @Override
                public void onError(VolleyError e) {
                    cardRemover.remove();
                }
            });

            checkAppRatingRequest.enqueue();

        } catch (Exception e) {
            Log.e("Error", Log.getStackTraceString(e));
        }
    }

    public static void showAppRatingCard(final ViewGroup card, final Context context, final boolean newLayout, int ruleProcessorId) {
        AppRatingHelper.customerRuleProcessorId = ruleProcessorId;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cardRemover = card::removeAllViews;

        // With no inflater nothing is added, although the processor id and cardRemover have
        // already been updated.
        if (inflater != null) {
            View.OnClickListener negativeButtonCallback = view -> {
                cardRemover.remove();
                Intent startIntent = new Intent(context, AppRatingNegativeActivity.class);
                // FLAG_ACTIVITY_NEW_TASK allows starting from a non-Activity context, such as the
                // application context.
                startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(startIntent);
            };
            View.OnClickListener positiveButtonCallback = view -> {
                cardRemover.remove();
                Intent startIntent2 = new Intent(context, AppRatingPositiveActivity.class);
                startIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(startIntent2);
            };
            if (newLayout) {
                // Attaching to card means the ids below are looked up inside the freshly inflated
                // content.
                inflater.inflate(R.layout.app_rating_card, card, true);

                View thumbsDown = card.findViewById(R.id.thumbsDownGroup);
                thumbsDown.setOnClickListener(negativeButtonCallback);
                View thumbsUp = card.findViewById(R.id.thumbsUpGroup);
                thumbsUp.setOnClickListener(positiveButtonCallback);
            } else {
                inflater.inflate(R.layout.app_rating_card_old, card, true);

                card.findViewById(R.id.appRatingNoButton).setOnClickListener(negativeButtonCallback);
                card.findViewById(R.id.appRatingYesButton).setOnClickListener(positiveButtonCallback);
            }
        }
    }

    static void openPlayStore(Context context) {
        final String appPackageName = context.getPackageName();
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            // When no app handles the market: scheme, the same store page opens as a web URL
            // instead.
            context.startActivity(
                    new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    static void submitAppRating(String clickType, String feedback) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("click_type", clickType);
            obj.put("customer_rule_processor_id", customerRuleProcessorId);
            // Under org.json semantics, a null feedback removes the key, so the body then holds
            // only two fields.
            obj.put("feedback", feedback);
        } catch (JSONException e) {
            // A JSON failure is only logged; the request is still sent with whatever fields were
            // already put.
            Log.e("Error", Log.getStackTraceString(e));
        }

        // Both callbacks are empty, so the result of the submission changes nothing on screen.
        SubmitAppRatingRequest submitAppRatingRequest = new SubmitAppRatingRequest(new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {

            }

            @Override
            public void onError(VolleyError e) {

            }
        }, obj);
        submitAppRatingRequest.enqueue();
    }
}
