/*
 * Drives a search screen that starts with ranked cuisine suggestions and switches to dish search
 * results as the user types. Each text change goes through SearchTextWatcher, which cancels
 * pending work and, for queries of two or more characters, posts SearchRunnable after a 500 ms
 * delay. The runnable calls performSearch, which merges extra vendors into the vendor list and
 * enqueues a DishSearchRequest answered by DishSearchCallback. That callback hands results to
 * SearchResultAdapter, runs its filter and slides the result list in once filtering completes,
 * while an empty query slides back to the suggestions. The searchQuery and fromSuggestion fields
 * are shared by these steps and by the analytics calls, and EventBus subscriptions react to posted
 * vendor and chain vendor events.
 */
package com.bravalia.foodpanda.android.vendorList.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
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
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.data.models.vendors.VendorDishes;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.navigation.activities.HomeActivity;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.DishSearchRequest;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.uiUtils.views.DottedProgressView;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.CuisineRanker;
import com.bravalia.foodpanda.android.util.LargeDataExchanger;
import com.bravalia.foodpanda.android.util.events.ChainVendorPositionHolder;
import com.bravalia.foodpanda.android.holders.LabeledFlagHolder;
import com.bravalia.foodpanda.android.util.holders.PickupUpdatedHolder;
import com.bravalia.foodpanda.android.holders.VendorPositionHolder;
import com.bravalia.foodpanda.android.vendorList.adapters.CuisineSuggestionAdapter;
import com.bravalia.foodpanda.android.vendorList.adapters.SearchResultAdapter;
import com.bravalia.foodpanda.android.vendorList.callbacks.ScrollIdleCallback;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;
import com.bravalia.foodpanda.android.vendorProducts.fragments.ChainVendorInfoDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 *
 * Search Activity to search for a vendor or a dish.
 *
 */
public class SearchVendorActivity extends FoodpandaActivity implements ScrollIdleCallback {
	/**
	 * Passed to showError as the source tag for error dialogs raised from this screen.
	 */
	public static final String CLASS_NAME = SearchVendorActivity.class.getName();
	private static final String TAG = SearchVendorActivity.class.getSimpleName();
	/*
	 * Suggestion RecyclerView to show the list of cuisine suggestions.
	 * Shown while the search query is empty.
	 */
	@BindView(R.id.suggested_cuisine_list)
	RecyclerView mSuggestionView;

	/*
	 * RecyclerView to display the search results from the dish search API.
	 */
	@BindView(R.id.search_result_list)
	RecyclerView mResultView;

	/*
	 * Edit text, user types in the search query in this field.
	 */
	@BindView(R.id.search_edit_text)
	EditText mSearch;
	/*
	 * Progress indicator shown while a dish search is running.
	 */
	@BindView(R.id.dotted_progress_view)
	DottedProgressView mDottedProgressView;
	/*
	 * Result adapter to bind the vendors' list to the RecyclerView
	 */
	private SearchResultAdapter resultAdapter;
	/*
	 * Suggestion adapter to bind the list of cuisine suggestions to a RecyclerView.
	 */
	private CuisineSuggestionAdapter cuisineAdapter;
	/*
	 * DishSearchCallback instance for the search dish response.
	 */
	private DishSearchCallback dishSearchCallback = new DishSearchCallback();
	/*
	 * Handler to handle the callback messages when executing code over a delay.
	 */
	private Handler handler = new Handler();
	/*
	 * SearchRunnable instance to be run on a delay to call the dish search API.
	 */
	private SearchRunnable searchRunnable = new SearchRunnable();
	/*
	 * Flag to know if the query came from a suggested item.
	 */
	private boolean fromSuggestion;
	/*
	 * Map to keep a track of the vendor ids which are visible through the scroll.
	 */
	private HashMap<Integer, Boolean> visibleVendorIds = new HashMap<>(6);

