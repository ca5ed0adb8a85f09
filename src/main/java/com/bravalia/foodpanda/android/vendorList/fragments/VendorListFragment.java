/*
 * Shows the vendors of the current area in a pull-to-refresh RecyclerView backed by
 * VendorListAdapter, and keeps the adapter's filters and sort order in step with the shared
 * VendorFilter returned by FoodpandaApplication.getVolleyManager(false). Each onStart reloads the
 * adapter's vendors and runs applyFilters. That step takes its selections either from the shared
 * filter or, when the fragment was opened from search, from argument keys that are read once and
 * then removed. EventBus handlers run on the main thread and react to filter, refresh and
 * vendor-click events: they push filters into the adapter, toggle the refresh spinner, or open the
 * chain-vendor sheet or the vendor's product screen. Vendors on screen are reported as
 * "restaurant_view" once per visible session, with trackedVendors keyed by vendor id; the map is
 * cleared when the fragment stops or is hidden.
 */
package com.bravalia.foodpanda.android.vendorList.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.VendorsResponse;
import com.bravalia.foodpanda.android.data.models.events.LocalEvent;
import com.bravalia.foodpanda.android.data.models.vendors.FoodCharacteristic;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.filters.activities.FiltersActivity;
import com.bravalia.foodpanda.android.util.events.FilterChangedEvent;
import com.bravalia.foodpanda.android.holders.IndexHolder;
import com.bravalia.foodpanda.android.util.events.ItemChangedEvent;
import com.bravalia.foodpanda.android.holders.OffsetHolder;
import com.bravalia.foodpanda.android.holders.LabeledFlagHolder;
import com.bravalia.foodpanda.android.util.events.SearchEvent;
import com.bravalia.foodpanda.android.holders.RangeFlagHolder;
import com.bravalia.foodpanda.android.util.events.RefreshStoppedEvent;
import com.bravalia.foodpanda.android.util.events.OpenSearchEvent;
import com.bravalia.foodpanda.android.holders.CharacteristicsHolder;
import com.bravalia.foodpanda.android.holders.CollectionFilterEvent;
import com.bravalia.foodpanda.android.util.events.RefreshStartedEvent;
import com.bravalia.foodpanda.android.util.events.RefreshItemsEvent;
import com.bravalia.foodpanda.android.util.events.VendorListCreatedEvent;
import com.bravalia.foodpanda.android.util.events.VendorListUpdatedEvent;
import com.bravalia.foodpanda.android.util.events.VendorListVisibilityEvent;
import com.bravalia.foodpanda.android.util.events.ChainVendorPositionHolder;
import com.bravalia.foodpanda.android.holders.StringFlagHolder;
import com.bravalia.foodpanda.android.util.events.StopListEvent;
import com.bravalia.foodpanda.android.util.events.OfferFiltersChangedEvent;
import com.bravalia.foodpanda.android.holders.VendorPositionHolder;
import com.bravalia.foodpanda.android.holders.FilterOptionsHolder;
import com.bravalia.foodpanda.android.navigation.fragments.BaseNavigationFragment;
import com.bravalia.foodpanda.android.tracing.PerfTraceManager;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.LargeDataExchanger;
import com.bravalia.foodpanda.android.util.VendorFilter;
import com.bravalia.foodpanda.android.vendorList.activities.SearchVendorActivity2;
import com.bravalia.foodpanda.android.vendorList.adapters.VendorListAdapter;
import com.bravalia.foodpanda.android.vendorList.callbacks.ListChangeCallback;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;
import com.bravalia.foodpanda.android.vendorProducts.fragments.ChainVendorInfoDialogFragment;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment that shows all the vendors that are available for an area.
 */
public class VendorListFragment extends BaseNavigationFragment implements SwipeRefreshLayout.OnRefreshListener, ListChangeCallback {
    private static final String TAG = VendorListFragment.class.getSimpleName();

