package com.bravalia.foodpanda.android.network.requests;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.OAuthData;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;

/**
 * Fetches an access token for the app (client credentials) when there is none, and keeps it in the session
 * so the following requests can send it as their Bearer token.
 */
public class TokenRequest extends FoodpandaRequest<OAuthData> {

    public TokenRequest(ResponseCallback<OAuthData> callback) {
        super(Request.Method.POST, String.format("%s/oauth2/token", getConfigValue1()), buildBody(), callback);
    }

    private static String buildBody() {
        JsonObject body = new JsonObject();
        body.addProperty("client_id", "android");
        body.addProperty("grant_type", "client_credentials");
        return body.toString();
    }

    @Override
    protected OAuthData postProcess(OAuthData result) throws VolleyError {
        if (result != null && !TextUtils.isEmpty(result.getAccessToken())) {
            FoodpandaApplication.getAnalyticsHelper().setOAuthData(result);
        }
        return result;
    }

    @Override
    protected Type getResponseType() {
        return OAuthData.class;
    }
}
