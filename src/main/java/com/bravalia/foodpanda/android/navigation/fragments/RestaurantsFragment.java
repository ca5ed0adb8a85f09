/*
 * Drives the home listing screen: it fetches the explore listing through Volley requests, feeds it
 * to a ForYouAdapter in the main RecyclerView, and keeps a tab strip, a banner strip, a location
 * label and two filter headers in step with it. Responses arrive in ExploreListingCallback. After
 * that, showListing and showTabs rebuild the adapter state, the tabs and the banners from the
 * shared FoodpandaApplication.exploreListing. Tab selection and list scrolling drive each other
 * through tabHandler, the scrollingFromTab flag and lastTabClickTime, so that moving one does not
 * bounce the other back. EventBus events trigger refreshes, filter changes, vendor opening and
 * location updates. Deep-link extras become filters only once a listing exists.
 */
package com.bravalia.foodpanda.android.navigation.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.appsee.Appsee;
import com.google.gson.Gson;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.quickmeal.BannerAdapter;
import com.bravalia.foodpanda.android.banners.promotion.BannerPromoActivity;
import com.bravalia.foodpanda.android.banners.promotion.WebViewActivity;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.cravepass.CravePassHelper;
import com.bravalia.foodpanda.android.cravepass.CravePassPopupState;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.ProductDetailsResponse;
import com.bravalia.foodpanda.android.data.models.RecommendedResponse;
import com.bravalia.foodpanda.android.data.models.VendorDetailsResponse;
import com.bravalia.foodpanda.android.data.models.availability.Availability;
import com.bravalia.foodpanda.android.data.models.availability.Scenario;
import com.bravalia.foodpanda.android.data.models.banners.ActionMetadata;
import com.bravalia.foodpanda.android.data.models.banners.Banner2;
import com.bravalia.foodpanda.android.data.models.segments.UserSegmentStatus;
import com.bravalia.foodpanda.android.data.models.vendors.Banner;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.data.models.vendors.QuickMealVendor;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.data.preferences.AppPreferences;
import com.bravalia.foodpanda.android.explore.activities.ViewAllVendorsActivity;
import com.bravalia.foodpanda.android.explore.adapters.ForYouAdapter;
import com.bravalia.foodpanda.android.explore.listeners.BannerClickListener;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.filters.activities.FiltersActivity;
import com.bravalia.foodpanda.android.locator.activities.AddressSearchActivity;
import com.bravalia.foodpanda.android.locator.activities.BaseLocatorActivity;
import com.bravalia.foodpanda.android.navigation.activities.OnboardingActivity;
import com.bravalia.foodpanda.android.network.base.ApiError;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.GetExploreListingRequest;
import com.bravalia.foodpanda.android.network.requests.GetProductDetailsRequest;
import com.bravalia.foodpanda.android.network.requests.GetVendorDetailsRequest;
import com.bravalia.foodpanda.android.quickmeal.QuickMealListActivity;
import com.bravalia.foodpanda.android.uiUtils.layoutManagers.SnappingLinearLayoutManager;
import com.bravalia.foodpanda.android.util.AppState;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.ExtraBucketHolder;
import com.bravalia.foodpanda.android.util.LargeDataExchanger;
import com.bravalia.foodpanda.android.util.ListUtils;
import com.bravalia.foodpanda.android.holders.AddressHolder;
import com.bravalia.foodpanda.android.holders.FilterOptionsHolder;
import com.bravalia.foodpanda.android.util.events.ChainVendorHolder;
import com.bravalia.foodpanda.android.util.events.ExploreListingLoadedEvent;
import com.bravalia.foodpanda.android.util.events.FiltersUpdatedEvent;
import com.bravalia.foodpanda.android.holders.LabeledFlagHolder;
import com.bravalia.foodpanda.android.util.events.NoInternetEvent;
import com.bravalia.foodpanda.android.util.events.OfflineEvent;
import com.bravalia.foodpanda.android.util.events.OpenFiltersEvent;
import com.bravalia.foodpanda.android.util.events.RefreshListingEvent;
import com.bravalia.foodpanda.android.util.events.ReloadExploreEvent;
import com.bravalia.foodpanda.android.util.events.ScrollDirectionEvent;
import com.bravalia.foodpanda.android.util.events.SortingEvent;
import com.bravalia.foodpanda.android.holders.TriFlagHolder;
import com.bravalia.foodpanda.android.holders.VendorPositionHolder;
import com.bravalia.foodpanda.android.vendorList.activities.SearchVendorActivity;
import com.bravalia.foodpanda.android.vendorList.activities.SearchVendorActivity2;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;
import com.bravalia.foodpanda.android.vendorProducts.fragments.ChainVendorInfoDialogFragment;
import com.bravalia.foodpanda.android.welcome.activities.BlockerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class RestaurantsFragment extends BaseNavigationFragment implements TabLayout.BaseOnTabSelectedListener, SwipeRefreshLayout.OnRefreshListener, BannerAdapter.OnBannerClickListener, BannerClickListener {

    /**
     * Dish counts keyed by tab title, which updateTabView reads to fill each tab's count badge.
     * The map is static, so every instance of this fragment shares it, and nothing in this class
     * writes to it.
     */
    public static HashMap<String, Integer> dishCountsByTitle = new HashMap<>();


    public static final String TAG = RestaurantsFragment.class.getName();

    @BindView(R.id.recyclerView)       RecyclerView mRecyclerView;
    @BindView(R.id.appbarLayout)       AppBarLayout appbarLayout;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.layout_explore)     ConstraintLayout searchRestaurantForMVP;
    @BindView(R.id.rest_top)           ConstraintLayout searchRestaurantForOldResponse;
    @BindView(R.id.allRestBtn)         View allRestBtn;
    @BindView(R.id.filterUsed)         View filterUsed;
    @BindView(R.id.filterUsed2)        View filterUsed2;
    @BindView(R.id.filterGroup)        View filterGroup;
    @BindView(R.id.filterGroup2)       View filterGroup2;
    @BindView(R.id.rest_location_text) TextView mLocationInfo;
    @BindView(R.id.tabLayout)          TabLayout tabLayout;
    @BindView(R.id.bannersRecyclerView) RecyclerView bannersRecyclerView;
    /**
     * Kept across view recreation. onViewCreated builds a new ForYouAdapter only when this is
     * null, so the adapter's listing and filter state survive the view being torn down and
     * rebuilt.
     */
    private ForYouAdapter  adapter;
    /**
     * Set by onRefresh and cleared by showListing or by a failed load. It is used only to label
     * the explore-loaded log as pull_to_refresh or default.
     */
    private boolean        isPullToRefresh;
    /**
     * Collection rank taken from the deep link's cn extra, or -1 when there is none; it is handed
     * to adapter.loadFilterState once deep-link filters are applied.
     */
    private int            clickedCollectionRank = -1;
    /**
     * Last direction posted as a ScrollDirectionEvent: 1 for down, 2 for up. It starts at -1, so
     * the first scroll always posts an event.
     */
    private int            scrollDirection       = -1;
    /**
     * Created by reloadRestaurants for its delayed showListing. OfflineEvent removes that pending
     * call through this handler.
     */
    private Handler        delayHandler;
    /**
     * The host activity when it is a BaseLocatorActivity, otherwise null. The invalid-location
     * error path re-resolves the location only through this reference.
     */
    private BaseLocatorActivity locatorActivity;
    boolean isDeepLink;
    /**
     * Detail requests currently in flight. Each callback sets its own field back to null when the
     * request finishes, whether it succeeded or failed.
     */
    private GetProductDetailsRequest productDetailsRequest    = null;
    private GetVendorDetailsRequest  vendorDetailsRequest     = null;
    private ProductDetailsCallback   productDetailsCallback   = null;
    private VendorDetailsCallback    vendorDetailsCallback    = null;

    /**
     * Dish filter buckets handed to the adapter. applyFilters creates this lazily and then keeps
     * it, so bucket data stored by one call carries into the next.
     */
    ExtraBucketHolder filters;

    /**
     * Index of the tab last selected. showTabs restores it after the tabs are rebuilt, and
     * tabHandler reads it to restyle that tab.
     */
    int  currentTabPosition = 0;
    /**
     * True only between the scroll listener selecting a tab and onTabSelected handling that
     * selection, so a scroll-driven selection does not scroll the list again.
     */
    boolean scrollingFromTab    = false;
    /**
     * Time of the last tab tap, or -1 before any tap. For 1500 ms after a tap the scroll listener
     * leaves tab selection alone, so the smooth scroll that the tap starts cannot reselect the
     * tabs it passes on the way.
     */
    long lastTabClickTime       = -1;

    /**
     * Dish titles already logged by trackDishView. The map is cleared whenever the dish filters
     * change.
     */
    private HashMap<String, Boolean> trackedSelections = new HashMap<>();

    /**
     * Message codes for tabHandler: one restyles the current tab, the other scrolls the list to
     * the tab index carried in msg.obj.
     */
    private final int TAB_SELECT_MESSAGE = 1;
    private final int SCROLL_MESSAGE     = 2;

    /**
     * Bound to the looper of the thread that builds the fragment. onDestroyView drops its pending
     * messages so that none of them reaches views that are gone.
     */
    Handler tabHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // 1 is the value of TAB_SELECT_MESSAGE. The tab restyled is the one at
                // currentTabPosition when the message runs, which may differ from the tab that was
                // current when it was sent.
                case 1:
                    Log.d( "RestaurantsFragment", "TabDebug handleMessage: " + tabLayout.getSelectedTabPosition());
                    TabLayout.Tab tab = tabLayout.getTabAt(currentTabPosition);
                    updateTabView(tab);
                    break;
                case SCROLL_MESSAGE:

                    // Nothing scrolls unless the list has more items than the position. When
                    // banners exist they occupy row 0, so tab p maps to row p + 1; for example,
                    // tab 2 scrolls to row 3. A tab restyle is queued 500 ms after the scroll
                    // starts.
                    Integer position = (Integer) msg.obj;
                    if ((mRecyclerView.getLayoutManager().getItemCount() > position)) {
                        if (ListUtils.isNotEmpty(FoodpandaApplication.exploreListing.getBanners())) {
                            mRecyclerView.smoothScrollToPosition(position + 1);
                        } else {
                            mRecyclerView.smoothScrollToPosition(position);
                        }

                        tabHandler.sendEmptyMessageDelayed(TAB_SELECT_MESSAGE, 500);
                    }
                    break;
            }
        }
    };

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and take no arguments.
     */
    public RestaurantsFragment() {
        //Required empty constructor
    }

    /**
     * @return A new instance of fragment RestaurantsFragment.
     */
    public static Fragment newInstance() {
        return new RestaurantsFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Other hosts leave locatorActivity null. In that case the invalid-location recovery in
        // ExploreListingCallback.onError does nothing.
        if (context instanceof BaseLocatorActivity) {
            locatorActivity = (BaseLocatorActivity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Deep-link data comes from the host activity's intent extras. Both callbacks are built
        // once here, so every details request made by this fragment reuses the same callback
        // instances.
        Bundle bundle = getActivity().getIntent().getExtras();
        productDetailsCallback = new ProductDetailsCallback();
        vendorDetailsCallback = new VendorDetailsCallback();
        if (bundle != null) {

            // A deep link counts only when from_deeplink is present and s equals "s" ignoring
            // case. In that case cn gives the collection rank, defaulting to -1. Any other s value
            // clears isDeepLink. Without from_deeplink, the flag keeps its current value.
            if (bundle.containsKey("from_deeplink") && bundle.getString("s") != null) {
                if ("s".equalsIgnoreCase(bundle.getString("s"))) {
                    isDeepLink = true;
                    clickedCollectionRank = bundle.getInt("cn", -1);
                    bundle.remove("cn");
                } else {
                    isDeepLink = false;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns the fragment's existing view when it still has one. After onDestroyView,
        // getView() returns null and the layout is inflated fresh.
        View view = getView();
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_restaurants, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context= getContext();

        // Views must be bound before any field below is touched. The adapter is reused when one
        // survived an earlier view.
        bindViews();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        adapter = (adapter == null) ? new ForYouAdapter(this) : adapter;
        mRecyclerView.setAdapter(adapter);

        ((SnappingLinearLayoutManager) mRecyclerView.getLayoutManager()).setMillisPerInch(30f);
        // The cast on the previous statement requires the list to use SnappingLinearLayoutManager.
        // Clearing first means the list ends with exactly one RestaurantScrollListener.
        mRecyclerView.clearOnScrollListeners();
        mRecyclerView.addOnScrollListener(new RestaurantScrollListener());


        // Pull to refresh is only allowed while the app bar is fully expanded
        AppBarLayout.OnOffsetChangedListener listener = (appBarLayout, i) -> {
            Log.d("RestaurantsFragment", "onOffsetChanged: verticalOffset : " + i);
            if (i == 0) {
                mSwipeRefreshLayout.setEnabled(true);
            } else {
                mSwipeRefreshLayout.setEnabled(false);
            }
        };
        appbarLayout.removeOnOffsetChangedListener(listener);
        appbarLayout.addOnOffsetChangedListener(listener);
        // When a listing is already loaded, logs a view event naming Recommended Screen if the
        // listing has recommended items, or All Restaurants otherwise.
        if (FoodpandaApplication.exploreListing != null) {
            String destination = "All Restaurants";
            if (FoodpandaApplication.exploreListing.hasRecommendedItems()) {
                destination = "Recommended Screen";
            }
            AnalyticsTracker.trackLocationChangeDetected("viewed", destination, "home");
        }
        mSwipeRefreshLayout.setColorSchemeColors(
                ContextCompat.getColor(context, R.color.accent),
                ContextCompat.getColor(context, R.color.blue_express_delivery),
                ContextCompat.getColor(context, R.color.yellow_tracker),
                ContextCompat.getColor(context, R.color.green_teal)
        );

        // Shows the resolved area's label straight away. This is skipped when no country data or
        // resolved area is known yet.
        CountryLocalData countryLocalData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        if (countryLocalData != null) {
            Area selectedArea = countryLocalData.getResolvedArea();
            if (selectedArea != null) {
                showLocation(selectedArea.getAddressTag(), selectedArea.getFormattedAddress());
            }
        }
    }

    @Override
    public void onBannerClick(Banner2 banner2, int position) {

        Log.d("RestaurantsFragment", "onCilck: Banner clicked : " + position);
        // Dispatches on the banner's call-to-action type; any type other than the four cases does
        // nothing. Each case logs the click with the banner id before it navigates.
        switch (banner2.getCta().getType()) {

            case "promotion":

                ActionMetadata actionMetadata = banner2.getCta().getActionMetadata();

                FabricLogger.logBannerClick((ExploreCollection) null, position, banner2.getId());
                // A promotion without a URL opens BannerPromoActivity with its action metadata. A
                // promotion with a URL loads that URL in WebViewActivity.
                if (TextUtils.isEmpty(actionMetadata.getUrl())) {
                    Intent intent = new Intent(getActivity(), BannerPromoActivity.class);
                    intent.putExtra("promoActionMetadata", actionMetadata);
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("urlToLoadInWebView", actionMetadata.getUrl());
                    getActivity().startActivity(intent);
                }
                break;

            case "chain":
                FabricLogger.logBannerClick((ExploreCollection) null, position, banner2.getId());
                // Looks up the banner's vendor in the shared listing. A vendor with chained
                // outlets raises a ChainVendorHolder with position -1 to open the outlet dialog.
                // Any other vendor opens its menu directly. An id with no vendor does nothing.
                int chainId = banner2.getCta().getData().vendorId;


                Vendor vendor = FoodpandaApplication.exploreListing.vendors.get(chainId);
                if (vendor != null) {
                    if (ListUtils.isNotEmpty(vendor.chainedVendors)) {
                        EventBus.getDefault().post(new ChainVendorHolder(vendor, -1));
                    } else {
                        Intent _intent = new Intent(getActivity(), VendorProductsActivity.class);
                        _intent.putExtra("via_banner_or_closed_collection_click", true);
                        _intent.putExtra("vendor_id", banner2.getCta().getData().vendorId);
                        getActivity().startActivity(_intent);
                    }
                }
                break;

            case "vendor":
                FabricLogger.logBannerClick((ExploreCollection) null, position, banner2.getId());
                Intent viewVendorAction = new Intent(getContext(), VendorProductsActivity.class);
                viewVendorAction.putExtra("via_banner_or_closed_collection_click", true);
                // Here the vendor id arrives as text in the action metadata and must parse as an
                // int, or Integer.parseInt throws NumberFormatException.
                int vendorId = Integer.parseInt(banner2.getCta().getActionMetadata().getVendorId());
                viewVendorAction.putExtra("vendor_id", vendorId);
                getActivity().startActivity(viewVendorAction);
                break;
            case "collection":


                // A collection banner carries the collection itself. A products collection opens
                // as a quick-meal list and a vendors collection as a vendor list. Any other
                // collection type is only logged.
                ExploreCollection collection = banner2.getCta().getData();


                FabricLogger.logBannerClick(collection, position, banner2.getId());

                switch (collection.collectionType) {
                    case "products":
                        ExploreCollection collection1 = banner2.getCta().getData();
                        // The quick-meal list needs vendors attached, so mapQuickMealVendors fills
                        // collection1.vendors before the collection goes into the intent, which
                        // also passes -1 as collection_rank.
                        mapQuickMealVendors(collection1);

                        Intent viewProductsIntent = new Intent(getContext(), QuickMealListActivity.class);
                        viewProductsIntent.putExtra("via_banner_or_closed_collection_click", true);
                        viewProductsIntent.putExtra("collection", collection1);
                        viewProductsIntent.putExtra("collection_rank", -1);
                        getActivity().startActivity(viewProductsIntent);
                        break;
                    case "vendors":
                        Intent viewVendorsIntent = new Intent(getContext(), ViewAllVendorsActivity.class);
                        viewVendorsIntent.putExtra("swimlaneIndex", -1);
                        viewVendorsIntent.putExtra("swimlaneList", "");
                        viewVendorsIntent.putExtra("collectionName", collection.title);
                        viewVendorsIntent.putExtra("collectionId", collection.id);
                        // A c5 collection passes its own cuisines. Any other collection passes the
                        // vendors found for its intItems ids. The collection id is then stored in
                        // AppState as the token.
                        if (collection.productDimensionConfig.equals("c5")) {
                            viewVendorsIntent.putParcelableArrayListExtra("collections", collection.cuisines);
                        } else {
                            viewVendorsIntent.putParcelableArrayListExtra("collections", CommonUtils.vendorsByIds(collection.intItems));
                        }
                        getContext().startActivity(viewVendorsIntent);
                        AppState.getInstance().setToken(collection.id);
                        break;
                }
                break;
        }
    }

    /**
     * Rebuilds collection.vendors from stringItems. Each product id is looked up in the shared
     * listing's products, and each hit becomes a QuickMealVendor carrying the product and its
     * vendorId. Ids with no product are dropped, so three ids with one unknown give two entries.
     * The old vendors list is replaced, not merged, and a loaded exploreListing is required.
     */
    public static void mapQuickMealVendors(ExploreCollection collection) {
        ArrayList<QuickMealVendor> quickMealVendors = new ArrayList<>();
        for (String productId : collection.stringItems) {
            QuickMealVendor quickMealVendor = new QuickMealVendor();

            quickMealVendor.product = FoodpandaApplication.exploreListing.products.get(productId);
            if (quickMealVendor.product != null) {
                quickMealVendor.id = quickMealVendor.product.vendorId;
                quickMealVendors.add(quickMealVendor);
            }
        }
        collection.vendors = quickMealVendors;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
         Log.d( "RestaurantsFragment", "TabDebug onTabSelected: " + tab.getPosition());
        // Ignored until a listing exists. A selection made by the scroll listener only logs and
        // schedules a restyle. A tap also scrolls the list to the tab's row, one further down when
        // banners hold row 0, and starts the 1500 ms window during which scrolling cannot change
        // tabs.
        if (FoodpandaApplication.exploreListing != null) {
            currentTabPosition = tab.getPosition();

            if (scrollingFromTab) {
                scrollingFromTab = false;
                trackTabEvent(currentTabPosition, "scroll");
                tabHandler.sendEmptyMessageDelayed(TAB_SELECT_MESSAGE, 500);
            } else {
                if ((mRecyclerView.getLayoutManager().getItemCount() > tab.getPosition())) {
                    if (ListUtils.isNotEmpty(FoodpandaApplication.exploreListing.getBanners())) {
                        mRecyclerView.smoothScrollToPosition(tab.getPosition() + 1);
                    } else {
                        mRecyclerView.smoothScrollToPosition(tab.getPosition());
                    }
                    tabHandler.sendEmptyMessageDelayed(TAB_SELECT_MESSAGE, 500);
                    trackTabEvent(currentTabPosition, "click");
                    lastTabClickTime = System.currentTimeMillis();
                }
            }
        }
    }

    private void trackTabEvent(int position, String source) {
        // Logs the recommended item at this index with a 1-based rank, so tab 0 logs rank 1.
        // Indexes past the end of the recommended items log nothing.
        if (position < FoodpandaApplication.exploreListing.recommended.items.size()) {
            FabricLogger.logTabEvent( FoodpandaApplication.exploreListing.recommended.items.get(position).id, (position + 1), source);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
         Log.d( "RestaurantsFragment", "TabDebug onTabUnselected: " + tab.getPosition());
        // Greys the title and hides the count badge. updateTabView restores the selected colour
        // and the badge when the tab is selected again.
        View customView = tab.getCustomView();
        TextView itemCount = customView.findViewById(R.id.itemCount);
        TextView title = customView.findViewById(R.id.tabTitle);
        title.setTextColor(getResources().getColor(R.color.mvp_tab_unselected));
        itemCount.setVisibility(View.GONE);
        tab.setCustomView(customView);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    private void applyFilters(TriFlagHolder triFlagHolder, boolean toReload) {

        ForYouAdapter adapter = null;
        // Works on whatever adapter the list currently shows, and does nothing unless that adapter
        // is a ForYouAdapter.
        if ((mRecyclerView.getAdapter() != null) && (mRecyclerView.getAdapter() instanceof ForYouAdapter)) {
            adapter = (ForYouAdapter) mRecyclerView.getAdapter();
        }

        if (adapter == null) {
            Log.e( "RestaurantsFragment", "updateFilters.. No valid adapter found. Returning ");
            return;
        }

        if (filters == null) {
            filters = new ExtraBucketHolder();
        }
        // A null holder turns all three buckets off. Otherwise the first bucket takes first, the
        // second bucket takes third and the third bucket takes second. This matches showTabs,
        // which stores serves-one in third and budget in second, and the serves_one_filter_id and
        // filter_budget_limit data stored below.
        if (triFlagHolder == null) {
            filters.getFirstBucket().setEnabled(false);
            filters.getSecondBucket().setEnabled(false);
            filters.getThirdBucket().setEnabled(false);

        } else {
            filters.getFirstBucket().setEnabled(triFlagHolder.first);
            filters.getSecondBucket().setEnabled(triFlagHolder.third);
            filters.getThirdBucket().setEnabled(triFlagHolder.second);
        }

        // A missing listing, recommended section or features throws NullPointerException, which is
        // caught here. The bucket then keeps whatever value an earlier call stored.
        try {
            filters.getThirdBucket().getData().put("filter_budget_limit", FoodpandaApplication.exploreListing.recommended.features.filterBudgetLimit);
        } catch (NullPointerException ex) {
            Log.e( "RestaurantsFragment", "updateMVPFilters.. Exception while fetching the budget value");
        }

        try {
            filters.getSecondBucket().getData().put("serves_one_filter_id", FoodpandaApplication.exploreListing.recommended.features.servesOneTagId);

        } catch (NullPointerException ex) {
            Log.e( "RestaurantsFragment", "updateMVPFilters.. Exception while fetching the serves one value");
        }

        Log.d( "RestaurantsFragment", "updateFilters: " + adapter.getItemCount());
        adapter.setDishFilters(filters);

        // toReload rebinds every row; otherwise the adapter recomputes its listing through
        // refreshListing.
        if (toReload) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.refreshListing();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Deep-link filters are read first so that the listing shown next already reflects them.
        // With no listing yet a fetch starts; otherwise the listing already held is shown at once.
        readFilterArguments();

        if (FoodpandaApplication.exploreListing == null) {
            reloadRestaurants(false);
        } else {
            showListing();
        }

        if (FoodpandaApplication.exploreListing != null) {
            // In category view the tab strip hides while any filter is active, and shows again
            // only when there are recommended items.
            if (FoodpandaApplication.exploreListing.isShowCategoryView()) {
                if (FoodpandaApplication.getVolleyManager(false).getActiveFilterCount() > 0) {
                    tabLayout.setVisibility(View.GONE);
                } else if (FoodpandaApplication.exploreListing.recommended.items.size() > 0) {
                    tabLayout.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    public void reloadRestaurants(boolean showProgress) {
        // Clears every filter in the request manager. With showProgress it waits 6 seconds and
        // then shows what is held; without it, a fresh fetch starts. In both cases the filter
        // header is hidden and the adapter switches to loading rows.
        FoodpandaApplication.getVolleyManager(false).applyFilters(null, null, null, null, null, null, null, true, false);

        if (showProgress) {
            delayHandler = new Handler();
            // The delayed call checks that an activity is still attached and the fragment still
            // added, because it can fire after the fragment has gone. OfflineEvent cancels it
            // first.
            delayHandler.postDelayed(() -> {
                if (((BaseLocatorActivity) getActivity()) != null && isAdded() && !isDetached()) {
                    showListing();
                }
            }, 6000);
        } else {
            refreshListing();
        }

        filterGroup.setVisibility(View.GONE);
        filterUsed.setVisibility(View.GONE);
        adapter.setFiltersActive(false);

        adapter.setLoading(true);
        adapter.notifyDataSetChanged();
    }

    private void readFilterArguments() {
        // Without a deep link the adapter restores its default filter state (-1) and no arguments
        // are read.
        if (!isDeepLink) {
            adapter.loadFilterState(-1);
            return;
        }
        if (FoodpandaApplication.exploreListing == null) {
            // the link names cuisines and facets of the listing: read once it has loaded (ExploreListingCallback)
            return;
        }

        ArrayList<String> focuses = new ArrayList<>();

        ArrayList<String> selectedFilters = null;
        ArrayList<String> cuisines = null;
        ArrayList<String> budgetList = null;

        String sort = null;

        boolean isOnlinePayment = false;
        boolean isDeliveryOnly = false;

        // Each key is removed right after it is read, so one link is applied once and not again on
        // every onStart.
        Bundle arguments = getArguments();
        if (arguments != null) {
            //regular filters
            selectedFilters = arguments.getStringArrayList("f");
            arguments.remove("f");

            //Focus / Quick filters
            ArrayList<String> inMustIncludeList = arguments.getStringArrayList("qf");
            arguments.remove("qf");

            //cuisine
            cuisines = arguments.getStringArrayList("fc");
            arguments.remove("fc");

            //Payment
            isOnlinePayment = arguments.getBoolean("op");
            arguments.remove("op");

            isDeliveryOnly = arguments.getBoolean("fd");
            arguments.remove("fd");

            //sort
            sort = arguments.getString("srt");
            arguments.remove("srt");

            //budget
            budgetList = arguments.getStringArrayList("bt");
            arguments.remove("bt");

            // Quick filters, online payment and delivery-only all merge into one focus list. For
            // example, qf [a] with op true gives [a, onlinepayment].
            if (inMustIncludeList != null) {
                focuses.addAll(inMustIncludeList);
            }
            if (isOnlinePayment) {
                focuses.add("onlinepayment");
            }
            if (isDeliveryOnly) {
                focuses.add("delivery");
            }

        }

        // The link's filters are applied to the ordered vendors first. Only then does the adapter
        // reload its filter state for the linked collection rank.
        FoodpandaApplication.getVolleyManager(false).applyVendorFacets(CommonUtils.getOrderedVendors(), selectedFilters, focuses, cuisines, sort, budgetList);

        adapter.loadFilterState(clickedCollectionRank);
    }

    public void fetchExploreListing(boolean isReload, String previousExploreListing) {
        // Shows the spinner, logs the request and enqueues a listing request carrying isReload and
        // the label passed in. Product and vendor details for the resolved area are requested
        // alongside it.
        mSwipeRefreshLayout.setRefreshing(true);

        FabricLogger.logExploreRequest();
        new GetExploreListingRequest(new ExploreListingCallback(), isReload, previousExploreListing).enqueue();

        CountryLocalData countryLocalData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        fetchDetails(countryLocalData != null ? countryLocalData.getResolvedArea() : null);
    }

    //Fetch vendor and product details from explore
    private void fetchDetails(Area mArea) {
        // Both requests need an area id. With no resolved area neither request is sent, and the
        // AppState details stay as they were.
        if (mArea != null) {
            productDetailsRequest = new GetProductDetailsRequest(mArea.getId(), productDetailsCallback);
            productDetailsRequest.enqueue();

            vendorDetailsRequest = new GetVendorDetailsRequest(mArea.getId(), vendorDetailsCallback);
            vendorDetailsRequest.enqueue();
        }
    }

    public void refreshListing() {
        // Works like fetchExploreListing, except that the request's flag says whether a listing is
        // already held, which separates the first load from later refreshes.
        mSwipeRefreshLayout.setRefreshing(true);

        FabricLogger.logExploreRequest();
        new GetExploreListingRequest(new ExploreListingCallback(), FoodpandaApplication.exploreListing != null).enqueue();
        CountryLocalData countryLocalData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        fetchDetails(countryLocalData != null ? countryLocalData.getResolvedArea() : null);
    }

    @Override
    public void onRefresh() {
        // Marks this load as started by the user, so the loaded log says pull_to_refresh.
        // showListing or an error clears the mark.
        isPullToRefresh = true;
        refreshListing();
    }

    /**
     * Clicks from the older Banner model are ignored; only Banner2 clicks navigate.
     */
    @Override
    public void onBannerClick(Banner banner, int postion) {

    }

    /**
     * Stores the response in AppState and sets secondaryCount to -1 for observers. On error, an
     * empty response carrying the VolleyError is stored instead, so observers still get a value. A
     * null success response changes nothing except the request field.
     */
    private class VendorDetailsCallback implements ResponseCallback<VendorDetailsResponse> {
        @Override
        public void onSuccess(VendorDetailsResponse vendorDetailsResponse) {
            vendorDetailsRequest = null;
            if (vendorDetailsResponse != null) {
                AppState.getInstance().setVendorDetails(vendorDetailsResponse);
                AppState.secondaryCount.setValue(-1);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            VendorDetailsResponse response = new VendorDetailsResponse();
            response.setError(volleyError);

            AppState.getInstance().setVendorDetails(response);
            AppState.secondaryCount.setValue(-1);
            vendorDetailsRequest = null;
        }
    }

    /**
     * Mirrors VendorDetailsCallback for product details, signalling through primaryCount instead
     * of secondaryCount.
     */
    private class ProductDetailsCallback implements ResponseCallback<ProductDetailsResponse> {
        @Override
        public void onSuccess(ProductDetailsResponse productDetailsResponse) {
            productDetailsRequest = null;
            if (productDetailsResponse != null) {
                AppState.getInstance().setProductDetails(productDetailsResponse);
                AppState.getInstance().primaryCount.setValue(-1);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            ProductDetailsResponse productDetailsResponse = new ProductDetailsResponse();
            productDetailsResponse.setError(volleyError);

            AppState.getInstance().setProductDetails(productDetailsResponse);
            AppState.getInstance().primaryCount.setValue(-1);

            productDetailsRequest = null;
        }
    }

    private class ExploreListingCallback implements ResponseCallback<ExploreListingResponse> {

        @Override
        public void onSuccess(ExploreListingResponse exploreListingResponse) {
            Log.d( "RestaurantsFragment", "ExploreListingResponse onResponse: ");
            // Reset so that the next showTabs logs the default tab load once for this response.
            hasLoadedDefault = false;

            // A null response does nothing further. Once the fragment is detached or removed, no
            // views are touched.
            if (exploreListingResponse != null) {
                if (isDetached() || !isAdded()) {
                    return;
                }

                trackLoad(0, "success");

                CountryLocalData countryLocalData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
                if (countryLocalData != null) {
                    Area area = countryLocalData.getResolvedArea();
                    if (area != null) {
                        showLocation(area.getAddressTag(), area.getFormattedAddress());
                    }
                }
                // Order matters here: deep-link filters need the loaded listing, so they are read
                // after it arrives and before showListing draws it.
                EventBus.getDefault().post(new ExploreListingLoadedEvent());
                if (isDeepLink) {
                    readFilterArguments();
                }
                showListing();

                // Logs a loaded event when either the vendor ids or the recommended items are
                // non-empty. When both are empty, or there is no recommended section, it logs
                // explore_collection_empty.
                List<?> vendorIds = exploreListingResponse.allVendorIds;
                RecommendedResponse recommendedResponse1 = exploreListingResponse.recommended;
                if (recommendedResponse1 != null) {
                    List<?> recommendedCollectionItemList2 = recommendedResponse1.items;
                    if ((vendorIds != null && vendorIds.size() > 0)
                            || (recommendedCollectionItemList2 != null && recommendedCollectionItemList2.size() > 0)) {
                        FabricLogger.logExploreLoaded(exploreListingResponse, (isPullToRefresh ? "pull_to_refresh" : "default"));
                    } else {
                        FabricLogger.logEvent("explore_collection_empty");
                    }
                } else {
                    FabricLogger.logEvent("explore_collection_empty");
                }

                // The popup is offered only while cp_popup_shown is false, and showCravePass sets
                // that flag once the popup launches. Onboarding and the tabs follow, with showTabs
                // given this response and toReload true.
                final AppPreferences appPreferences = FoodpandaApplication.getCartStorage();

                boolean cpPopUpShown = appPreferences.getBoolean("cp_popup_shown", false);
                if (!cpPopUpShown) {
                    showCravePass(exploreListingResponse, appPreferences);
                }
                showOnboarding(exploreListingResponse);
                showTabs(true, exploreListingResponse);
            }
        }

        @Override
        public void onError(VolleyError volleyError) {
            Log.e( "RestaurantsFragment", "onErrorResponse: " + volleyError.toString());

            // Reacts only while attached. It first clears the loading rows and the spinner, then
            // picks at most one recovery path.
            if (isAdded() && !isDetached()) {
                EventBus.getDefault().post(new ExploreListingLoadedEvent());
                isPullToRefresh = false;
                mSwipeRefreshLayout.setRefreshing(false);
                // the loading rows give way to the last listing, or to the empty state when there is none
                adapter.setLoading(false);
                adapter.notifyDataSetChanged();

                // System-health JSON saved in preferences is parsed into Availability scenarios.
                // With none saved, server errors show no blocker.
                Availability availability = null;
                String systemHealth = FoodpandaApplication.getCartStorage().getSystemHealthInfo();
                if (!TextUtils.isEmpty(systemHealth)) {
                    Gson gson = new Gson();
                    availability = gson.fromJson(systemHealth, Availability.class);
                }

                int errorStatusCode = 0;
                // Having no network wins over any status code: the error is shown, NoInternetEvent
                // is posted, and the failure logs with status 0.
                if (!CommonUtils.isNetworkAvailable(FoodpandaApplication.instance)) {
                    showError(volleyError, getString(R.string.internet_connection_not_available), TAG);
                    EventBus.getDefault().post(new NoInternetEvent());
                } else if (volleyError instanceof ApiError && volleyError.networkResponse != null) {
                    final ApiError apiError = (ApiError) volleyError;
                    int statusCode = apiError.networkResponse.statusCode;
                    errorStatusCode = statusCode;
                    String exceptionType = apiError.getExceptionType();
                    // A 400 with ApiLocationInvalidException re-resolves the selected area's
                    // coordinates through the host: lookupLocation when location lookup is
                    // enabled, selectLocation otherwise. Nothing happens without a selected area
                    // or a locator host.
                    if ((statusCode == 400) && "ApiLocationInvalidException".equals(exceptionType)) {
                        Area selectedArea = CommonUtils.getSelectedArea();
                        double latitude, longitude;
                        latitude = longitude = -1;
                        if (selectedArea != null) {
                            latitude = selectedArea.getLatitude();
                            longitude = selectedArea.getLongitude();
                        }

                        if (latitude > -1 && longitude > -1) {
                            if (!FoodpandaApplication.getAnalyticsHelper().getCountryData().getApiConfiguration().isLocationLookupEnabled()) {
                                if (locatorActivity != null) {
                                    locatorActivity.selectLocation(latitude, longitude, true);
                                }
                            } else {
                                if (locatorActivity != null) {
                                    locatorActivity.lookupLocation(latitude, longitude, true);
                                }
                            }
                        }
                    } else {
                        // Any other status picks the scenario keyed by its code, falling back to
                        // "default", and opens BlockerActivity with that scenario's texts. For
                        // example, a 503 looks up "503" first.
                        String statusCodeString = String.valueOf(statusCode);
                        if (availability != null) {
                            Map<String, Scenario> scenarioMap = availability.getScenarios();
                            Scenario scenario = scenarioMap.get(statusCodeString);
                            if (scenario == null) {
                                scenario = scenarioMap.get("default");
                            }

                            showBlocker(scenario.getTitle(), scenario.getSubtitle(), scenario.getMessage());
                        }
                    }
                }
                // Logs the failure with the HTTP status, which stays 0 when there was no ApiError
                // response or the network was down.
                trackLoad(errorStatusCode, "failure");
            }
        }
    }

    void showBlocker(String heading, String subheading, String image) {
        // Packs the three texts under title, subtitle and message for BlockerActivity.
        Bundle bundle = new Bundle();
        bundle.putString("title", heading);
        bundle.putString("subtitle", subheading);
        bundle.putString("message", image);
        launchActivity(BlockerActivity.class, bundle, true);
    }

    /**
     * Both search buttons, one in each header, open the same search.
     */
    @OnClick @SuppressWarnings("unused")
    void onSearchClick(View view) {
        openSearch();
    }

    @OnClick
    @SuppressWarnings("unused")
    void onSearchClick2(View view) {
        openSearch();
    }

    private void openSearch() {
        // Search needs the listing, so until it loads a toast asks the user to wait. The listing's
        // isVapiSearchEnabled flag picks SearchVendorActivity2 or SearchVendorActivity, and the
        // same flag is logged.
        if (FoodpandaApplication.exploreListing == null) {

            Toast.makeText(getActivity(), getString(R.string.loading_please_wait), Toast.LENGTH_LONG).show();
        } else {
            FabricLogger.logSearchOpened(FoodpandaApplication.exploreListing.isVapiSearchEnabled());
            FragmentActivity activity = getActivity();
            if (activity != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("enterAnimation", R.anim.no_anim);
                bundle.putInt("exitAnimation", R.anim.fade_out_exit);

                if (FoodpandaApplication.exploreListing.isVapiSearchEnabled()) {
                    launchActivity(SearchVendorActivity2.class, bundle, false);
                } else {
                    launchActivity(SearchVendorActivity.class, bundle, false);
                }

                // Replaces the default transition of the launch just made with fade_in_enter.
                activity.overridePendingTransition(R.anim.fade_in_enter, R.anim.no_anim);
            }
        }
    }

    @OnClick @SuppressWarnings("unused")
    void onLocationClick(View view) {
        // Opens address search. The view's tag, which showLocation sets to the location type
        // label, is logged with the click.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("enterAnimation", R.anim.no_anim);
            bundle.putInt("exitAnimation", R.anim.fade_out_exit);
            launchActivity(AddressSearchActivity.class, bundle, false);
            activity.overridePendingTransition(R.anim.fade_in_enter, R.anim.no_anim);

            FabricLogger.logLocationClick((String) view.getTag());
        }
    }



    @OnClick @SuppressWarnings("unused")
    void onAllRestBtnClick(View view) {
        // Scrolls to the row just after all headers and collections. For example, 2 headers and 5
        // collections scroll to row 7.
        mRecyclerView.smoothScrollToPosition(adapter.getCollectionCount() + adapter.getHeaderCount());

        FabricLogger.logEvent("home", "home", "all_restaurant_balloon_clicked", (JSONObject) null);
    }

    /**
     * Both filter buttons route to openFilters.
     */
    @OnClick @SuppressWarnings("unused")
    void onFilterClick(View view) {
        openFilters();
    }

    @OnClick
    @SuppressWarnings("unused")
    void onFilterClick2(View view) {
        openFilters();
    }

    private void openFilters() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Intent intent = new Intent(activity, FiltersActivity.class);
            // Started from the fragment, so the result comes back to this fragment with
            // FiltersActivity.REQUEST_CODE.
            startActivityForResult(intent, FiltersActivity.REQUEST_CODE);
            activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.no_anim);

            FabricLogger.logEvent("home", "home", "all_restaurant_filter_clicked", (JSONObject) null);
        }
    }

    @Override
    public void onDestroyView() {
        // Queued tab messages read tabLayout and the list, so they are dropped here and none runs
        // after the views are unbound.
        super.onDestroyView();
        unbindViews();
        tabHandler.removeCallbacksAndMessages(null);
    }

    // EVENT BUS

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(OpenFiltersEvent holder) {
        // The click handler ignores its view, so null is passed.
        onFilterClick(null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TriFlagHolder triFlagHolder) {
        // New dish filter choices rebind the list. Clearing trackedSelections lets each dish title
        // log again under the new filters. The choice is logged, and the current tab is restyled
        // 500 ms later.
        applyFilters(triFlagHolder, true);
        //reset track selection
        trackedSelections.clear();
        FabricLogger.logFilters(triFlagHolder);
        tabHandler.sendEmptyMessageDelayed(TAB_SELECT_MESSAGE, 500);
    }

    public void trackDishView(String title, String index) {
        // Logs each title once. The first call for a title logs and records it, and later calls do
        // nothing until trackedSelections is cleared.
        if (!(trackedSelections.get(title) != null && trackedSelections.get(title))) {
            trackedSelections.put(title, true);
            FabricLogger.logDishView(title, index);
        }
    }

    public void onTabsReady() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SortingEvent sortingEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChainVendorHolder chainVendorHolder) {
        // Shows the chain's outlets in a dialog held in vendorProductsDialog, which the
        // VendorPositionHolder handler later dismisses. Then it logs the promotion click with the
        // holder's position.
        vendorProductsDialog = ChainVendorInfoDialogFragment.newInstance(chainVendorHolder.vendor);
        vendorProductsDialog.show(getChildFragmentManager(), ChainVendorInfoDialogFragment.class.getSimpleName());

        CommonUtils.trackPromotionClick(chainVendorHolder.vendor, chainVendorHolder.position);

    }

    /**
     * Set only when a chain dialog is shown. The VendorPositionHolder handler dismisses it, so it
     * must be non-null by then.
     */
    ChainVendorInfoDialogFragment vendorProductsDialog;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VendorPositionHolder vendorPositionHolder) {
        // Picking an outlet closes the chain dialog, so a chain dialog must have been shown first.
        // SOURCE is set to 70 in the shared values before either path runs.
        vendorProductsDialog.dismiss();
        FoodpandaApplication.sharedValues.put("SOURCE", 70);

        // Integration vendors go through a LabeledFlagHolder event with the spinner showing. All
        // other vendors open VendorProductsActivity directly.
        if (vendorPositionHolder.vendor.isIntegrationEnabled()) {
            EventBus.getDefault().post(new LabeledFlagHolder(vendorPositionHolder.vendor.id, vendorPositionHolder.vendor.isIntegrationOnly(), "All Restaurants Screen"));
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        } else {
            Intent intent;
            Context context = getActivity();
            FabricLogger.logVendorClick(vendorPositionHolder.position, vendorPositionHolder.vendor, "All Restaurants Screen");
            intent = new Intent(context, VendorProductsActivity.class);
            // The vendor travels through LargeDataExchanger, not the intent. CLEAR_TOP with
            // SINGLE_TOP reuses a running VendorProductsActivity instead of stacking another one.
            LargeDataExchanger.getInstance().setFirstVendor(vendorPositionHolder.vendor);
            intent.putExtra("screen", "All Restaurants Screen");
            intent.putExtra("restaurant_rank", vendorPositionHolder.position);
            intent.putExtra("enterAnimation", R.anim.slide_right_enter);
            intent.putExtra("exitAnimation", R.anim.slide_right_exit);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // The context is cast to FoodpandaActivity for the transition, so the host must be
            // one.
            if (context != null) {
                context.startActivity(intent);
                ((FoodpandaActivity) context).overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the location label from the resolved area each time the fragment resumes.
        CountryLocalData countryLocalData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        if (countryLocalData != null) {
            Area area = countryLocalData.getResolvedArea();
            if (area != null) {
                showLocation(area.getAddressTag(), area.getFormattedAddress());
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FiltersUpdatedEvent resetEvent) {

        // Each header's filter-used marker shows only while that header and its filter group are
        // visible and at least one filter is active. The marker of a hidden header is left as it
        // is.
        if (searchRestaurantForOldResponse.getVisibility() == View.VISIBLE && filterUsed != null && filterGroup != null) {
            if (filterGroup.getVisibility() == View.VISIBLE && FoodpandaApplication.getVolleyManager(false).getActiveFilterCount() > 0) {
                filterUsed.setVisibility(View.VISIBLE);
            } else {
                filterUsed.setVisibility(View.GONE);
            }
        }

        if (searchRestaurantForMVP.getVisibility() == View.VISIBLE && filterUsed2 != null && filterGroup2 != null) {
            if (filterGroup2.getVisibility() == View.VISIBLE && FoodpandaApplication.getVolleyManager(false).getActiveFilterCount() > 0) {
                filterUsed2.setVisibility(View.VISIBLE);
            } else {
                filterUsed2.setVisibility(View.GONE);
            }
        }
    }

    /** The filters a deep link names (readFilterArguments) are restored into the list's filter, as VendorListFragment does. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FilterOptionsHolder holder) {
        FoodpandaApplication.getVolleyManager(false).restoreFilters(holder.cuisines, holder.dietaryTags, holder.categories, holder.sortOrder, holder.tags, holder.characteristics, holder.flags);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddressHolder addressHolder) {
        Address address = addressHolder.address;
        // A null address leaves the label unchanged.
        if (address != null) {
            showLocation(address.getTitle(), address.getFormattedAddress());
        }
    }

    private void showLocation(String locationType, String address) {
        int drawable = R.drawable.ic_location_others;
        // "other", "home" and "work", in any case, become localized labels, and home and work also
        // get their own icons. Any other type stays as given and uses the default icon.
        if (!TextUtils.isEmpty(locationType)) {
            if (locationType.equalsIgnoreCase("other")) {
                locationType = getString(R.string.other);
            } else if (locationType.equalsIgnoreCase("home")) {
                locationType = getString(R.string.home);
                drawable = R.drawable.ic_home_accent;
            } else if (locationType.equalsIgnoreCase("work")) {
                locationType = getString(R.string.work);
                drawable = R.drawable.ic_work_accent;
            }
        }
        Context context = getContext();
        if (context != null) {
            ForegroundColorSpan colorSpanS = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black_86));
            TypefaceSpan typefaceSpanS = new TypefaceSpan(getString(R.string.roboto_regular));
            SpannableStringBuilder span = new SpannableStringBuilder("");
            // The type and bullet prefix appear only with a saved address (id not 0) and a
            // non-empty type. For example, if R.string.home reads Home, the label is "Home • Block
            // 4": the prefix is 7 characters, the colour span covers it and the typeface span
            // covers the address.
            if (CommonUtils.getSelectedAddressId() != 0 && !TextUtils.isEmpty(locationType)) {
                span.append(locationType);
                span.append(" \u2022 ");
            }
            int len = span.length();
            // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
            span.setSpan(colorSpanS, 0, len, 17);
            span.append(address);
            span.setSpan(typefaceSpanS, len, span.length(), 17);

            Appsee.markViewAsSensitive(mLocationInfo);

            mLocationInfo.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, R.drawable.drawable_ola_black_down_arrow, 0);
            mLocationInfo.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.drawable_left_padding));
            mLocationInfo.setText(span);
            // The tag keeps the type label for onLocationClick's log.
            mLocationInfo.setTag(locationType);
        }

    }

    private void trackLoad(int status, String action) {
        // Logs the load outcome with its status and the current time.
        FabricLogger.logTabLoad(status, System.currentTimeMillis(), action);
    }

    private void showOnboarding(ExploreListingResponse exploreListingResponse) {

        AppPreferences appPreferences = FoodpandaApplication.getCartStorage();
        int shownPerDayCount = appPreferences.getMvpOnboardingShownCountPerDay();
        int shownCount = appPreferences.getMvpOnboardingShownCount();

        // Onboarding launches only when the response flags ask for it and shouldShowOnboarding
        // allows it. Both counters and the time are saved before the launch, so the limits already
        // count this showing.
        if ((exploreListingResponse.flags != null && exploreListingResponse.flags.isShowOnboarding()) && shouldShowOnboarding()) {
            ++shownPerDayCount;
            ++shownCount;
            appPreferences.setMvpOnboardingShownCountPerDay(shownPerDayCount);
            appPreferences.setMvpOnboardingShownCount(shownCount);
            appPreferences.setMvpShownTime(System.currentTimeMillis());


            Intent intent = new Intent(getContext(), OnboardingActivity.class);
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_up_enter_medium, R.anim.no_anim);
        }
    }

    /**
     * Limits the default_load tab event to one per loaded response.
     * ExploreListingCallback.onSuccess clears it.
     */
    private boolean hasLoadedDefault = false;

    private void showTabs(boolean toReload, ExploreListingResponse exploreListingResponse) {


        // Without category view the older header shows and the tabs hide. With it, the newer
        // header shows and the tabs are rebuilt from the recommended items, but only while no
        // filter is active. Banners are set up in every category-view case.
        if (!(exploreListingResponse.showCategoryView)) {
            searchRestaurantForOldResponse.setVisibility(View.VISIBLE);
            searchRestaurantForMVP.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        } else {

            searchRestaurantForOldResponse.setVisibility(View.GONE);
            searchRestaurantForMVP.setVisibility(View.VISIBLE);
            allRestBtn.setVisibility(View.GONE);

            if (FoodpandaApplication.exploreListing.hasRecommendedItems() && (FoodpandaApplication.getVolleyManager(false).getActiveFilterCount() <= 0)) {
                tabLayout.setVisibility(View.VISIBLE);

                // Listeners are removed before the tabs are removed and rebuilt, so neither step
                // calls onTabSelected or onTabUnselected. This fragment is added back as the
                // listener once the tabs exist.
                tabLayout.setTabRippleColor(null);
                tabLayout.clearOnTabSelectedListeners();
                tabLayout.removeAllTabs();


                for (int i = 0; i < exploreListingResponse.recommended.items.size(); i++) {
                    TabLayout.Tab tab = tabLayout.newTab();
                    // Each tab uses custom_tab_layout, with its badge hidden until updateTabView
                    // finds a count.
                    tab.setCustomView(R.layout.custom_tab_layout);

                    View customView = tab.getCustomView();
                    TextView title = customView.findViewById(R.id.tabTitle);
                    title.setText(exploreListingResponse.recommended.items.get(i).title);
                    customView.findViewById(R.id.itemCount).setVisibility(View.GONE);
                    tabLayout.addTab(tab);
                }

                tabHandler.sendEmptyMessageDelayed(TAB_SELECT_MESSAGE, 500);
                // Dish filter flags are read from preferences only when the listing's flags allow
                // filters. Otherwise the holder keeps the values TriFlagHolder starts with.
                TriFlagHolder triFlagHolder = new TriFlagHolder();

                if (FoodpandaApplication.exploreListing.flags != null && FoodpandaApplication.exploreListing.flags.isShowFilters()) {
                    triFlagHolder.first = FoodpandaApplication.getCartStorage().getBoolean("mvp_dish_filter_veg_only", false);
                    triFlagHolder.third = FoodpandaApplication.getCartStorage().getBoolean("mvp_dish_filter_serves_one", false);
                    triFlagHolder.second = FoodpandaApplication.getCartStorage().getBoolean("mvp_dish_filter_budget", false);
                }
                applyFilters(triFlagHolder, toReload);
                if (!hasLoadedDefault) {
                    hasLoadedDefault = true;
                    trackTabEvent(0, "default_load");
                }
                tabLayout.addOnTabSelectedListener(this);

                // Reselects the remembered tab. If that tab is already selected, TabLayout reports
                // a reselection, which does nothing. Selecting a different tab scrolls the list to
                // it, as a tap would.
                TabLayout.Tab tab = tabLayout.getTabAt(currentTabPosition);
                if (tab != null) {
                    tab.select();
                }
            } else {
                tabLayout.setVisibility(View.GONE);
            }
            setupBanners(exploreListingResponse);
        }

    }

    private boolean shouldShowOnboarding() {
        long dateInSeconds;
        SimpleDateFormat dateFormat;

        AppPreferences appPreferences = FoodpandaApplication.getCartStorage();
        long lastShownTime = appPreferences.getMvpShownTime();

        // A last-shown time of 0 means onboarding was never shown, so no daily reset happens. The
        // fixed-width yyyyMMdd strings sort in calendar order, so a greater string means a later
        // day.
        if (lastShownTime != 0) {
            Date mvpShownDate = new Date(lastShownTime);
            dateInSeconds = System.currentTimeMillis();
            Date currentDate = new Date(dateInSeconds);

            dateFormat = new SimpleDateFormat("yyyyMMdd");

            // Reset the daily counter once the day has changed
            if (dateFormat.format(currentDate).compareTo(dateFormat.format(mvpShownDate)) > 0) {
                appPreferences.setMvpOnboardingShownCountPerDay(0);
            }
        }
        // Read after the reset, so a new day counts from 0. All conditions must hold: onboarding
        // pages exist, today's showings are below the daily limit, and total showings are below
        // the overall limit. For example, a daily limit of 2 with 2 shown today gives false.
        int showCount = appPreferences.getMvpOnboardingShowCountPerDay();
        int shownCount = appPreferences.getMvpOnboardingShownCountPerDay();
        int showCountOverAll = appPreferences.getMvpOnboardingShowCount();
        int shownCountOverAll = appPreferences.getMvpOnboardingShownCount();

        return AppState.getInstance().getOnboardingPages() != null && AppState.getInstance().getOnboardingPages().size() > 0
                && shownCount < showCount && shownCountOverAll < showCountOverAll;
    }

    private void setupBanners(ExploreListingResponse listingResponse) {
        // Builds a fresh horizontal banner adapter from the response on each call, with this
        // fragment receiving the clicks.
        GlideRequestManager requestManager = GlideHelper.getRequestManager(this);
        BannerAdapter bannerAdapter = new BannerAdapter(requestManager);
        bannerAdapter.setBanners(listingResponse.getBanners(), this, 0);
        bannersRecyclerView.setAdapter(bannerAdapter);
        bannersRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pull-to-refresh is off while a finger is on the banner strip and comes back on
                // at ACTION_UP, so swipes there do not start a refresh. Returning false lets the
                // strip still handle the touch.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    mSwipeRefreshLayout.setEnabled(true);
                } else {
                    mSwipeRefreshLayout.setEnabled(false);
                }

                return false;
            }
        });
        bannersRecyclerView.setLayoutManager(new LinearLayoutManager(bannersRecyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
    }

    public void showCravePass(ExploreListingResponse exploreListingResponse, AppPreferences appPreferences) {
        // Needs the user segment status and an attached activity. The computed state is always
        // saved under cp_state. The popup launches only when there is a URL and an intent, with
        // result code 2602 going to the activity. Only then is cp_popup_shown set, so a later load
        // can still offer the popup.
        FragmentActivity activity = getActivity();
        UserSegmentStatus userSegmentStatus = exploreListingResponse.userStatus;
        if (userSegmentStatus != null && activity != null) {
            CravePassPopupState cravePassPopupState = CravePassHelper.createCravePassPopupState(activity, userSegmentStatus, 1, false);
            appPreferences.putInt("cp_state", cravePassPopupState.getState());
            if (cravePassPopupState.getUrl() != null) {
                Intent intent = cravePassPopupState.getIntent();
                if (intent != null) {
                    activity.startActivityForResult(intent, 2602);
                    appPreferences.putBoolean("cp_popup_shown", true);
                }
            }
        }
    }

    private void showListing() {
        // Ends any loading state, refreshes the adapter from the shared listing and rebuilds the
        // tabs with toReload false. FoodpandaApplication.exploreListing must be non-null, because
        // showTabs reads it.
        isPullToRefresh = false;
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.setLoading(false);
        adapter.refreshListing();
        adapter.notifyListingLoaded();
        showTabs(false, FoodpandaApplication.exploreListing);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onMessageEvent(RefreshListingEvent mapLocationEvent) {
        // Starts a fresh listing fetch.
        refreshListing();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onMessageEvent(OfflineEvent offlineEvent) {
        // Cancels the pending showListing from reloadRestaurants first. With the flag set and a
        // listing held, that listing is shown; otherwise a fetch starts.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
        if (offlineEvent.flag && FoodpandaApplication.exploreListing != null) {
            showListing();
        } else {
            refreshListing();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressWarnings("unused")
    public void onMessageEvent(ReloadExploreEvent cartEvent) {
        // Fetches with isReload true and the label reload.
        fetchExploreListing(true, "reload");
    }

    /**
     * Keeps the tabs, the filter headers, the all-restaurants button and scroll-direction events
     * in step with the list, and logs impressions when scrolling stops.
     */
    private class RestaurantScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            if (FoodpandaApplication.exploreListing != null) {
                if (tabLayout.getVisibility() == View.VISIBLE) {
                    int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    Log.d( "RestaurantsFragment", "Home screen onScrollStateChanged: " + position);
                    // The banner row takes the first list position when banners are shown
                    if (FoodpandaApplication.exploreListing.getBanners() != null && FoodpandaApplication.exploreListing.getBanners().size() != 0) {
                        // With banners, row p maps to tab p - 1. With 4 tabs, row 3 gives tab 2,
                        // row 0 (the banners) gives -1 and row 5 gives -1, and a -1 leaves the tab
                        // unchanged.
                        if (position - 1 <= tabLayout.getTabCount() - 1) {
                            position--;
                        } else {
                            position = -1;
                        }
                    }
                    if (position != -1) {
                        // A tab is selected only when it differs from the current one and more
                        // than 1500 ms have passed since the last tap. Setting scrollingFromTab
                        // tells onTabSelected not to scroll the list back.
                        if (currentTabPosition != position && System.currentTimeMillis() - lastTabClickTime > 1500) {
                            TabLayout.Tab tab = tabLayout.getTabAt(position);
                            if (tab != null) {
                                scrollingFromTab = true;
                                tab.select();
                            }
                        }
                    }
                }
                // When scrolling stops, the last visible row is logged as an impression. View
                // types the adapter maps to collections log by collection id, and types 103 and
                // 104 log by vendor id. Any other type logs nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    FabricLogger.logEvent("explore_scrolled");
                    int lastVisibleItem = CommonUtils.lastVisibleItem(recyclerView);
                    if (adapter != null) {
                        switch (adapter.getItemViewType(lastVisibleItem)) {
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 8:
                            case 10:
                                ExploreCollection exploreCollection = adapter.getCollection(lastVisibleItem);
                                if (exploreCollection != null) {
                                    FabricLogger.logSwimlaneImpression(exploreCollection.id, String.valueOf(lastVisibleItem), 1);
                                }
                                break;
                            case 103:
                            case 104:
                                Vendor vendor = adapter.getVendor(lastVisibleItem);
                                if (vendor != null) {
                                    FabricLogger.logSwimlaneImpression(String.valueOf(vendor.id), String.valueOf(lastVisibleItem), 1);
                                }
                                break;
                        }
                    }
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (FoodpandaApplication.exploreListing != null) {
                // A dy of 0 counts as up. An event is posted only when the direction changes, so
                // three downward scrolls in a row post one event.
                if (dy > 0) { //scrolled down
                    if (scrollDirection != 1) {
                        scrollDirection = 1;
                        EventBus.getDefault().post(new ScrollDirectionEvent(1));
                    }
                } else { //scrolled up
                    if (scrollDirection != 2) {
                        scrollDirection = 2;
                        EventBus.getDefault().post(new ScrollDirectionEvent(2));
                    }
                }

                // Only the visible header's filter group is driven. If the first child is an empty
                // state, the group shows only with active filters. If it is the closed-restaurants
                // header or a vendor row, the group shows and its marker follows the filter count.
                // Any other first child hides both.
                int childCount = recyclerView.getChildCount();
                if (childCount > 0) {
                    if (searchRestaurantForMVP.getVisibility() == View.VISIBLE) {
                        int firstVisibleItemId = recyclerView.getChildAt(0).getId();
                        if ((firstVisibleItemId == R.id.emptyHome) || (firstVisibleItemId == R.id.emptyVendorListView)) {
                            if ((FoodpandaApplication.getVolleyManager(false).getActiveFilterCount() > 0)) {
                                filterGroup2.setVisibility(View.VISIBLE);
                                filterUsed2.setVisibility(View.VISIBLE);
                            } else {
                                filterGroup2.setVisibility(View.GONE);
                                filterUsed2.setVisibility(View.GONE);
                            }
                        } else if ((firstVisibleItemId == R.id.closedRestaurantsHeader) || (firstVisibleItemId == R.id.vendorItem)) {
                            filterGroup2.setVisibility(View.VISIBLE);
                            if (FoodpandaApplication.getVolleyManager(false).getActiveFilterCount() > 0) {
                                filterUsed2.setVisibility(View.VISIBLE);
                            } else {
                                filterUsed2.setVisibility(View.GONE);
                            }
                        } else {
                            filterGroup2.setVisibility(View.GONE);
                            filterUsed2.setVisibility(View.GONE);
                        }

                        // The all-restaurants button hides when the last child is a
                        // closed-restaurants header, a vendor row, a shimmer or an empty state,
                        // and always hides in category view.
                        int lastVisibleItemId = recyclerView.getChildAt(childCount - 1).getId();
                        if ((lastVisibleItemId == R.id.closedRestaurantsHeader)
                                || (lastVisibleItemId == R.id.vendorItem)
                                || (lastVisibleItemId == R.id.shimmer)
                                || (lastVisibleItemId == R.id.emptyHome)
                                || (lastVisibleItemId == R.id.emptyVendorListView)
                                || (FoodpandaApplication.exploreListing.showCategoryView)) {
                            allRestBtn.setVisibility(View.GONE);
                        } else {
                            allRestBtn.setVisibility(View.VISIBLE);
                        }
                    } else if (searchRestaurantForOldResponse.getVisibility() == View.VISIBLE) {
                        // Same rules as above, applied to the older header's filter views.
                        int firstVisibleItemId = recyclerView.getChildAt(0).getId();
                        if ((firstVisibleItemId == R.id.emptyHome) || (firstVisibleItemId == R.id.emptyVendorListView)) {
                            if ((FoodpandaApplication.getVolleyManager(false).getActiveFilterCount() > 0)) {
                                filterGroup.setVisibility(View.VISIBLE);
                                filterUsed.setVisibility(View.VISIBLE);
                            } else {
                                filterGroup.setVisibility(View.GONE);
                                filterUsed.setVisibility(View.GONE);
                            }
                        } else if ((firstVisibleItemId == R.id.closedRestaurantsHeader) || (firstVisibleItemId == R.id.vendorItem)) {
                            filterGroup.setVisibility(View.VISIBLE);
                            if (FoodpandaApplication.getVolleyManager(false).getActiveFilterCount() > 0) {
                                filterUsed.setVisibility(View.VISIBLE);
                            } else {
                                filterUsed.setVisibility(View.GONE);
                            }
                        } else {
                            filterGroup.setVisibility(View.GONE);
                            filterUsed.setVisibility(View.GONE);
                        }

                        int lastVisibleItemId = recyclerView.getChildAt(childCount - 1).getId();
                        if ((lastVisibleItemId == R.id.closedRestaurantsHeader)
                                || (lastVisibleItemId == R.id.vendorItem)
                                || (lastVisibleItemId == R.id.shimmer)
                                || (lastVisibleItemId == R.id.emptyHome)
                                || (lastVisibleItemId == R.id.emptyVendorListView)
                                || (FoodpandaApplication.exploreListing.showCategoryView)) {
                            allRestBtn.setVisibility(View.GONE);
                        } else {
                            allRestBtn.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Colours the title by selection state. It shows a badge when dishCountsByTitle has a positive
     * count for the title text. For example, a tab titled Pizza with count 12 shows 12, while a
     * count of 0 or no entry hides the badge.
     */
    private void updateTabView(TabLayout.Tab mselectedTab) {

        if (mselectedTab != null) {
            Log.d( "RestaurantsFragment", "TabDebug updateDishCountForTab: tab position : " + mselectedTab.getPosition() + ", selected : " + mselectedTab.isSelected());
            View customView = mselectedTab.getCustomView();
            TextView title = customView.findViewById(R.id.tabTitle);
            TextView itemCount = customView.findViewById(R.id.itemCount);
            if (mselectedTab.isSelected()) {
                title.setTextColor(getResources().getColor(R.color.ola_back));
            } else {
                title.setTextColor(getResources().getColor(R.color.mvp_tab_unselected));
            }

            if (dishCountsByTitle.containsKey(title.getText().toString())) {
                int dishCount = dishCountsByTitle.get(title.getText().toString());
                if (dishCount > 0) {
                    Log.d( "RestaurantsFragment", "TabDebug updateDishCountForTab.. setting value : " + dishCount);
                    itemCount.setVisibility(View.VISIBLE);
                    itemCount.setText(String.valueOf(dishCount));
                } else {
                    Log.d( "RestaurantsFragment", "TabDebug updateDishCountForTab.. mvpDishesCount value is 0");
                    itemCount.setVisibility(View.GONE);
                }
            } else {
                Log.d( "RestaurantsFragment", "TabDebug updateDishCountForTab.. mvpDishesCount doesn't have value");
                itemCount.setVisibility(View.GONE);
            }
        }


    }
}