    private VendorsResponse vendorsResponse;

    /**
     * Category id taken from the "cn" argument when opened from search; applyFilters passes it to
     * the adapter as the sort option, and -1 means none was given.
     */
    private int pendingCategoryId = -1;

    /**
     * True when the arguments carry an "s" string; it selects the argument-driven branch of
     * applyFilters.
     */
    private boolean fromSearch;
    private VendorListAdapter vendorListAdapter;

    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set only while the list is shown with vendors (see setUserVisibleHint) and cleared in
     * onStop; trackVisibleVendors reports nothing while it is false.
     */
    private boolean isUserVisible;
    /**
     * Ids of vendors already reported as viewed in this visible session, so scrolling back over a
     * card does not report it twice.
     */
    private HashMap<Integer, Boolean> trackedVendors = new HashMap<>(6);
    /**
     * Consulted by the open-search handler to choose between the "loading" and "no restaurants"
     * messages; applyFilters sets it back to false.
     */
    private boolean isLoading;
    /**
     * RecyclerView to display all the available vendors.
     */
    @BindView(R.id.vendorsListRecyclerView)
    RecyclerView mVlpRecyclerView;
    @BindView(R.id.vlp_progress)
    ShimmerLayout mVlpProgress;
    /**
     * Read from the "show_explore" argument, handed to the adapter, and when true it suppresses
     * the home screen log in onViewCreated.
     */
    private boolean showExplore;
    /**
     * Kept so that a later vendor click can dismiss the chain-vendor sheet before navigating.
     */
    ChainVendorInfoDialogFragment vendorProductsSheet;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The "cn" key is removed once read, so a later onCreateView on the same arguments does
        // not pick up the category id again.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getString("s") != null) {
                fromSearch = true;
                pendingCategoryId = bundle.getInt("cn", -1);
                bundle.remove("cn");
            } else {
                fromSearch = false;
            }
            showExplore = bundle.getBoolean("show_explore");
        }
        return inflater.inflate(R.layout.fragment_vendor_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views must be bound before the adapter is attached, because the following steps use
        // mVlpRecyclerView and mSwipeRefreshLayout directly.
        bindViews();

        GlideRequestManager glideRequestManager = GlideHelper.getRequestManager(this);
        // The fragment passes itself as the ListChangeCallback, so the adapter's onListChanged and
        // onItemChanged calls come back here.
        vendorListAdapter = new VendorListAdapter(glideRequestManager, this, showExplore);
        mVlpRecyclerView.setAdapter(vendorListAdapter);
        EventBus.getDefault().post(new VendorListCreatedEvent());

        mVlpRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                ArrayList<Vendor> vendors = vendorListAdapter.getVendors();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && vendors != null && !vendors.isEmpty()) {
                    new Handler().postDelayed(() -> {
                        int firstVisiblePosition = CommonUtils.firstVisibleItem(recyclerView);
                        int lastVisiblePosition = CommonUtils.lastVisibleItem(recyclerView);
                        int itemCount = -1;
                        if (firstVisiblePosition != RecyclerView.NO_POSITION && lastVisiblePosition != RecyclerView.NO_POSITION && firstVisiblePosition <= lastVisiblePosition) {
                            if (recyclerView != null) {
                                itemCount = recyclerView.getAdapter().getItemCount();
                            }
                            // Visible positions are adapter positions, so the vendor range is
                            // capped by subtracting two rows plus one row per local event.
                            // Example: 20 adapter items with 3 events leaves 15, so tracking runs
                            // only while lastVisiblePosition is below 15. If vendorsResponse is
                            // null, the raw adapter count is used.
                            if (vendorsResponse != null && itemCount != -1) {
                                int vendorCount;
                                LocalEvent[] eventArray = vendorsResponse.getEvents();
                                if (eventArray == null) {
                                    vendorCount = 0;
                                } else {
                                    vendorCount = eventArray.length;
                                }
                                if (vendorCount == 0) {
                                    itemCount -= 2;
                                } else {
                                    itemCount -= 2;
                                    itemCount -= vendorCount;
                                }
                            }


                            if (lastVisiblePosition < itemCount) {
                                try {
                                    // Each vendor not yet in trackedVendors is reported once, with
                                    // its code, name, minimum delivery time, city and area.
                                    for (Vendor vendor : vendors.subList(firstVisiblePosition, lastVisiblePosition)) {
                                        if (!trackedVendors.containsKey(vendor.id)) {
                                            trackedVendors.put(vendor.id, true);
                                            AnalyticsTracker.trackShopCardEvent("restaurant_view", "All Restaurants Screen",
                                                    CommonUtils.getVendorCode(vendor),
                                                    CommonUtils.getVendorName(vendor), String.valueOf(vendor.minimumDeliveryTime),
                                                    "All Restaurants",
                                                    CommonUtils.getCurrentCityName(), CommonUtils.getCurrentAreaCode());
                                            AnalyticsTracker2.params.put("shopListName", "All Restaurants");
                                            Log.d("visibleVendors", vendor.name);
                                        }
                                    }
                                } catch (IndexOutOfBoundsException e) {
                                }
                            }
                        }
                    }, 100);
                }
            }
        });

        Context context = getContext();
        // The spinner cycles through these four colors; onRefresh is called when the user pulls
        // down.
        mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(context, R.color.accent), ContextCompat.getColor(context, R.color.blue_express_delivery), ContextCompat.getColor(context, R.color.yellow_tracker), ContextCompat.getColor(context, R.color.green_teal));
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // Reaching a created list view ends the app-launch performance trace.
        PerfTraceManager.getInstance().stopAppLaunchTrace();

        if (!showExplore) {
            FabricLogger.logScreen("default", "home");

        }
    }

    /**
     * Shows the spinner when another component announces a refresh; RefreshStoppedEvent hides it
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshStartedEvent refreshStartedEvent) {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * The adapter's list-change callback opens the filters screen.
     */
    @Override
    public void onListChanged() {
        openFilters();
    }

    /**
     * Performs the same visible-vendor tracking as the scroll listener, but on demand, for example
     * when the list becomes visible. It is skipped while the adapter is missing, while a refresh
     * is showing, or while the list is not marked visible.
     */
    public void trackVisibleVendors() {
        if (vendorListAdapter != null && !(mSwipeRefreshLayout.isRefreshing()) && isUserVisible) {
            ArrayList<Vendor> vendors = vendorListAdapter.getVendors();
            if (vendors != null && !vendors.isEmpty()) {
                new Handler().postDelayed(() -> {
                    int firstVisiblePosition = CommonUtils.firstVisibleItem(mVlpRecyclerView);
                    int lastVisiblePosition = CommonUtils.lastVisibleItem(mVlpRecyclerView);
                    int itemCount = -1;
                    if (firstVisiblePosition != RecyclerView.NO_POSITION && lastVisiblePosition != RecyclerView.NO_POSITION && firstVisiblePosition <= lastVisiblePosition) {
                        if (mVlpRecyclerView != null) {
                            itemCount = mVlpRecyclerView.getAdapter().getItemCount();
                        }
                        // Same cap as in the scroll listener: the adapter count minus two rows and
                        // one row per local event.
                        if (vendorsResponse != null && itemCount != -1) {
                            int vendorCount;
                            LocalEvent[] eventArray = vendorsResponse.getEvents();
                            if (eventArray == null) {
                                vendorCount = 0;
                            } else {
                                vendorCount = eventArray.length;
                            }
                            if (vendorCount == 0) {
                                itemCount -= 2;
                            } else {
                                itemCount -= 2;
                                itemCount -= vendorCount;
                            }
                        }


                        if (lastVisiblePosition < itemCount) {
                            try {
                                for (Vendor vendor : vendors.subList(firstVisiblePosition, lastVisiblePosition)) {
                                    if (!trackedVendors.containsKey(vendor.id)) {
                                        trackedVendors.put(vendor.id, true);
                                        AnalyticsTracker.trackShopCardEvent("restaurant_view", "All Restaurants Screen",
                                                CommonUtils.getVendorCode(vendor),
                                                CommonUtils.getVendorName(vendor), String.valueOf(vendor.minimumDeliveryTime),
                                                "All Restaurants",
                                                CommonUtils.getCurrentCityName(), CommonUtils.getCurrentAreaCode());
                                        AnalyticsTracker2.params.put("shopListName", "All Restaurants");
                                        Log.d("visibleVendors", vendor.name);
                                    }
                                }
                            } catch (IndexOutOfBoundsException e) {
                            }
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Opens the filters screen.
     */
    private void openFilters() {
        // The activity can be null when the fragment is detached; in that case the filters screen
        // is not opened.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent filterIntent = new Intent(activity, FiltersActivity.class);
            // Starting from the fragment routes the result back to this fragment's
            // onActivityResult under FiltersActivity.REQUEST_CODE.
            startActivityForResult(filterIntent, FiltersActivity.REQUEST_CODE);
            activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.no_anim);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whether filters were applied or the screen was cancelled, the filters screen has closed,
        // so the spinner is hidden; other results leave it as it is.
        if (requestCode == FiltersActivity.REQUEST_CODE && (resultCode == FiltersActivity.RESULT_APPLIED || resultCode == Activity.RESULT_CANCELED)) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; after this the three view fields are null until onViewCreated
        // binds them again.
        unbindViews();
    }

    @Override
    public void onRefresh() {
        refreshVendors(true);
    }


    private void refreshVendors(boolean forceServerUpdate) {
        getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (vendorListAdapter != null) {
            vendorListAdapter.loadVendors();
            // Filters are applied after loadVendors so that they act on the freshly loaded
            // vendors; this also hides the spinner that onStop turned on.
            applyFilters();
        }
    }

    private void applyFilters() {
        // The "bt" argument is only read in the search branch and stays null otherwise.
        ArrayList<String> dietFacets = null;
        if (!fromSearch) {
            // Normal entry: the adapter receives the cuisine, offer and dietary selections held by
            // the shared filter, with sort option -1.
            final VendorFilter vendorFilter = FoodpandaApplication.getVolleyManager(false);
            setCharacteristics(vendorFilter.getSelectedCharacteristics());
            setCuisineFilters(vendorFilter.getSelectedTags());
            setOfferFilters(vendorFilter.getSelectedIds());
            setSortOrder(-1);

            int offset = vendorFilter.getActiveFilterCount();

            // A positive active filter count is broadcast as OffsetHolder, which this fragment's
            // own handler also receives, and the filter bar is shown; otherwise the bar is hidden.
            if (offset > 0) {
                EventBus.getDefault().post(new OffsetHolder(offset));
                updateAvailability(true);
            } else {
                updateAvailability(false);
            }
        } else {
            ArrayList<String> dietaryTagsFacets = null;
            ArrayList<String> categoryFacets = null;
            ArrayList<String> selectedFacets = null;
            ArrayList<String> offerFacets = new ArrayList<>();

            boolean deliveryType = false;
            boolean onlinePayment = false;

            String vendorOrder = null;

            // Each argument key is removed as soon as it is read, so search facets apply only on
            // the first start and later starts run with nulls and an empty offer list.
            if (getArguments() != null) {
                dietaryTagsFacets = getArguments().getStringArrayList("f");
                getArguments().remove("f");
                categoryFacets = getArguments().getStringArrayList("qf");
                getArguments().remove("qf");
                selectedFacets = getArguments().getStringArrayList("fc");
                getArguments().remove("fc");
                onlinePayment = getArguments().getBoolean("op");
                getArguments().remove("op");
                deliveryType = getArguments().getBoolean("fd");
                getArguments().remove("fd");
                vendorOrder = getArguments().getString("srt");
                getArguments().remove("srt");
                dietFacets = getArguments().getStringArrayList("bt");
                getArguments().remove("bt");

            }
            // Offer facets combine the "qf" categories with "onlinepayment" when "op" is true and
            // "delivery" when "fd" is true. Example: qf = [a], op = true, fd = false gives [a,
            // onlinepayment].
            if (categoryFacets != null) {
                offerFacets.addAll(categoryFacets);
            }

            if (onlinePayment) {
                offerFacets.add("onlinepayment");
            }
            if (deliveryType) {
                offerFacets.add("delivery");
            }

            VendorFilter vendorFilter = FoodpandaApplication.getVolleyManager(false);
            // The facets are applied to the current ordered vendor list through the shared filter
            // rather than through the adapter setters used in the other branch.
            vendorFilter.applyVendorFacets(CommonUtils.getOrderedVendors(), dietaryTagsFacets, offerFacets,
                    selectedFacets, vendorOrder, dietFacets);
            setSortOrder(pendingCategoryId);
        }

        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // Both branches end here: the spinner stops, loading is over, and listeners learn that the
        // list was updated.
        isLoading = false;
        ArrayList<Vendor> vendors = CommonUtils.getOrderedVendors();
        int count = vendors != null ? vendors.size() : 0;
        // Visibility is announced only when vendors exist and the fragment is both marked visible
        // to the user and resumed.
        if (count > 0 && getUserVisibleHint() && isResumed()) {
            EventBus.getDefault().post(new VendorListVisibilityEvent(true));
        }
        EventBus.getDefault().post(new VendorListUpdatedEvent());
    }

    @Override
    public void onStop() {
        super.onStop();

        if (vendorListAdapter != null) {
            // Stopping pauses the adapter's tracking and ends the visible session, so every vendor
            // is reported again the next time the list is shown.
            vendorListAdapter.pauseTracking();
        }
        isUserVisible = false;

        if (!trackedVendors.isEmpty()) {
            trackedVendors.clear();
        }
        if (mSwipeRefreshLayout != null) {
            // The spinner stays on while stopped; applyFilters in the next onStart turns it off.
            mSwipeRefreshLayout.setRefreshing(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OpenSearchEvent messageEvent) {
        // The host activity is cast to FoodpandaActivity because openSearch needs its
        // launchActivity method.
        FoodpandaActivity activity = (FoodpandaActivity) getActivity();
        if (activity != null) {
            ArrayList<Vendor> vendors = CommonUtils.getOrderedVendors();
            int size = vendors != null ? vendors.size() : 0;
            if (vendors != null && size == 0) {
                showMessage(getView(), R.string.no_restaurants_in_your_area);
            } else if (size > 0) {
                // A non-empty ordered vendor list opens search at once.
                openSearch(activity);
                return;
            } else {
                // With no ordered list, the last response decides: none yet shows "loading" while
                // isLoading is set and "no restaurants" otherwise, and a response with no vendors
                // also shows "no restaurants".
                if (vendorsResponse == null) {
                    if (isLoading) {
                        showMessage(getView(), R.string.loading_please_wait);
                        return;
                    } else {
                        showMessage(getView(), R.string.no_restaurants_in_your_area);
                    }
                    return;
                } else if (vendorsResponse.getVendors().isEmpty()) {
                    showMessage(getView(), R.string.no_restaurants_in_your_area);
                    return;
                }
            }
            openSearch(activity);
        }
    }

    private void openSearch(FoodpandaActivity activity) {
        Bundle bundle = new Bundle();
        // The bundle carries the animations the search activity uses on entry and exit, while the
        // transition out of this screen is a fade in.
        bundle.putInt("enterAnimation", R.anim.no_anim);
        bundle.putInt("exitAnimation", R.anim.fade_out_exit);
        activity.launchActivity(SearchVendorActivity2.class, bundle, false);
        activity.overridePendingTransition(R.anim.fade_in_enter, R.anim.no_anim);
    }

    @Override
    public void onItemChanged(int position) {
        // The selected list type is stored on the shared filter first, then ItemChangedEvent tells
        // other listeners to read it.
        FoodpandaApplication.getVolleyManager(false).setListType(position);
        EventBus.getDefault().post(new ItemChangedEvent());
    }

    /**
     * Pushes cuisine filters to the adapter for them to be applied to the list.
     *
     * @param cuisineFilters Applied cuisine filters.
     */
    private void setCuisineFilters(ArrayList<String> cuisineFilters) {
        // Each setter below does nothing before the adapter exists, so filter events that arrive
        // before onViewCreated are not applied.
        if (vendorListAdapter != null) {
            vendorListAdapter.setCuisineFilters(cuisineFilters);
        }
    }

    /**
     * Pushes offer filters to the adapter for them to be applied to the list.
     *
     * @param offerFilters Applied offer filters.
     */
    private void setOfferFilters(ArrayList<Integer> offerFilters) {
        if (vendorListAdapter != null) {
            vendorListAdapter.setBudgetFilters(offerFilters);
        }
    }

    /**
     * Pushes dietary filters to the adapter for them to be applied to the list.
     *
     * @param characteristics Applied dietary filters.
     */
    private void setCharacteristics(ArrayList<FoodCharacteristic> characteristics) {
        if (vendorListAdapter != null) {
            vendorListAdapter.setCharacteristicFilters(characteristics);
        }
    }

    /**
     * Pushes the sort order to the adapter for the list to be sorted accordingly.
     *
     * @param vendorOrder Order for sorting the vendors.
     */
    private void setSortOrder(int vendorOrder) {
        if (vendorListAdapter != null) {
            vendorListAdapter.setSortOption(vendorOrder);
        }
    }

    /**
     * Pushes search query to the adapter.
     *
     * @param searchQuery Search query used to find vendors.
     */
    private void setSearchQuery(String searchQuery) {
        if (vendorListAdapter != null) {
            vendorListAdapter.setDealFilter(searchQuery);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StringFlagHolder stringFlagHolder) {
        // Cuisine selection changed: the adapter receives the shared filter's current tags.
        ArrayList<String> cuisineFilters = FoodpandaApplication.getVolleyManager(false).getSelectedTags();
        setCuisineFilters(cuisineFilters);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RangeFlagHolder rangeFlagHolder) {
        // Dietary selections are pushed first; the event's position is then looked up as a
        // characteristic id among the available ones.
        setCharacteristics(FoodpandaApplication.getVolleyManager(false).getSelectedCharacteristics());
        FoodCharacteristic vegetarianFoodCharacteristic = FoodpandaApplication.getVolleyManager(false).findCharacteristicById(rangeFlagHolder.position, FoodpandaApplication.getVolleyManager(false).getAvailableCharacteristics());
        // A full redraw is needed only when the position is the discount or express-delivery
        // string id, or the found characteristic is named like R.string.pplChoice; other toggles
        // rely on the setter above.
        if (R.string.has_discount == rangeFlagHolder.position || R.string.express_delivery == rangeFlagHolder.position || vegetarianFoodCharacteristic != null && vegetarianFoodCharacteristic.getName().equalsIgnoreCase(getString(R.string.pplChoice))) {
            if (vendorListAdapter != null) {
                vendorListAdapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OfferFiltersChangedEvent offerFiltersChangedEvent) {
        ArrayList<Integer> offerFilters = FoodpandaApplication.getVolleyManager(false).getSelectedIds();
        setOfferFilters(offerFilters);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OffsetHolder offsetHolder) {
        // The offset is the active filter count: a positive value shows the filter bar and scrolls
        // the list to the top, and zero hides the bar without scrolling.
        updateAvailability(offsetHolder.offset > 0);
        if (offsetHolder.offset > 0 && vendorListAdapter != null) {
            mVlpRecyclerView.smoothScrollToPosition(0);
        }
    }

    private void updateAvailability(boolean isAvailable) {
        if (vendorListAdapter != null) {
            // The second argument is always true from this method; the reset handler passes its
            // own hasFilters value instead.
            vendorListAdapter.setFiltersVisible(isAvailable, true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SearchEvent searchEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterOptionsHolder filterOptionsHolder) {
        // Resets the adapter's filters and search query, reloads the shared filter options, then
        // restores the selections carried by the event.
        setOfferFilters(null);
        setCuisineFilters(null);
        setCharacteristics(null);
        setSearchQuery((String) null);
        FoodpandaApplication.getVolleyManager(false).refreshOptions();
        // Unlike the other handlers, this line needs the adapter to exist.
        vendorListAdapter.setFiltersVisible(false, filterOptionsHolder.hasFilters);
        FoodpandaApplication.getVolleyManager(false).restoreFilters(filterOptionsHolder.cuisines, filterOptionsHolder.dietaryTags, filterOptionsHolder.categories, filterOptionsHolder.sortOrder, filterOptionsHolder.tags, filterOptionsHolder.characteristics, filterOptionsHolder.flags);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CharacteristicsHolder characteristicsHolder) {
        // Characteristic names become facet strings; the vegetarian flag decides whether they go
        // in the fourth argument slot or the third, the one used for offer facets in applyFilters.
        ArrayList<FoodCharacteristic> characteristics = characteristicsHolder.characteristics;
        ArrayList<String> characteristicsStrings = new ArrayList<>(characteristics.size());
        for (FoodCharacteristic f : characteristics) {
            characteristicsStrings.add(f.getName());
        }
        if (characteristicsHolder.vegetarian) {
            FoodpandaApplication.getVolleyManager(false).applyVendorFacets(CommonUtils.getOrderedVendors(), null, null, characteristicsStrings, null, null);
        } else {
            FoodpandaApplication.getVolleyManager(false).applyVendorFacets(CommonUtils.getOrderedVendors(), null, characteristicsStrings, null, null, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CollectionFilterEvent collectionFilterEvent) {
        // The event's facets go into the dietary slot, the offer slot, or otherwise the fourth
        // slot, with every other facet argument null.
        if (collectionFilterEvent.isDietary) {
            FoodpandaApplication.getVolleyManager(false).applyVendorFacets(CommonUtils.getOrderedVendors(), collectionFilterEvent.facets, null, null, null, null);
        } else if (collectionFilterEvent.isOffer) {
            FoodpandaApplication.getVolleyManager(false).applyVendorFacets(CommonUtils.getOrderedVendors(), null, collectionFilterEvent.facets, null, null, null);
        } else {
            FoodpandaApplication.getVolleyManager(false).applyVendorFacets(CommonUtils.getOrderedVendors(), null, null, collectionFilterEvent.facets, null, null);
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshItemsEvent refreshItemsEvent) {
        if (vendorListAdapter != null) {
            vendorListAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StopListEvent stopListEvent) {
        if (vendorListAdapter != null) {
            // Only the adapter's tracking is paused; isUserVisible and trackedVendors are left as
            // they are.
            vendorListAdapter.pauseTracking();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ArrayList<Vendor> vendors = CommonUtils.getOrderedVendors();
        int useCaseSourceSize = vendors != null ? vendors.size() : 0;
        // Because && binds tighter than ||, this reads: visible and the last response has vendors,
        // or visible with an adapter and a non-empty ordered list.
        if (isVisibleToUser && (vendorsResponse != null && vendorsResponse.getVendors() != null && vendorsResponse.getVendors().size() > 0) || (vendorListAdapter != null && isVisibleToUser && useCaseSourceSize > 0)) {
            EventBus.getDefault().post(new VendorListVisibilityEvent(true));
            // Becoming visible starts a tracking session: the adapter's initial view is reported,
            // the flag is set, and the cards on screen are reported.
            vendorListAdapter.trackInitialView();
            isUserVisible = true;
            trackVisibleVendors();
        } else {
            // Otherwise the list is announced hidden and the session ends, so all cards may be
            // reported again later.
            EventBus.getDefault().post(new VendorListVisibilityEvent(false));
            isUserVisible = false;
            if (!trackedVendors.isEmpty()) {
                trackedVendors.clear();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshStoppedEvent refreshStoppedEvent) {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IndexHolder indexHolder) {
        if (vendorListAdapter != null) {
            // The event's value is handed to the adapter, which toggles the matching filter.
            vendorListAdapter.toggleFilter(indexHolder.value);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterChangedEvent filterChangedEvent) {
        if (vendorListAdapter != null) {
            vendorListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ArrayList<Vendor> vendors = CommonUtils.getOrderedVendors();
        // On resume, visibility is announced only when no refresh is showing and vendors exist,
        // mirroring the check in applyFilters.
        if (!(mSwipeRefreshLayout.isRefreshing()) && getUserVisibleHint() && vendors != null && !vendors.isEmpty()) {
            EventBus.getDefault().post(new VendorListVisibilityEvent(true));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChainVendorPositionHolder eventVendor) {
        // The sheet is stored in vendorProductsSheet so that a following vendor click can dismiss
        // it; the promotion click is tracked with the vendor's list position.
        vendorProductsSheet = ChainVendorInfoDialogFragment.newInstance(eventVendor.vendor);
        vendorProductsSheet.show(getChildFragmentManager(), ChainVendorInfoDialogFragment.class.getSimpleName());
        CommonUtils.trackPromotionClick(eventVendor.vendor, eventVendor.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VendorPositionHolder eventVendor) {
        if (vendorProductsSheet != null) {
            vendorProductsSheet.dismiss();
        }
        // Any open chain-vendor sheet is closed before the click is recorded and navigation
        // starts.
        FoodpandaApplication.sharedValues.put("SOURCE", 70);
        AnalyticsTracker2.params.put("shopListName", "All Restaurants");

        AnalyticsTracker.trackShopCardEvent("restaurant_click", "All Restaurants Screen",
                CommonUtils.getVendorCode(eventVendor.vendor),
                CommonUtils.getVendorName(eventVendor.vendor), String.valueOf(eventVendor.vendor.minimumDeliveryTime),
                "All Restaurants",
                CommonUtils.getCurrentCityName(), CommonUtils.getCurrentAreaCode());
        // Integration-enabled vendors are handed off through LabeledFlagHolder, with the spinner
        // shown while that flow runs; other vendors open their product screen directly.
        if (eventVendor.vendor.isIntegrationEnabled()) {
            EventBus.getDefault().post(new LabeledFlagHolder(eventVendor.vendor.id, eventVendor.vendor.isIntegrationOnly(), "All Restaurants Screen"));
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        } else {
            FragmentActivity mActivity = getActivity();
            FabricLogger.logVendorClick(eventVendor.position, eventVendor.vendor, "All Restaurants Screen");
            Intent intent = new Intent(mActivity, VendorProductsActivity.class);
            // The vendor object travels through LargeDataExchanger instead of the intent, which
            // carries only the screen name, rank and animations.
            LargeDataExchanger.getInstance().setFirstVendor(eventVendor.vendor);
            intent.putExtra("screen", "All Restaurants Screen");
            intent.putExtra("restaurant_rank", eventVendor.position);
            intent.putExtra("enterAnimation", R.anim.slide_right_enter);
            intent.putExtra("exitAnimation", R.anim.slide_right_exit);
            // CLEAR_TOP with SINGLE_TOP reuses an existing VendorProductsActivity on the back
            // stack instead of stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }
}
