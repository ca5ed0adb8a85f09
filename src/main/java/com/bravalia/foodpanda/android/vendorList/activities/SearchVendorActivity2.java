/*
 * Runs a restaurant search screen. Each edit to the search field is trimmed and stored in query,
 * and a SearchRunnable is scheduled 500 ms later, replacing any earlier one. When it runs, it
 * filters the current result adapter, and for queries of three or more characters it asks
 * SearchVendorViewModel for vendors. The observed result hides the progress bar, feeds vendors
 * through updateResults into one lazily created SearchResultAdapterV2, swaps the recent-searches
 * and cuisines panel for the result list, and shows the no-results layout when the list is empty.
 * Taps on recent searches and cuisines only write text into the field, so they rerun the same
 * path, while EventBus handlers open vendor screens or click rows.
 */
package com.bravalia.foodpanda.android.vendorList.activities;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.data.models.ExploreCuisine;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.data.models.vendors.VendorDetails2;
import com.bravalia.foodpanda.android.explore.adapters.CuisinesAdapterInSearch;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.network.requests.DishSearchRequestV2;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.LargeDataExchanger;
import com.bravalia.foodpanda.android.util.events.ChainVendorPositionHolder;
import com.bravalia.foodpanda.android.holders.LabeledFlagHolder;
import com.bravalia.foodpanda.android.util.events.ResultPositionHolder;
import com.bravalia.foodpanda.android.holders.VendorPositionHolder;
import com.bravalia.foodpanda.android.vendorList.viewmodel.SearchVendorViewModel;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;
import com.bravalia.foodpanda.android.vendorProducts.adapters.RecentSearchesAdapter;
import com.bravalia.foodpanda.android.vendorProducts.adapters.SearchResultAdapterV2;
import com.bravalia.foodpanda.android.vendorProducts.fragments.ChainVendorInfoDialogFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Listens to both suggestion adapters; their callbacks only set the search text, leaving the
 * TextWatcher to start the actual search.
 */
public class SearchVendorActivity2 extends FoodpandaActivity implements CuisinesAdapterInSearch.CuisineSelectionListener, RecentSearchesAdapter.RecentSearchListener {

    /**
     * These view fields are assigned by ButterKnife.bind in onCreate, so they are null before that
     * call; they are non-private so the binding class in this package can set them.
     */
    @BindView(R.id.resultView)
    public RecyclerView resultView;
    @BindView(R.id.recentSearchesAndCuisinesLayout)
    public ConstraintLayout recentSearchesAndCuisinesLayout;
    @BindView(R.id.recentSearchesRecyclerView)
    public RecyclerView recentSearchesRecyclerView;
    @BindView(R.id.cuisinesRecyclerView)
    public RecyclerView cuisinesRecyclerView;
    @BindView(R.id.cuisinesAdapterTitle)
    public TextView cuisinesAdapterTitle;
    @BindView(R.id.searchRestaurant)
    public AppCompatEditText searchEditText;
    @BindView(R.id.queryProgress)
    public ProgressBar queryProgress;
    @BindView(R.id.noResultsLayout)
    public View noResultsLayout;

    /**
     * Holds the last chain-vendor dialog shown so a later vendor click can dismiss it before
     * navigating away.
     */
    ChainVendorInfoDialogFragment vendorDialog;
    private SearchVendorViewModel     viewModel;

    private SearchResultAdapterV2 resultAdapter;
    private GlideRequestManager   imageLoader;

    /**
     * Newest trimmed search text, read when SearchRunnable fires and again when results arrive, so
     * both use the latest edit rather than the text at posting time.
     */
    private String query        = "";
    /**
     * Each flag makes its Fabric event fire at most once per activity instance: the first text
     * change and the first downward scroll.
     */
    private boolean queryEntered = false;
    private boolean scrollReported = false;

    /**
     * One shared runnable instance is needed so removeCallbacks can cancel the pending search; the
     * Handler is created with the activity, so it posts to the thread that constructed it.
     */
    private SearchRunnable searchRunnable = new SearchRunnable();
    private Handler        handler        = new Handler();

    /**
     * Set by findCuisines; staying null hides the cuisine row and skips the suggestion logging in
     * onCreate.
     */
    public  ExploreCollection cuisineCollection = null;

    /**
     * Fires once typing has paused for 500 ms, using whatever query holds at that moment.
     */
    private class SearchRunnable implements Runnable {

