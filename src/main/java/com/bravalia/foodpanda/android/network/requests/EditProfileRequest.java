/*
 * Sends an authenticated PUT with a JSON body to update the customer profile, and the URL asks the
 * server to include wallet, social login and OAuth token data. The reply is parsed as UserData.
 * postProcess then stores it in the session helper and posts a ProfileUpdatedEvent before the
 * value reaches the callback.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.util.SessionManager;
import com.bravalia.foodpanda.android.util.events.ProfileUpdatedEvent;

import java.lang.reflect.Type;

import org.greenrobot.eventbus.EventBus;

public class EditProfileRequest extends FoodpandaRequest {
    public EditProfileRequest(JsonObject postBody, ResponseCallback<UserData> callback) {
        super(Request.Method.PUT, buildProfileUrl(), postBody.toString(), callback);
    }

    @Override
    protected Type getResponseType() {
        return UserData.class;
    }

    private static String buildProfileUrl() {
        return String.format("%s/customers?include=wallet,social_login,oauth_access_token", getConfigValue1());
    }

    @Override
    protected Object postProcess(Object obj) throws VolleyError {
        return handleUserData((UserData) obj);
    }

    /**
     * Customer data is stored before the event is posted, so any subscriber that reads the session
     * helper when the event arrives sees the new data. The same object is returned unchanged.
     */
    protected UserData handleUserData(UserData data) {
        SessionManager analyticsHelper = FoodpandaApplication.getAnalyticsHelper();
        analyticsHelper.setCustomerData(data);
        EventBus.getDefault().post(new ProfileUpdatedEvent());
        return data;
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }
}
