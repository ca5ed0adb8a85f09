/*
 * Runs two requests in a fixed chain: the health check with global configuration first and, only
 * once it succeeds, the country configuration, whose success opens home. A failure at either step
 * shows one retry error whose action restarts the chain from the first request, not from the step
 * that failed. The extras this activity was started with are handed on to home unchanged.
 */
package com.bravalia.foodpanda.android.welcome.activities;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.data.models.HealthAndConfiguration;
import com.bravalia.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.bravalia.foodpanda.android.navigation.activities.HomeActivity;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.GetConfigurationRequest;
import com.bravalia.foodpanda.android.network.requests.HealthCheckAndGlobalConfigRequest;

/**
 * The launcher: loads the global configuration (the country's base URLs) and the country's configuration,
 * then opens home.
 */
public class SplashScreenActivity extends FoodpandaActivity {

    private static final String TAG = "SplashScreenActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fetchConfiguration();
    }

    private void fetchConfiguration() {
        new HealthCheckAndGlobalConfigRequest(System.currentTimeMillis(), new ResponseCallback<HealthAndConfiguration>() {
            @Override
            public void onSuccess(HealthAndConfiguration configuration) {
                // The result is not read here; reaching onSuccess is all that moves the chain to
                // its second step.
                fetchCountryConfiguration();
            }

            @Override
            public void onError(VolleyError error) {
                showRetry(error);
            }
        }).enqueue();
    }

    private void fetchCountryConfiguration() {
        new GetConfigurationRequest(new ResponseCallback<ApiConfiguration>() {
            @Override
            public void onSuccess(ApiConfiguration configuration) {
                // Forwards this activity's own extras, which may be null, so values a deep link
                // put there reach home.
                launchActivity(HomeActivity.class, getIntent().getExtras(), true);
            }

            @Override
            public void onError(VolleyError error) {
                showRetry(error);
            }
        }).enqueue();
    }

    private void showRetry(VolleyError error) {
        showRetryError(error, getString(R.string.something_went_wrong), getString(R.string.retry),
                view -> fetchConfiguration());
    }
}