	/**
	 * Clearing the field goes through SearchTextWatcher, so it also cancels any pending search and
	 * slides back to the suggestions.
	 */
	@OnClick(R.id.clear_text_image)
	public void onClearButtonClicked(View view) {
		// An empty string makes afterTextChanged hide the clear button, run the vendor filter with
		// an empty query and hide the progress view.
		mSearch.setText("");
	}

	/*
	 * Search query to be searched.
	 */
	private String searchQuery;

	/*
	 * Dialog instance for the 'chain vendors' preview.
	 */
	private ChainVendorInfoDialogFragment vendorProductsDialog;
	/*
	* Clear button shown inside the search field.
	*/
	@BindView(R.id.clear_text_image)
	ImageView mClearTextMenuItem;
	/**
	 * Vendor list from the volley manager, given to the result adapter and to every
	 * DishSearchRequest; performSearch appends explore vendors to this same list in place.
	 */
	private ArrayList<Vendor> vendors;

	/**
	 * Order matters here: the layout must be set before ButterKnife binds the views, and the views
	 * must be bound before adapters and listeners are attached to them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Records a start time in a static application field, so the value is shared with other
		// code that reads it.
		FoodpandaApplication.startTime = System.currentTimeMillis();
		setContentView(R.layout.activity_search_vendor);
		ButterKnife.bind(this);
		setupToolbar(true, true);
		cuisineAdapter = new CuisineSuggestionAdapter();
		mSuggestionView.setAdapter(cuisineAdapter);
		vendors = FoodpandaApplication.getVolleyManager(false).getVendors();
		mSearch.addTextChangedListener(new SearchTextWatcher());
		mSearch.setOnEditorActionListener(new EditorActionHandler());
		// fromSuggestion is always false at this point, because only selectSuggestion sets it to
		// true and that cannot run before the adapters exist.
		resultAdapter = new SearchResultAdapter(this,
				GlideHelper.getRequestManager(this), vendors, fromSuggestion);
		mResultView.setAdapter(resultAdapter);
		updateCuisineSuggestions(vendors);
		AnalyticsTracker2.trackScreen("Search Screen", "shop_list");
		// The listener reports only the idle state, so visibility tracking runs once per finished
		// scroll rather than on every scrolled pixel.
		mResultView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				// 0 is RecyclerView.SCROLL_STATE_IDLE.
				if (newState == 0)
					SearchVendorActivity.this.onScrollIdle();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null drops every pending post on this handler, including a queued SearchRunnable
		// and a delayed chain vendor dialog, so neither runs after the activity is gone.
		// onScrollIdle posts on its own local Handler, which this call does not reach.
		handler.removeCallbacksAndMessages(null);
		searchRunnable = null;
		handler = null;
		dishSearchCallback = null;
	}

	/*
	 * Method to get the suggested cuisine list and update the suggestion adapter.
	 */
	private void updateCuisineSuggestions(List<Vendor> vendors) {
		// At most eight cuisines are shown, ranked by CuisineRanker from the current vendor list.
		CuisineRanker ranker = new CuisineRanker(vendors);
		cuisineAdapter.setCuisines(ranker.getTopCuisines(8));
	}

