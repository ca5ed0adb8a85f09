/*
 * Shows the signed-in user's past orders in a paged RecyclerView with pull-to-refresh. loadOrders
 * sends at most one request at a time, guarded by isLoading, using the current offset and a page
 * size of 20. OrderHistoryCallback replaces the adapter contents on the first page and appends on
 * later ones, storing the int the adapter returns as the next offset. Refresh and a result for
 * request code 10 restart at offset 0, while the error view's retry reuses the current offset. The
 * fragment listens for OrderUpdateEvent between onCreateView and onDestroyView.
 */
package com.bravalia.foodpanda.android.orders.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.util.events.OrderUpdateEvent;
import com.bravalia.foodpanda.android.util.SessionManager;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.BaseFragment;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse;
import com.bravalia.foodpanda.android.data.models.PagedResponse;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.PastOrdersRequest;
import com.bravalia.foodpanda.android.orders.adapters.PastOrderAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PastOrdersFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private class OrderHistoryCallback implements ResponseCallback<PagedResponse<OrderStatusListResponse>> {
        @Override
        public void onError(VolleyError error) {
            // isLoading is cleared before the attachment check, so a reply that arrives after
            // detach still lets later loadOrders calls send requests.
            PastOrdersFragment.this.isLoading = false;
            if (!(PastOrdersFragment.this.isDetached() || !PastOrdersFragment.this.isAdded() || PastOrdersFragment.this.getActivity() == null)) {
                PastOrdersFragment.this.mSwipeRefreshLayout.setRefreshing(false);
                PastOrdersFragment.this.showError(error, PastOrdersFragment.this.getString(R.string.something_went_wrong),  PastOrdersFragment.this.getString(R.string.retry), new RetryClickListener());
            }
        }

        @Override
        public void onSuccess(PagedResponse<OrderStatusListResponse> response) {
            // firstPage is read before loadedCount is overwritten below. loadedCount is 0 after a
            // reset in onViewCreated, onRefresh or onActivityResult, or when the last reply
            // reported a total of 0.
            boolean firstPage = PastOrdersFragment.this.loadedCount == 0;
            PastOrdersFragment.this.isLoading = false;
            if (!(PastOrdersFragment.this.isDetached() || !PastOrdersFragment.this.isAdded() || PastOrdersFragment.this.getActivity() == null)) {
                PastOrdersFragment.this.mSwipeRefreshLayout.setRefreshing(false);
                int totalCount = response.getTotalCount();
                // The divider is added only when the first page reports orders. addDivider also
                // skips lists that already have a decoration, so repeated refreshes do not stack
                // dividers.
                if (firstPage && totalCount > 0) {
                    PastOrdersFragment.addDivider(PastOrdersFragment.this.getContext(), PastOrdersFragment.this.mRecyclerView);
                }
                // loadedCount holds the server's total count, not the number of items fetched so
                // far; it is handed to the adapter with each page.
                PastOrdersFragment.this.loadedCount = totalCount;
                ArrayList<OrderStatusListResponse> items = response.getItems();
                if (firstPage) {
                    // updateOrders replaces the list and addOrders appends to it. The int either
                    // one returns becomes the offset for the next request.
                    PastOrdersFragment.this.offset = PastOrdersFragment.this.adapter.updateOrders(items, PastOrdersFragment.this.loadedCount);
                } else {
                    PastOrdersFragment.this.offset = PastOrdersFragment.this.adapter.addOrders(items, PastOrdersFragment.this.loadedCount);
                }
            }
        }
    }

    /**
     * Retry keeps the current offset, so a failed later page is requested again rather than the
     * list restarting from the first page.
     */
    private class RetryClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PastOrdersFragment.this.loadOrders();
        }
    }

    private PastOrderAdapter adapter;
    /**
     * isLoading is true from sending a request until its callback runs, and prevents overlapping
     * page requests.
     */
    private boolean isLoading;
    private int loadedCount;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * offset is the start position sent with PastOrdersRequest: 0 for the first page, otherwise
     * the value the adapter last returned.
     */
    private int offset;

    private static void addDivider(Context context, RecyclerView recyclerView) {
        if (recyclerView.getItemDecorationCount() == 0) {
            // An orientation of 1 is DividerItemDecoration.VERTICAL, which draws the separator
            // between stacked rows.
            DividerItemDecoration itemDecoration = new DividerItemDecoration(context, 1);
            itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.shape_past_order_seprator));
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    public static PastOrdersFragment newInstance() {
        return new PastOrdersFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets the shared startTime, which the address screens' onResume measures from and then
        // clears.
        FoodpandaApplication.startTime = System.currentTimeMillis();
        // Registration here is paired with unregisterEventBus in onDestroyView, so events only
        // arrive while the view exists.
        registerEventBus();
        return inflater.inflate(R.layout.fragment_past_orders, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter and counters are rebuilt each time the view is created, and the first page
        // is requested right away.
        this.adapter = new PastOrderAdapter(this);
        this.mRecyclerView.setAdapter(this.adapter);
        this.isLoading = false;
        this.offset = 0;
        this.loadedCount = 0;
        loadOrders();
        AnalyticsTracker2.trackScreen("Past Order Screen", "user_account");
        Context context = getContext();
        this.mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.accent), ContextCompat.getColor(context, R.color.blue_express_delivery), ContextCompat.getColor(context, R.color.yellow_tracker), ContextCompat.getColor(context, R.color.green_teal));
        this.mSwipeRefreshLayout.setRefreshing(false);
        this.mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 reloads from the first page if the view is bound.
        // setRefreshing(isLoading) shows the spinner only when loadOrders actually sent a request.
        if (requestCode == 10 && this.mSwipeRefreshLayout != null) {
            this.offset = 0;
            this.loadedCount = 0;
            loadOrders();
            this.mSwipeRefreshLayout.setRefreshing(this.isLoading);
        }
    }

    public void loadOrders() {
        // When the user is logged out, pull-to-refresh is disabled and the adapter receives
        // addOrders(null, 0) instead of a request.
        SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
        if (sessionManager.isLoggedIn()) {
            if (!this.isLoading) {
                this.isLoading = true;
                this.mSwipeRefreshLayout.setEnabled(true);
                Area area= sessionManager.getCountryData().getArea();
                // Each request asks for 20 orders starting at offset, for the area stored in the
                // session's country data.
                new PastOrdersRequest(true, this.offset, 20, area, new OrderHistoryCallback(), "orderhistory").enqueue();
            }
            return;
        }
        this.mSwipeRefreshLayout.setEnabled(false);
        this.adapter.addOrders(null, 0);
    }

    @Override
    public void onRefresh() {
        // Resetting only when no request is in flight keeps an older reply from arriving with
        // loadedCount 0 and being treated as a fresh first page.
        if (!this.isLoading && FoodpandaApplication.getAnalyticsHelper().isLoggedIn()) {
            this.offset = 0;
            this.loadedCount = 0;
            loadOrders();
            this.mSwipeRefreshLayout.setRefreshing(this.isLoading);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OrderUpdateEvent orderUpdateEvent) {
        // An order update only redraws the current rows; nothing is reloaded from the server.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering here balances the registerEventBus call in onCreateView.
        unregisterEventBus();
    }
}