        @Override
        public void run() {
            // Skips all work once the activity is finishing, since the views and view model are
            // being torn down.
            if (!isFinishing()) {
                if (resultAdapter != null) {
                    // Local filtering happens for every query length, including empty; the adapter
                    // stays null until the first updateResults call.
                    resultAdapter.getFilter().filter(query);
                }
                //cancelling if any pending api call exists
                FoodpandaApplication.cancelRequests(DishSearchRequestV2.class.getSimpleName());
                // Network search needs at least three characters: "pi" only filters existing
                // results (and the earlier request is still cancelled), while "piz" also calls
                // searchVendors.
                if (!TextUtils.isEmpty(query) && query.length() >= 3) {
                    searchVendors(query);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_vendor2);
        ButterKnife.bind(this);
        // The watcher is attached before the suggestion adapters exist, so every later setText,
        // including those from suggestion taps and the clear button, goes through it.
        searchEditText.addTextChangedListener(new SearchTextWatcher());

        // The view model is scoped to this activity through ViewModelProviders, so it outlives
        // configuration changes.
        viewModel = ViewModelProviders.of(this).get(SearchVendorViewModel.class);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        /**
         * First set up the recent searches and cuisines layout
         */
        setupViews();
        /**
         * Fabric logging of the recent searches and the cuisine names
         */
        if (getCuisineNames() != null)
            FabricLogger.logSearchSuggestions(CommonUtils.getRecentSearches().size(), CommonUtils.getRecentSearches(), getCuisineNames().size(), getCuisineNames());
    }

    /**
     * Order matters: setupCuisines fills cuisineCollection, which onCreate then reads through
     * getCuisineNames for logging.
     */
    private void setupViews() {
        setupRecentSearches();
        setupCuisines();
    }

    /**
     * Shows the stored recent searches as a horizontal row, with taps reported back to
     * onRecentSearchSelected.
     */
    private void setupRecentSearches() {
        RecentSearchesAdapter recentSearchesAdapter = new RecentSearchesAdapter(CommonUtils.getRecentSearches());
        recentSearchesAdapter.setListener(this);
        recentSearchesRecyclerView.setAdapter(recentSearchesAdapter);
        recentSearchesRecyclerView.setLayoutManager(new LinearLayoutManager(recentSearchesRecyclerView.getContext(),
                LinearLayoutManager.HORIZONTAL, false));
    }

    /**
     * findCuisines must run first; if it finds nothing, both the cuisine list and its title are
     * hidden rather than shown empty.
     */
    private void setupCuisines() {
        findCuisines();
        if (cuisineCollection == null) {
            cuisinesRecyclerView.setVisibility(View.GONE);
            cuisinesAdapterTitle.setVisibility(View.GONE);
        } else {
            // The image loader is only created when there are cuisines to display.
            imageLoader = GlideHelper.getRequestManager(this);
            CuisinesAdapterInSearch cuisinesAdapterInSearch = new CuisinesAdapterInSearch(imageLoader);
            cuisinesAdapterInSearch.updateData(FoodpandaApplication.exploreListing, cuisineCollection, 0);
            cuisinesAdapterInSearch.setListener(this);
            cuisinesRecyclerView.setAdapter(cuisinesAdapterInSearch);
            cuisinesRecyclerView.setLayoutManager(new LinearLayoutManager(cuisinesRecyclerView.getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
        }
    }

    /**
     * Routes the toolbar back button to the overridden onBackPressed, so it gets the same logging
     * and request cancelling as the system back key.
     */
    @OnClick(R.id.backButton)
    public void onBackPressed(View v)
    {
        onBackPressed();
    }

    @OnClick(R.id.clearButton)
    public void onClearClicked(View v)
    {
        // Clearing the text also schedules SearchRunnable through the watcher, which later filters
        // with an empty query; the lines below reset the screen immediately instead of waiting.
        searchEditText.setText("");
        queryProgress.setVisibility(View.GONE);
        FoodpandaApplication.cancelRequests(DishSearchRequestV2.class.getSimpleName());//clear pending requests
        // Empties the results; if no adapter exists yet, this creates one with a null vendor list
        // that is not attached to resultView.
        updateResults((ArrayList<VendorDetails2>) null, "");
        recentSearchesAndCuisinesLayout.setVisibility(View.VISIBLE);
        noResultsLayout.setVisibility(View.GONE);
        /**
         * Report clear button clicks to fabric
         */
        FabricLogger.logEvent("search_cross_clicked");
    }

    /**
     * Scans the recommended explore items without stopping early, so the last item with non-null
     * cuisines wins: for items A (no cuisines), B and C (both with cuisines), C is chosen.
     */
    private void findCuisines() {
        try {
            ArrayList<ExploreCollection> exploreCollection = FoodpandaApplication.exploreListing.recommended.items;
            for (int i = 0; i < exploreCollection.size(); i++) {
                if(exploreCollection.get(i).cuisines!= null){
                    cuisineCollection = exploreCollection.get(i);
                }
            }
        } catch (Exception e) {
            Log.e("SearchVendorActivity2Logs", "findCuisines: Exception while finding cuisines");
        }
    }

    /**
     * Returns cuisine titles in list order, or null when there is no collection or no cuisine
     * list; a new list is built on each call.
     */
    private ArrayList<String> getCuisineNames() {
        ArrayList<String> cuisineNames = null;
        if (cuisineCollection != null && cuisineCollection.cuisines != null) {
            cuisineNames = new ArrayList<>();
            ArrayList<ExploreCuisine> cuisines = cuisineCollection.cuisines;
            for (int i = 0; i < cuisines.size(); i++) {
                cuisineNames.add(cuisines.get(i).title);
            }
        }
        return cuisineNames;
    }

    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Any text change counts, including text set by suggestion taps or the clear button.
            if (!queryEntered) {
                queryEntered = true;
                FabricLogger.logEvent("search_query_entered");
            }
        }


        @Override
        public void afterTextChanged(Editable s) {
            // Trimming matters for the length threshold: "  ab  " becomes "ab" and only filters,
            // while " pizza " becomes "pizza" and searches.
            String query = s.toString().trim();
            SearchVendorActivity2.this.query = query;

            // Debounce: typing "p", "pi" and "piz" less than 500 ms apart cancels the first two
            // posts, so only one run happens, with "piz".
            handler.removeCallbacks(searchRunnable);    //Cancel Pending Runnables
            handler.postDelayed(searchRunnable, 500);
        }
    }

    @Override
    public void onBackPressed() {
        // Logging and cancelling run after the framework handles back, so any in-flight dish
        // search is dropped when leaving the screen.
        super.onBackPressed();
        /**
         * Report back button clicks to fabric
         */
        FabricLogger.logEvent("search_back_clicked");
        FoodpandaApplication.cancelRequests(DishSearchRequestV2.class.getSimpleName());
    }

    @Override
    public void onRecentSearchSelected(String recentSearch) {
        // Setting the text triggers the watcher and thus a debounced search; moving the selection
        // puts the cursor after the inserted text.
        UiHelper.hideKeyboard(this);
        searchEditText.setText(recentSearch);
        searchEditText.setSelection(recentSearch.length());
    }

    @Override
    public void onCuisineSelected(String cuisineTitle) {
        UiHelper.hideKeyboard(this);
        searchEditText.setText(cuisineTitle);
        searchEditText.setSelection(cuisineTitle.length());
    }

    public void hideKeyboard() {
        UiHelper.hideKeyboard(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ChainVendorPositionHolder holder) {
        vendorDialog = ChainVendorInfoDialogFragment.newInstance(holder.vendor);
        vendorDialog.show(getSupportFragmentManager(), ChainVendorInfoDialogFragment.class.getSimpleName());
        CommonUtils.trackPromotionClick(holder.vendor, holder.position);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VendorPositionHolder holder) {
        if (vendorDialog != null) {
            vendorDialog.dismiss();
        }
        FoodpandaApplication.sharedValues.put("SOURCE", 71);

        AnalyticsTracker2.params.put("shopListName", "Search Result");
        AnalyticsTracker.trackShopCardEvent("restaurant_click", "Search Screen",
                CommonUtils.getVendorName(holder.vendor), CommonUtils.getVendorCuisines(holder.vendor),
                String.valueOf(holder.vendor.rating), "Search Result", CommonUtils.getCurrentCityName(),
                CommonUtils.getCurrentAreaCode()
        );
        if (holder.vendor.isIntegrationEnabled()) {
            // The integration path needs a network connection; offline it only shows the
            // no-connection error and does not navigate.
            if (CommonUtils.isNetworkAvailable(this)) {
                EventBus.getDefault().post(new LabeledFlagHolder(holder.vendor.id, holder.vendor.isIntegrationOnly(), "Recommended Screen"));
                showView(R.id.updating_pickup);
            } else {
                showError((VolleyError) null, R.string.internet_connection_not_available, SearchVendorActivity.CLASS_NAME);
            }
        } else {
            FabricLogger.logVendorClick(holder.position, holder.vendor, "Search Screen");
            Intent vendorProductActivity = new Intent(this, VendorProductsActivity.class);
            // The vendor object is handed over through the LargeDataExchanger singleton rather
            // than the Intent, so it must be set before startActivity.
            LargeDataExchanger.getInstance().setFirstVendor(holder.vendor);
            vendorProductActivity.putExtra("screen", "Search Screen");
            vendorProductActivity.putExtra("restaurant_rank", holder.position);
            vendorProductActivity.putExtra("is_from_search", true);
            vendorProductActivity.putExtra("enterAnimation", R.anim.slide_right_enter);
            vendorProductActivity.putExtra("exitAnimation", R.anim.slide_right_exit);
            // If VendorProductsActivity is already in the task, the activities above it are
            // finished and the existing instance receives this Intent instead of a new one being
            // created.
            vendorProductActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(vendorProductActivity);
            overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        }
    }

    private void searchVendors(String query) {
        // Every call adds another observer tied to this activity's lifecycle.
        queryProgress.setVisibility(View.VISIBLE);
        viewModel.search(query).observe(SearchVendorActivity2.this, resource -> {
            // Clearing the pending flag makes a resource act only once; a value delivered again to
            // this or another observer, for example when LiveData redelivers on becoming active,
            // is ignored.
            if(resource.isPending()){
                //set query is not dispatched again
                resource.setPending(false);
                /**
                 * Hide query progress view
                 */
                queryProgress.setVisibility(View.GONE);

                VolleyError error = resource.getError();
                if (error != null) {
                    // On error, results are replaced with an empty list, but the no-results layout
                    // keeps its previous visibility.
                    updateResults(new ArrayList<>(), "");
                    showError(error);
                } else {
                    /**
                     * If no vendors found according to query then show noResultsLayout
                     */
                    if(resource.getVendors().size() == 0)
                        noResultsLayout.setVisibility(View.VISIBLE);
                    else
                        noResultsLayout.setVisibility(View.GONE);

                    updateResults(resource.getVendors(), resource.getRestaurants());
                }

                /**
                 * Show results to user
                 */
                resultView.setVisibility(View.VISIBLE);
                /**
                 * Hide recent searches and cuisines layout
                 */
                recentSearchesAndCuisinesLayout.setVisibility(View.GONE);
                // The adapter exists at this point because updateResults ran in both branches
                // above; it is reattached on every result.
                resultView.setAdapter(resultAdapter);
                // The listener is replaced each time, but scrollReported is held by the activity,
                // so the keyboard is hidden and the event logged only on the first downward scroll
                // (dy > 0) of the screen's life.
                resultView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        if (!scrollReported && dy > 0) {
                            scrollReported = true;
                            hideKeyboard();
                            /**
                             * Report when the user scrolls on Search screen to fabric
                             */
                            FabricLogger.logEvent("search_screen_scrolled");
                        }
                    }
                });
                // Filters again with the newest query, which may have changed while the request
                // was in flight.
                if (resultAdapter != null)
                    resultAdapter.getFilter().filter(SearchVendorActivity2.this.query, new FilterCompleteListener());
            }
        });
    }

