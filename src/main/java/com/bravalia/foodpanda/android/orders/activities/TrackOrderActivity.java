/*
 * Hosts TrackOrderFragment and feeds it the responses that TrackOrderViewModel polls for the
 * intent's order code. The fragment is found by tag, so a recreated activity reuses it, and the
 * order code and vendor are pushed into it on every onCreate. Tracking starts in onResume and
 * stops in onPause, so polling runs only while the screen is in front. Errors show a retry that
 * restarts tracking. Back goes home for a new order, otherwise it returns RESULT_OK.
 */
package com.bravalia.foodpanda.android.orders.activities;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.data.models.TrackOrderResponse;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.bravalia.foodpanda.android.navigation.activities.HomeActivity;
import com.bravalia.foodpanda.android.orders.fragments.TrackOrderFragment;
import com.bravalia.foodpanda.android.orders.viewModels.TrackOrderViewModel;

/**
 * Tracks an order (the screen checkout opens after placing an order while "track_ride_new" is off, and the
 * order history for running orders): hosts {@link TrackOrderFragment}, which shows what
 * {@link TrackOrderViewModel} polls from orders/{id}/track while the screen is in front.
 * Extras: "order_code", "vendor" (VendorOrderHistory), "payment_type_code", "is_new_order", "screen".
 */
public class TrackOrderActivity extends FoodpandaActivity {

    private static final String FRAGMENT_TAG = "track_order_fragment";

    private TrackOrderViewModel viewModel;
    private String orderCode;
    private boolean newOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track_order);
        setupToolbar(true, true);
        setTitle(R.string.track_your_order);

        Intent intent = getIntent();
        orderCode = intent.getStringExtra("order_code");
        newOrder = intent.getBooleanExtra("is_new_order", false);
        screenName = intent.getStringExtra("screen");
        VendorOrderHistory vendor = intent.getParcelableExtra("vendor");

        // After recreation the fragment manager restores the fragment under FRAGMENT_TAG; adding a
        // fresh one each time would stack two fragments in the container.
        TrackOrderFragment fragment = findTrackOrderFragment();
        if (fragment == null) {
            fragment = TrackOrderFragment.newInstance();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment, FRAGMENT_TAG)
                    .commit();
        }
        // Called for both a new and a restored fragment, so either one gets the current intent's
        // order code and vendor.
        fragment.setOrderCode(orderCode);
        fragment.setOrderHistory(vendor);

        // The view model is scoped to this activity and survives rotation. Observing with this
        // lifecycle delivers responses only while the activity is started.
        viewModel = ViewModelProviders.of(this).get(TrackOrderViewModel.class);
        viewModel.getTrackOrderResponse().observe(this, this::onTrackOrderResponse);
    }

    private TrackOrderFragment findTrackOrderFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // The instanceof test also turns a missing fragment (null) into null.
        return fragment instanceof TrackOrderFragment ? (TrackOrderFragment) fragment : null;
    }

    private void onTrackOrderResponse(TrackOrderResponse response) {
        if (response == null) {
            return;
        }
        // An error response stops here, and its retry restarts tracking with the same order code.
        if (response.getError() != null) {
            showRetryError(response.getError(), getString(R.string.something_went_wrong), getString(R.string.retry),
                    view -> viewModel.startTracking(orderCode));
            return;
        }
        TrackOrderFragment fragment = findTrackOrderFragment();
        // A response reaches the fragment only once the fragment has a view and the response
        // carries a current status and an order; otherwise it is dropped and the next poll
        // supplies another one.
        if (fragment != null && fragment.getView() != null && response.getStatus() != null
                && response.getStatus().getCurrentStatus() != null && response.getOrder() != null) {
            fragment.updateOrder(response);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        viewModel.startTracking(orderCode);
    }

    @Override
    protected void onPause() {
        // Stopped before super.onPause so no poll starts once the screen is leaving the
        // foreground.
        viewModel.stopTracking();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        if (newOrder) {
            // the cart is gone once the order is placed: back leads home
            Bundle extras = new Bundle();
            launchActivity(HomeActivity.class, extras, true);
        } else {
            setResult(Activity.RESULT_OK);
            finish();
            applyExitTransition();
        }
    }
}
