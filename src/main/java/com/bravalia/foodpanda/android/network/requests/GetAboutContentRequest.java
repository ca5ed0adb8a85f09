/*
 * Fetches the list of about pages from the /cms path under the getConfigValue1() prefix with a GET
 * that has no body.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.data.models.AboutPage;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

public class GetAboutContentRequest extends FoodpandaRequest<ArrayList<AboutPage>> {
    public GetAboutContentRequest(ResponseCallback<ArrayList<AboutPage>> callback) {
        super(Request.Method.GET, buildAboutContentUrl(), null, callback);
    }

    /**
     * An anonymous TypeToken subclass is needed because a plain class literal cannot carry the
     * AboutPage element type. The subclass keeps that type, so Gson builds AboutPage elements.
     */
    @Override
    protected Type getResponseType() {
        return new TypeToken<ArrayList<AboutPage>>() {
        }.getType();
    }

    private static String buildAboutContentUrl() {
        return String.format(Locale.ENGLISH, "%s/cms", getConfigValue1());
    }
}