    /**
     * Completion callback that does nothing; it only satisfies the filter overload used above.
     */
    private class FilterCompleteListener implements Filter.FilterListener {

        @Override
        public void onFilterComplete(int count) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ResultPositionHolder holder) {
        resultView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (resultView.findViewHolderForAdapterPosition(holder.value) != null)
                    resultView.findViewHolderForAdapterPosition(holder.value).itemView.performClick();
            }
        }, 50);

    }

    /**
     * Chooses the message by connectivity: a generic search error when the network is available,
     * otherwise the no-connection text.
     */
    public void showError(final VolleyError volleyError) {
        if (CommonUtils.isNetworkAvailable(getApplicationContext())) {
            showError(volleyError, getString(R.string.error_searching), SearchVendorActivity.CLASS_NAME);
        } else
            showError(volleyError, getString(R.string.internet_connection_not_available), SearchVendorActivity.CLASS_NAME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending search so it cannot run after destruction; both fields are then
        // dropped.
        handler.removeCallbacks(searchRunnable);
        searchRunnable = null;
        handler = null;
    }

    /**
     * The adapter is created on the first call and updated on later ones, but it is only attached
     * to resultView in searchVendors.
     */
    private void updateResults(ArrayList<VendorDetails2> vendors, String restaurants) {
        if (resultAdapter == null)
            resultAdapter = new SearchResultAdapterV2(this, vendors,
                    GlideHelper.getRequestManager(this), restaurants);
        else
            resultAdapter.updateData(vendors, restaurants);
    }
}