	/*
	 * Method to animate & slide to show the search result recycler view from the right.
	 */
	private void slideToResults() {
		// Both lists animate at the same time. The visibility changes are tied to the fly-out
		// animation: the result list becomes visible when it starts and the suggestion list is
		// removed from layout when it ends.
		Animation flyOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_exit);
		final Animation flyInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_left_enter);

		mSuggestionView.startAnimation(flyOutAnimation);
		mResultView.startAnimation(flyInAnimation);
		flyOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				mResultView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mSuggestionView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/*
	 * Method to animate & slide to show the suggestions recycler view from left if result view is visible.
	 */
	private void slideToSuggestions() {
		// Mirror of slideToResults: the suggestion list is made visible when the result list
		// starts leaving and the result list is removed from layout when it finishes.
		Animation flyOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_exit);
		final Animation inAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_right_enter);

		mSuggestionView.startAnimation(inAnimation);
		mResultView.startAnimation(flyOutAnimation);
		flyOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				mSuggestionView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				mResultView.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/*
	 * Fills the search field with a picked suggestion and hides the keyboard.
	 */
	public void selectSuggestion(String query) {
		// Set before setText, so the search that the text change schedules is reported to
		// analytics as suggested rather than manual.
		fromSuggestion = true;
		if (resultAdapter != null)
			resultAdapter.setSuggestionQuery(true, query);
		mSearch.setText(query);
		// Places the cursor after the inserted text, so further typing appends to the suggestion.
		mSearch.setSelection(query.length());
		UiHelper.hideKeyboard(this);
	}

	/*
	 * Event handler for the back key press.
	 */
	@Override
	public void onBackPressed() {
		// Reads the raw, untrimmed text, so a field holding only spaces counts as non-empty: back
		// then clears the field instead of closing the screen.
		String query = mSearch.getText().toString();
		if (TextUtils.isEmpty(query)) {
			finish();
			applyExitTransition();
			AnalyticsTracker.trackSearchAction(
					"na",
					"na",
					"na",
					"na",
					"back clicked",
					"Search Screen",
					"shop_list");
		} else {
			AnalyticsTracker.trackSearchAction(
					fromSuggestion ? "suggested" : "manual",
					searchQuery,
					"na",
					"na",
					"back clicked",
					"Search Screen",
					"shop_list");
			// A non-empty query is cleared rather than closing the screen, so the first back press
			// returns to the suggestions and a second one exits.
			mSearch.setText("");
		}
	}

	/*
	 * Event handler for the action bar back and clear buttons.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Both branches label the query origin with the adapter's isFromSuggestion, not the
		// fromSuggestion field, because the callbacks reset that field after each result.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				applyExitTransition();
				AnalyticsTracker.trackSearchAction(
						TextUtils.isEmpty(searchQuery) ?
								"na"
								: (resultAdapter != null && resultAdapter.isFromSuggestion()) ? "suggested" : "manual",
						TextUtils.isEmpty(searchQuery) ? "na" : searchQuery,
						"na",
						"na",
						"back clicked",
						"Search Screen",
						"shop_list");
				return true;
			case R.id.clear:
				AnalyticsTracker.trackSearchAction(
						(resultAdapter != null && resultAdapter.isFromSuggestion()) ? "suggested" : "manual",
						TextUtils.isEmpty(searchQuery) ? "na" : searchQuery,
						"na",
						"na",
						"clear clicked",
						"Search Screen",
						"shop_list");
				mSearch.setText("");
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/*
	 * Method from the ScrollIdleCallback interface.
	 * Tracks a view event once for every vendor that becomes visible.
	 */
	@Override
	public void onScrollIdle() {

		if (resultAdapter != null) {
			List<Vendor> listVendor = resultAdapter.getVendors();


			if (listVendor != null && !listVendor.isEmpty()) {


				Handler handler = new Handler();
				// The vendor list is captured before this delay, so the adapter may have changed
				// by the time the range is read.
				handler.postDelayed(() -> {
					int first = CommonUtils.firstVisibleItem(mResultView);
					int last = CommonUtils.lastVisibleItem(mResultView);
					if (first != RecyclerView.NO_POSITION
							&& last != RecyclerView.NO_POSITION
							&& first <= last) {
						// -1 marks an unknown item count, and in that case tracking is skipped.
						int totalItems = -1;
						if (mResultView != null) {
							RecyclerView.Adapter adapter = mResultView.getAdapter();
							totalItems = adapter.getItemCount();
						}
						if (totalItems != -1 && last < totalItems) {
							try {
								// subList has an exclusive end, hence last + 1: with first 2 and
								// last 5 it yields the four vendors at positions 2 to 5. If the
								// captured list is shorter than the range, the
								// IndexOutOfBoundsException is caught and nothing further is
								// tracked for this pass.
								for (Vendor vendor : listVendor.subList(first, last + 1)) {
									if (!visibleVendorIds.containsKey(vendor.id)) {
										visibleVendorIds.put(vendor.id, true);
										AnalyticsTracker.trackShopCardEvent(
												"restaurant_view",
												"Search Screen",
												CommonUtils.getVendorCode(vendor),
												CommonUtils.getVendorName(vendor),
												String.valueOf(listVendor.indexOf(vendor)),
												"Search Result",
												CommonUtils.getCurrentCityName(),
												CommonUtils.getCurrentAreaCode());
										AnalyticsTracker2.params.put("shopListName", "Search Result");
										Log.d("visibleVendors", vendor.name);
									}
								}
							} catch (IndexOutOfBoundsException ignored) {

							}
						}
					}
				}, 100);

			}
		}
	}

	/*
	 * Method to calls the dish search API and show the result from it.
	 */
	private void performSearch() {

		// The size check guarantees that index 2 exists before it is read. The vendors of that
		// third group, which are not already present, are appended to the search vendor list.
		if (FoodpandaApplication.exploreListing != null && FoodpandaApplication.exploreListing.allVendorIds.size() > 2) {
			int[] vendorIds = FoodpandaApplication.exploreListing.allVendorIds.get(2).getVendorIds();
			ArrayList<Vendor> availableVendors = new ArrayList<>(1);
			for (int i = 0; i < vendorIds.length; i++) {
				Vendor exploreVendor = FoodpandaApplication.exploreListing.vendors.get(vendorIds[i]);
				// contains uses Vendor equality, so explore vendors that are already in the list
				// are not added a second time.
				if (vendors == null || !vendors.contains(exploreVendor)) {
					availableVendors.add(exploreVendor);
				}
			}
			if (vendors != null && !availableVendors.isEmpty()) {
				vendors.addAll(availableVendors);
			}
		}

		// Queries shorter than two characters never reach the API, matching the threshold in
		// SearchTextWatcher.
		if (!TextUtils.isEmpty(searchQuery) && searchQuery.length() >= 2) {
			DishSearchRequest request = new DishSearchRequest(vendors,
					searchQuery,
					dishSearchCallback);
			request.enqueue();
			mDottedProgressView.show();
			// While a request is in flight the clear button is hidden and the progress view takes
			// its place. Both callbacks restore the clear button.
			mClearTextMenuItem.setVisibility(View.INVISIBLE);
		} else {
			mDottedProgressView.hide();
			mClearTextMenuItem.setVisibility(View.VISIBLE);
		}
	}

	/*
	 * Shows the chain vendor info dialog for the clicked vendor.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ChainVendorPositionHolder chainVendorWrapper) {
		UiHelper.hideKeyboard(this);
		// The dialog is shown 250 ms after the keyboard is hidden. The promotion click is tracked
		// right away, before the dialog appears.
		handler.postDelayed(() -> {
					// Kept in a field so that the next VendorPositionHolder event can dismiss it.
					vendorProductsDialog = ChainVendorInfoDialogFragment.newInstance(chainVendorWrapper.vendor);
					vendorProductsDialog.show(getSupportFragmentManager(), ChainVendorInfoDialogFragment.class.getSimpleName());
				},
				250);
		CommonUtils.trackPromotionClick(chainVendorWrapper.vendor, chainVendorWrapper.position);
	}

	/*
	 * Opens the vendor picked in the chain vendor dialog.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(VendorPositionHolder vendorWrapper) {
		// A vendor picked inside the chain dialog arrives here, so the dialog is closed before
		// navigating.
		if (vendorProductsDialog != null) {
			vendorProductsDialog.dismiss();
		}
		Vendor vendor = vendorWrapper.vendor;
		FoodpandaApplication.sharedValues.put("SOURCE", 71);
		AnalyticsTracker2.params.put("shopListName", "Search Result");
		AnalyticsTracker.trackShopCardEvent(
				"restaurant_click",
				"Search Screen",
				CommonUtils.getVendorCode(vendor),
				CommonUtils.getVendorName(vendor),
				String.valueOf(vendorWrapper.position),
				"Search Result",
				CommonUtils.getCurrentCityName(),
				CommonUtils.getCurrentAreaCode());
		// Vendors without integration open VendorProductsActivity directly. Integration-enabled
		// vendors need the network and instead post a LabeledFlagHolder event and show the
		// updating_pickup view.
		if (!vendor.isIntegrationEnabled()) {
			FabricLogger.logVendorClick(vendorWrapper.position, vendor, "Search Screen");
			Intent intent = new Intent(this, VendorProductsActivity.class);
			// The vendor goes through the LargeDataExchanger singleton rather than through the
			// intent extras.
			LargeDataExchanger.getInstance().setFirstVendor(vendor);
			intent.putExtra("screen", "Search Screen");
			intent.putExtra("restaurant_rank", vendorWrapper.position);
			intent.putExtra("enterAnimation", R.anim.slide_right_enter);
			intent.putExtra("exitAnimation", R.anim.slide_right_exit);
			// With CLEAR_TOP and SINGLE_TOP, an instance of VendorProductsActivity already on the
			// back stack is reused, and the activities above it are closed.
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
		} else if (!CommonUtils.isNetworkAvailable(this)) {
			showError(null, R.string.internet_connection_not_available, CLASS_NAME);
		} else {
			org.greenrobot.eventbus.EventBus.getDefault().post(new LabeledFlagHolder(
					vendor.id,
					vendor.isIntegrationOnly(),
					"Recommended Screen"));
			// This view stays up until a PickupUpdatedHolder event arrives or the activity stops.
			showView(R.id.updating_pickup);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!visibleVendorIds.isEmpty()) {
			// Resetting the set lets each vendor visible after returning to this screen be
			// reported as viewed again.
			visibleVendorIds.clear();
		}
		// When HomeActivity's pendingEventState equals 2, this screen closes itself on return,
		// unless it is already finishing.
		if (HomeActivity.pendingEventState == 2 && !isFinishing()) {
			finish();
			applyExitTransition();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Keeps the updating_pickup view from still showing when the screen comes back.
		hideView(R.id.updating_pickup);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(PickupUpdatedHolder pickupUpdated) {
		hideView(R.id.updating_pickup);
	}

	/*
	 * Runnable to run a delay before calling the performSearch method.
	 */
	private class SearchRunnable implements Runnable {

		@Override
		public void run() {
			// Checks again because the runnable runs 500 ms after it was posted, and by then the
			// activity may be finishing or the query may have been cleared.
			if (!isFinishing() && !TextUtils.isEmpty(searchQuery)) {
				performSearch();
			}
		}
	}

	/*
	 * ResponseCallback implementation for the search dish response.
	 */
	private class DishSearchCallback implements ResponseCallback<ArrayList<VendorDishes>> {

		@Override
		public void onError(VolleyError error) {
			AnalyticsTracker.trackExceptionOccurred(
					error.getMessage(),
					false,
					"Search Screen",
					"shop_list");
			// Once the activity is finishing, only the exception is tracked and the UI is left
			// untouched.
			if (!isFinishing()) {
				FabricLogger.logSearchResult(searchQuery, 0, false, fromSuggestion);
				mClearTextMenuItem.setVisibility(View.VISIBLE);
				mDottedProgressView.hide();
				if (!CommonUtils.isNetworkAvailable(SearchVendorActivity.this)) {
					showError(
							error,
							getString(R.string.internet_connection_not_available),
							CLASS_NAME);
				} else {
					showError(
							error,
							getString(R.string.error_searching_for_dish),
							CLASS_NAME);
					AnalyticsTracker.trackSearchOccurred(
							fromSuggestion ? "suggested" : "manual",
							searchQuery,
							"Search Screen",
							"shop_list",
							"result fail");
					// Resets the flag so the next typed query is reported as manual. In the
					// no-network branch above, the flag is left unchanged.
					fromSuggestion = false;
				}
			}
		}

		@Override
		public void onSuccess(ArrayList<VendorDishes> vendors) {
			if (!isFinishing()) {
				// Dish results reach the adapter only when the list is non-empty. In both cases
				// the adapter's vendor filter still runs with the query below.
				if (vendors != null && vendors.size() > 0) {
					if (resultAdapter != null) {
						resultAdapter.setDishResults(vendors);
						AnalyticsTracker.trackSearchOccurred(
								fromSuggestion ? "suggested" : "manual",
								searchQuery,
								"Search Screen",
								"shop_list",
								"result found");
						fromSuggestion = false;
					}
				} else {
					AnalyticsTracker.trackSearchOccurred(
							fromSuggestion ? "suggested" : "manual",
							searchQuery,
							"Search Screen",
							"shop_list",
							"no result found");
					fromSuggestion = false;
				}
				if (resultAdapter != null) {
					// Sliding to the results waits for this filter pass to finish, which is
					// handled in FilterCompleteListener.
					resultAdapter.getVendorFilter()
							.filter(searchQuery,
									new FilterCompleteListener());
				}
				mDottedProgressView.hide();
				mClearTextMenuItem.setVisibility(View.VISIBLE);
			}
		}
	}

	/*
	 * A FilterListener implementation called when adapter's filter is executed.
	 */
	private class FilterCompleteListener implements Filter.FilterListener {
		@Override
		public void onFilterComplete(int count) {
			// The visibility check keeps the slide animation from replaying on each new search
			// while the results are already showing.
			if (mResultView.getVisibility() != View.VISIBLE) {
				slideToResults();
			}
		}
	}

	/*
	 * TextWatcher implementation called when text is changed inside the edit text.
	 */
	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s,
		                              int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
		                          int count) {

		}

		@Override
		public void afterTextChanged(Editable searchTextEdit) {
			// Each edit cancels any in-flight DishSearchRequest and any queued SearchRunnable, so
			// only the last query typed within 500 ms is searched. For example, typing "pi" and
			// then "piz" 200 ms later sends a single request, for "piz".
			searchQuery = searchTextEdit.toString().trim();
			FoodpandaApplication.cancelRequests(DishSearchRequest.class.getSimpleName());
			handler.removeCallbacks(searchRunnable);
			if (TextUtils.isEmpty(searchQuery)) {
				mClearTextMenuItem.setVisibility(View.INVISIBLE);
				// Called without a listener, so clearing the query never triggers slideToResults.
				resultAdapter.getVendorFilter().filter(searchQuery);
				if (mResultView.getVisibility() == View.VISIBLE) {
					slideToSuggestions();
				}
				mDottedProgressView.hide();
			} else {
				mClearTextMenuItem.setVisibility(View.VISIBLE);
				searchQuery = searchQuery.trim();
				// A one-character query shows the clear button but schedules no search.
				if (searchQuery.length() >= 2) {
					handler.postDelayed(searchRunnable, 500);
				} else {
					mDottedProgressView.hide();
				}
			}
		}
	}

	/*
	 * OnEditorActionListener implementation for the keyboard search click.
	 */
	private class EditorActionHandler implements TextView.OnEditorActionListener {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Search and Done only hide the keyboard. The search itself still comes from the
			// delayed text watcher, and returning true marks the action as handled.
			if (actionId == EditorInfo.IME_ACTION_SEARCH
					|| actionId == EditorInfo.IME_ACTION_DONE) {
				UiHelper.hideKeyboard(SearchVendorActivity.this);
				return true;
			}
			return false;
		}
	}
}
