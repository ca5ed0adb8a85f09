/*
 * Loads the API configuration for the selected country and reuses it for thirty minutes. enqueue
 * checks the stored configuration_access_time and either sends the request or, within that window,
 * gives the callback the configuration already held in the session's country data. After a network
 * fetch, postProcess saves the configuration to country data, copies four login message variations
 * into AppState and records the current time.
 */
package com.bravalia.foodpanda.android.network.requests;

import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.bravalia.foodpanda.android.data.preferences.AppPreferences;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.util.AppState;
import com.bravalia.foodpanda.android.util.SessionManager;

import java.lang.reflect.Type;

public class GetConfigurationRequest extends FoodpandaRequest {
    /**
     * The callback is kept separately because enqueue may call it directly, without any network
     * round trip.
     */
    private final ResponseCallback<ApiConfiguration> configurationListener;

    public GetConfigurationRequest(ResponseCallback<ApiConfiguration> callback) {
        super(Request.Method.GET, String.format("%s/configuration?brand=foodpanda_in", FoodpandaApplication.getCartStorage().getSelectedCountryUrl()), null, callback);
        configurationListener = callback;
    }

    @Override
    protected Type getResponseType() {
        return ApiConfiguration.class;
    }

    @Override
    protected Object postProcess(Object obj) throws VolleyError {
        ApiConfiguration configuration = (ApiConfiguration) obj;
        return saveConfiguration(configuration);
    }

    protected ApiConfiguration saveConfiguration(ApiConfiguration configuration) {
        SessionManager analyticsHelper = FoodpandaApplication.getAnalyticsHelper();
        analyticsHelper.getCountryData().setApiConfiguration(configuration);
        analyticsHelper.saveCountryData();

        AppState appState = AppState.getInstance();
        // Each AppState setter receives one message variation in this exact pairing. Reordering
        // the calls changes which text each field holds.
        appState.setZone(configuration.getLoginPrimaryMessageVariationA());
        appState.setArea(configuration.getLoginSecondaryMessageVariationA());
        appState.setAddressLine(configuration.getLoginPrimaryMessageVariationB());
        appState.setPostalCode(configuration.getLoginSecondaryMessageVariationB());

        // The timestamp is written last, so the thirty-minute window starts only after the country
        // data and AppState have been updated.
        FoodpandaApplication.getCartStorage().putLong("configuration_access_time", System.currentTimeMillis());
        return configuration;
    }

    @Override
    public void enqueue() {
        AppPreferences preferences = FoodpandaApplication.getCartStorage();
        long currentTime = System.currentTimeMillis();
        // 1800000 ms is thirty minutes. With no stored time, the difference is the current clock
        // minus 1800000, which is far above the limit, so the first call goes to the network.
        long lastAccessTime = preferences.getLong("configuration_access_time", 1800000);
        if (currentTime - lastAccessTime >= 1800000) {
            super.enqueue();
        } else {
            SessionManager analyticsHelper = FoodpandaApplication.getAnalyticsHelper();
            ApiConfiguration configuration = analyticsHelper.getCountryData().getApiConfiguration();
            // The cached configuration is used only when it exists and getZendeskId() is
            // non-empty. Otherwise a fresh request is sent even inside the window.
            if (configuration != null && !TextUtils.isEmpty(configuration.getZendeskId())) {
                configurationListener.onSuccess(configuration);
            } else {
                super.enqueue();
            }
        }
    }
}
