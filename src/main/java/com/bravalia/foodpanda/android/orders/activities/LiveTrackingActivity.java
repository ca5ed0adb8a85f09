/*
 * Tracks one order. While the screen is resumed, a Handler polls the order status through
 * LiveTrackingViewModel every ten seconds, and the observed results drive the status text,
 * delivery pin, call, rate and mark-delivered buttons and the ripple animations. Each update of
 * the live order info triggers a route request, whose points are drawn as a polyline through
 * MapViewModel. A terminal status stops polling and the animations, and once per activity instance
 * it offers app rating for a delivered order or a cancellation dialog. Back and the dialog's OK
 * either go home for a newly placed order or return RESULT_OK to the caller.
 */
package com.bravalia.foodpanda.android.orders.activities;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.appRating.AppRatingHelper;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.ResultHolder;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDisplay;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.RiderInfo;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.navigation.activities.HomeActivity;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.OrderFinishedRequest;
import com.bravalia.foodpanda.android.orders.fragments.LiveTrackingDialogFragment;
import com.bravalia.foodpanda.android.orders.viewModels.LiveTrackingViewModel;
import com.bravalia.foodpanda.android.orders.viewModels.MapViewModel;
import com.bravalia.foodpanda.android.util.LargeDataExchanger;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.skyfishjy.library.RippleBackground;

import java.util.List;

/**
 * Live tracking of a delivery (opened by the cart and checkout after an order is placed when
 * "track_ride_new" is on, and by the order history): polls the order's status through
 * {@link LiveTrackingViewModel} and shows its current step, the delivery pin, the rider's call button and,
 * once delivered, rating. The rider's route goes to {@link MapViewModel} for the map (which, when not
 * rendered, just keeps it). Extras: "order_code", "vendor" (VendorOrderHistory), "payment_type_code",
 * "is_new_order", "screen".
 */
public class LiveTrackingActivity extends FoodpandaActivity implements View.OnClickListener {

    /**
     * Ten seconds between status polls while the screen is resumed.
     */
    private static final long REFRESH_INTERVAL_MS = 10000;

    RippleBackground mHeadingBullet;
    RippleBackground mMarkOnMap;
    TextView mEvent;
    TextView mDeliveryPinTv;
    FrameLayout appRatingContainer;

