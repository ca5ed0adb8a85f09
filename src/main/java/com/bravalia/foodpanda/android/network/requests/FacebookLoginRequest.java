/*
 * Logs a user in with a social token through an unauthenticated POST and parses the reply with a
 * custom UserData deserializer. The body carries the token and a platform field, and the URL
 * carries a random 20-character nocache value, so each call has a distinct URL. After parsing,
 * postProcess tracks a signup when the data is populated. It then stores the customer and OAuth
 * data in the session helper and posts a ProfileUpdatedEvent.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.util.SessionManager;
import com.bravalia.foodpanda.android.util.events.ProfileUpdatedEvent;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.lang.reflect.Type;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookLoginRequest extends FoodpandaRequest {
    public FacebookLoginRequest(String socialToken, ResponseCallback<UserData> callback) {
        super(Request.Method.POST, buildLoginUrl(), buildLoginBody(socialToken), callback);
        // The deserializer and adapter type can only be assigned after super(...) returns, and
        // they are set before the request can be enqueued and its response parsed.
        deserializer = new UserData.UserDataDeserializer();
        adapterType = UserData.class;
    }

    @Override
    protected Type getResponseType() {
        return new TypeToken<UserData>() {
        }.getType();
    }

    @Override
    protected boolean requiresAuth() {
        return false;
    }

    /**
     * Unlike most requests here, the base comes from the selected country URL in cart storage
     * rather than from a config value.
     */
    private static String buildLoginUrl() {
        return String.format(Locale.ENGLISH, "%s/social-login?nocache=%s&include=social_login&brand=foodpanda_in", FoodpandaApplication.getCartStorage().getSelectedCountryUrl(), NetworkUtils.randomString(20));
    }

    /**
     * A null token leaves social_token out of the body, while platform is added in every case. Any
     * JSONException from put is swallowed, so the method always returns a JSON string.
     */
    private static String buildLoginBody(String token) {
        JSONObject json = new JSONObject();

        if (token != null) {
            try {
                json.put("social_token", token);
            } catch (JSONException e) {
            }
        }

        try {
            json.put("platform", "facebook");
        } catch (JSONException e) {
        }

        return json instanceof JSONObject ? JSONObjectInstrumentation.toString((JSONObject) json) : json.toString();
    }

    @Override
    protected Object postProcess(Object obj) throws VolleyError {
        UserData userData = (UserData) obj;
        return handleLoginResponse(userData);
    }

    /**
     * The signup is tracked with the id entry of details only when UserData.isPopulated is true.
     * The customer data, the OAuth token and the event are applied in every case.
     */
    protected UserData handleLoginResponse(UserData data) {
        if (UserData.isPopulated(data)) {
            String id = data.details.get("id");
            AnalyticsTracker2.trackSignup("Facebook", id);
        }

        SessionManager analyticsHelper = FoodpandaApplication.getAnalyticsHelper();
        analyticsHelper.setCustomerData(data);
        analyticsHelper.setOAuthData(data.token);
        EventBus.getDefault().post(new ProfileUpdatedEvent());
        return data;
    }
}
