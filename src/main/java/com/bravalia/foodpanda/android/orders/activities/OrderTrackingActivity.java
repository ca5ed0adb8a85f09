/*
 * Shows an order's status history and details in a list, refreshing it from OrderStatusRequest
 * each time the screen resumes and after each action that changes the order. After each successful
 * status load it fetches the rider's or the vendor's contact, and keeps the phone number in
 * contactPhone for dialing. The adapter reports taps through OrderActionListener: the two meal
 * answers post OrderFinishedRequest and then reload, "notify us" opens ReplaceOrderDialogFragment,
 * and the dialog's event dials contactPhone. The loading flag lets only one status request run at
 * a time. Back goes home for a new order, otherwise it returns RESULT_OK to the caller.
 */
package com.bravalia.foodpanda.android.orders.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDetailsResponse;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDisplay;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.VendorOrRiderContactInfo;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.VendorOrderHistory;
import com.bravalia.foodpanda.android.navigation.activities.HomeActivity;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.GetVendorOrRiderInfoRequest;
import com.bravalia.foodpanda.android.network.requests.OrderFinishedRequest;
import com.bravalia.foodpanda.android.network.requests.OrderStatusRequest;
import com.bravalia.foodpanda.android.orders.adapters.OrderTrackingAdapter;
import com.bravalia.foodpanda.android.orders.fragments.ReplaceOrderDialogFragment;
import com.bravalia.foodpanda.android.orders.util.OrdersUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * The older order tracking screen (the order history opens it for cancelled and delivered orders): the status
 * history of orders/{code}/info with the order details, the "has your meal arrived?" question, calling the
 * rider (or the vendor when it delivers itself), rating and ordering again, all shown by
 * {@link OrderTrackingAdapter}.
 * Extras: "order_code", "vendor" (VendorOrderHistory), "payment_type_code", "is_new_order", "screen".
 */
public class OrderTrackingActivity extends FoodpandaActivity implements OrderTrackingAdapter.OrderActionListener {

    /**
     * Created once in onCreate with the intent extras; both request callbacks then push the status
     * history and the contact into it.
     */
    private OrderTrackingAdapter adapter;
    private String orderCode;
    private boolean newOrder;
    /**
     * True from enqueue until either callback runs, so a reload asked for while a request is in
     * flight (resume, retry, meal answer, rating result) is dropped rather than queued.
     */
    private boolean loading;
    /**
     * Stays null until a contact arrives with both name and mobile set; onMessageEvent reads it
     * and shows a toast instead of dialing while it is empty.
     */
    private String contactPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tracking);
        setupToolbar(true, true);
        setTitle(R.string.track_your_order);
        FoodpandaApplication.startTime = System.currentTimeMillis();

        Intent intent = getIntent();
        orderCode = intent.getStringExtra("order_code");
        newOrder = intent.getBooleanExtra("is_new_order", false);
        screenName = intent.getStringExtra("screen");
        VendorOrderHistory vendor = intent.getParcelableExtra("vendor");
        String paymentType = intent.getStringExtra("payment_type_code");

        // The adapter starts with only what the intent carries; the status history reaches it
        // later through updateOrderData.
        adapter = new OrderTrackingAdapter(this, vendor, orderCode, paymentType, null);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        AnalyticsTracker2.trackScreen("Order Status Screen", "order_confirmation");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume, not only in onCreate, refreshes the list after coming back from
        // the dialer or the rating screen.
        loadOrderStatus();
    }

    private void loadOrderStatus() {
        // With no order code nothing is requested, and the list keeps what the adapter built from
        // the extras.
        if (loading || TextUtils.isEmpty(orderCode)) {
            return;
        }
        loading = true;
        new OrderStatusRequest(orderCode, new ResponseCallback<OrderStatusDetailsResponse>() {
            @Override
            public void onSuccess(OrderStatusDetailsResponse response) {
                // Cleared before the isFinishing check so that a late or empty response still
                // allows the next reload.
                loading = false;
                // A response without a status history is ignored, leaving the previous data on
                // screen.
                if (isFinishing() || response == null || response.statusHistory == null) {
                    return;
                }
                // The adapter gets its own ArrayList copy of the history, not the response's list.
                adapter.updateOrderData(response, new ArrayList<OrderStatusDisplay>(response.statusHistory));
                // The rider is asked for only when isFpds is true and the order is not a pickup; a
                // pickup or any other order gets the vendor's contact. The contact is fetched
                // again after every successful status load.
                loadContactInfo(response.isFpds() && !response.isPickup());
            }

            @Override
            public void onError(VolleyError error) {
                loading = false;
                if (!isFinishing()) {
                    // The retry action calls loadOrderStatus again; loading is already false here,
                    // so the new request goes out.
                    showRetryError(error, getString(R.string.something_went_wrong), getString(R.string.retry),
                            view -> loadOrderStatus());
                }
            }
        }).enqueue();
    }

    // The rider's contact when foodpanda delivers, the vendor's otherwise
    private void loadContactInfo(boolean rider) {
        new GetVendorOrRiderInfoRequest(rider, orderCode, new ResponseCallback<VendorOrRiderContactInfo>() {
            @Override
            public void onSuccess(VendorOrRiderContactInfo info) {
                // If name or mobile is missing, contactPhone keeps its earlier value and the
                // adapter is not touched.
                if (!isFinishing() && info != null && info.name != null && info.mobile != null) {
                    contactPhone = info.mobile;
                    adapter.setRiderInfo(info.name, info.mobile);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                // the screen works without the contact: no call button is shown
            }
        }).enqueue();
    }

    @Override
    public void onMealNotArrived() {
        // "Not arrived" sends delayed = true; onMealArrived sends false.
        updateOrderFinished(true);
    }

    @Override
    public void onMealArrived() {
        updateOrderFinished(false);
    }

    private void updateOrderFinished(boolean delayed) {
        new OrderFinishedRequest(orderCode, delayed, new ResponseCallback<Void>() {
            @Override
            public void onSuccess(Void response) {
                // The server has recorded the answer, so the status is reloaded and the list shows
                // the new state.
                loadOrderStatus();
            }

            @Override
            public void onError(VolleyError error) {
                showError(error, getString(R.string.something_went_wrong), null);
            }
        }).enqueue();
    }

    @Override
    public void onNotifyUs() {
        showDialogFragment(new ReplaceOrderDialogFragment());
    }

    // "Call to replace" in ReplaceOrderDialogFragment
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrdersUtil event) {
        if (TextUtils.isEmpty(contactPhone)) {
            FoodpandaApplication.showToast(R.string.something_went_wrong);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        PackageManager manager = getPackageManager();
        intent.setData(Uri.parse("tel:" + contactPhone));
        // resolveActivity returns null when no installed app handles ACTION_DIAL; calling
        // startActivity then would throw ActivityNotFoundException.
        if (intent.resolveActivity(manager) == null) {
            FoodpandaApplication.showToast(R.string.no_dialer_app_found);
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, leaves the list as it is.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            // rated: the status history now ends with the rating
            loadOrderStatus();
        }
    }

    /** Closes the screen (after "order again" opened the home screen). */
    public void finishActivity() {
        finish();
        applyExitTransition();
    }

    @Override
    public void onBackPressed() {
        if (newOrder) {
            launchActivity(HomeActivity.class, new Bundle(), true);
        } else {
            setResult(Activity.RESULT_OK);
            finish();
            applyExitTransition();
        }
    }
}