    private LiveTrackingViewModel viewModel;
    private MapViewModel mapViewModel;
    private String orderCode;
    private boolean newOrder;
    /**
     * These flags keep the rating prompt and the cancel dialog to one showing each, even though
     * every poll result runs onOrderStatus again. They reset only when the activity is recreated.
     */
    private boolean appRatingChecked;
    private boolean cancelShown;
    private final Handler handler = new Handler();
    /**
     * Reposts itself after each request, forming a loop that only removeCallbacks, in onPause or
     * on a terminal status, ends.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            viewModel.requestOrderStatus();
            handler.postDelayed(this, REFRESH_INTERVAL_MS);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tracking);
        setupToolbar(true, true);

        Intent intent = getIntent();
        orderCode = intent.getStringExtra("order_code");
        newOrder = intent.getBooleanExtra("is_new_order", false);
        screenName = intent.getStringExtra("screen");
        VendorOrderHistory vendor = intent.getParcelableExtra("vendor");

        viewModel = ViewModelProviders.of(this).get(LiveTrackingViewModel.class);
        mapViewModel = ViewModelProviders.of(this).get(MapViewModel.class);
        // The order code and vendor must be set before getVendorName is read for the title.
        viewModel.setOrderId(orderCode);
        viewModel.setVendorOrderHistory(vendor);
        setTitle(viewModel.getVendorName());

        // The observers are bound to this activity's lifecycle, so they deliver only while it is
        // started and stop once it is destroyed.
        viewModel.getOrderStatusDetailsLiveData().observe(this, this::onOrderStatus);
        // The info value itself is not used; any update only asks for a fresh route.
        viewModel.getLiveOrderInfoLiveData().observe(this, info -> viewModel.requestRoute());
        viewModel.getRoutePointsLiveData().observe(this, this::onRoutePoints);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // post rather than postDelayed makes the first poll immediate on every resume.
        handler.post(refreshRunnable);
    }

    @Override
    protected void onPause() {
        // Removed before super so that no poll runs while the screen is hidden; onResume starts
        // the loop again.
        handler.removeCallbacks(refreshRunnable);
        super.onPause();
    }

    private void onOrderStatus(ResultHolder<OrderStatusDetailsResponse> result) {
        if (result == null) {
            return;
        }
        OrderStatusDetailsResponse response = result.getData();
        if (response == null) {
            // A result without data is shown as an error whose retry action issues one more status
            // request.
            showRetryError(result.getError(), getString(R.string.something_went_wrong), getString(R.string.retry),
                    view -> viewModel.requestOrderStatus());
            return;
        }
        viewModel.setRefreshing(false);
        viewModel.setLastUpdateTime(System.currentTimeMillis());

        // Only the first visible display entry decides the status text and whether the order
        // counts as finished.
        OrderStatusDisplay display = response.getFirstVisibleDisplay();
        if (display != null) {
            mEvent.setText(display.message);
        }
        if (response.deliveryPin != null) {
            mDeliveryPinTv.setText(String.valueOf(response.deliveryPin));
            mDeliveryPinTv.setVisibility(View.VISIBLE);
        } else {
            mDeliveryPinTv.setVisibility(View.GONE);
        }

        RiderInfo riderInfo = viewModel.getRiderInfo();
        // The call button needs both rider info and a non-empty phone number.
        showViewIf(R.id.callButton, riderInfo != null && !TextUtils.isEmpty(riderInfo.getPhone()));

        boolean finished = display != null && display.isTerminal();
        // Rating needs a terminal, delivered status that the response marks reviewable. Because
        // finished is checked first, display is non-null whenever isDelivered is called.
        showViewIf(R.id.rate_button, finished && display.isDelivered() && response.reviewable);
        // Mark delivered is offered only while the order is still open and is not a pickup.
        showViewIf(R.id.markDelivery, !finished && !response.isPickup());
        if (finished) {
            mHeadingBullet.stopRippleAnimation();
            mMarkOnMap.stopRippleAnimation();
            // This stops polling for this resume only. A later onResume posts the runnable again,
            // so the screen polls once more and stops again on the next terminal result.
            handler.removeCallbacks(refreshRunnable);
            if (display.isDelivered() && !appRatingChecked) {
                appRatingChecked = true;
                AppRatingHelper.checkAppRating(appRatingContainer, this, true);
            }
            if (display.isCancelled() && !cancelShown) {
                cancelShown = true;
                showDialogFragment(LiveTrackingDialogFragment.newInstance(0, getString(R.string.order_cancelled),
                        display.message));
            }
        } else {
            mHeadingBullet.startRippleAnimation();
            mMarkOnMap.startRippleAnimation();
        }
    }

    private void onRoutePoints(List<LatLng> points) {
        if (points != null && !points.isEmpty()) {
            // A null or empty point list leaves the map unchanged.
            mapViewModel.addPolyline(new PolylineOptions().addAll(points));
        }
    }

    private void showViewIf(int id, boolean show) {
        if (show) {
            showView(id);
        } else {
            hideView(id);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both views trigger the same manual refresh.
            case R.id.event:
            case R.id.footer:
                // the status line and the footer ask for the latest status
                viewModel.setRefreshing(true);
                viewModel.requestOrderStatus();
                break;
            case R.id.callButton:
                RiderInfo riderInfo = viewModel.getRiderInfo();
                if (riderInfo != null) {
                    dialPhone(riderInfo.getPhone());
                }
                break;
            case R.id.rate_button:
                openRating();
                break;
            case R.id.markDelivery:
                // On success the status is fetched again, so the screen shows the new state
                // without waiting for the next poll.
                new OrderFinishedRequest(orderCode, false, new ResponseCallback<Void>() {
                    @Override
                    public void onSuccess(Void response) {
                        viewModel.requestOrderStatus();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        showError(error, getString(R.string.something_went_wrong), null);
                    }
                }).enqueue();
                break;
            case R.id.dialog_ok:
                // the order was cancelled
                goBack();
                break;
            default:
                break;
        }
    }

    private void openRating() {
        VendorOrderHistory history = viewModel.getVendorOrderHistory();
        // Without order history there is nothing to rate, so the tap is ignored.
        if (history == null) {
            return;
        }
        Intent intent = new Intent(this, OrderTrackRatingActivity.class);
        intent.putExtra("enterAnimation", R.anim.slide_right_enter);
        intent.putExtra("exitAnimation", R.anim.slide_right_exit);
        intent.putExtra("vendor", history);
        // A minimal Vendor built from the history's id, name and logo goes through
        // LargeDataExchanger rather than as an intent extra.
        Vendor vendor = new Vendor(history.id);
        vendor.name = history.name;
        vendor.logo = history.logo;
        intent.putExtra("ordercode", orderCode);
        intent.putExtra("ratingSource", "Order Status Screen");
        LargeDataExchanger.getInstance().setSecondVendor(vendor);
        // Request code 111 is matched in onActivityResult, which hides the rate button after a
        // successful rating.
        startActivityForResult(intent, 111);
        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a rating screen that did not return RESULT_OK, leaves the
        // button as it was.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            hideView(R.id.rate_button);
        }
    }

    private void dialPhone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        PackageManager manager = getPackageManager();
        intent.setData(Uri.parse("tel:" + phone));
        // When no app can handle the dial intent, a toast is shown instead of starting an activity
        // that cannot be resolved.
        if (intent.resolveActivity(manager) == null) {
            FoodpandaApplication.showToast(R.string.no_dialer_app_found);
        } else {
            startActivity(intent);
        }
    }

    private void goBack() {
        // newOrder comes from the is_new_order extra and defaults to false, so screens opened
        // without it finish back to their caller.
        if (newOrder) {
            // the cart is gone once the order is placed: back leads home
            launchActivity(HomeActivity.class, new Bundle(), true);
        } else {
            setResult(RESULT_OK);
            finish();
            applyExitTransition();
        }
    }

    @Override
    public void onBackPressed() {
        // Back follows the same route as the OK button of the cancellation dialog.
        goBack();
    }
}
