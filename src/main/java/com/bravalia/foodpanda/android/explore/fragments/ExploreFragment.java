/*
 * Shows the explore listing already cached in FoodpandaApplication as a vertical list of
 * collections, turns banner taps into filter changes, vendor opens or deep links, and reports
 * which vendors the user has seen. Rendering starts in onViewCreated, which hands the cached
 * listing to ExploreMainAdapter. From attach to detach the fragment is registered on the EventBus,
 * and posted events drive its swipe-refresh spinner, adapter pause and resume, and banner
 * readiness. Vendor view tracking runs after scroll idle, on becoming visible or when onScrolled
 * is called. It reports each vendor and collection pair once until the fragment stops or is
 * hidden.
 */
package com.bravalia.foodpanda.android.explore.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.base.GlideRequestManager;
import com.bravalia.foodpanda.android.cravepass.CravePassHelper;
import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.vendors.Banner;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.data.models.vendors.FoodCharacteristic;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.explore.adapters.ExploreMainAdapter;
import com.bravalia.foodpanda.android.explore.listeners.BannerClickListener;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.util.events.BannersReadyEvent;
import com.bravalia.foodpanda.android.holders.CharacteristicsHolder;
import com.bravalia.foodpanda.android.util.events.CollectionsChangedEvent;
import com.bravalia.foodpanda.android.util.events.ExplorePausedEvent;
import com.bravalia.foodpanda.android.util.events.ExploreResumedEvent;
import com.bravalia.foodpanda.android.util.events.ExploreVisibilityEvent;
import com.bravalia.foodpanda.android.util.events.FiltersChangedEvent;
import com.bravalia.foodpanda.android.util.events.LoadingFailedEvent;
import com.bravalia.foodpanda.android.util.events.LoadingFinishedEvent;
import com.bravalia.foodpanda.android.util.events.LoadingStartedEvent;
import com.bravalia.foodpanda.android.util.events.LoginResultEvent;
import com.bravalia.foodpanda.android.util.events.LogoutEvent;
import com.bravalia.foodpanda.android.util.events.OpenVendorEvent;
import com.bravalia.foodpanda.android.util.events.ReloadStartedEvent;
import com.bravalia.foodpanda.android.util.events.VendorLoadFinishedEvent;
import com.bravalia.foodpanda.android.locator.activities.BaseLocatorActivity;
import com.bravalia.foodpanda.android.navigation.fragments.BaseNavigationFragment;
import com.bravalia.foodpanda.android.tracing.PerfTraceManager;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.VendorFilter;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.uiUtils.c.DrawableDividerDecoration;
import com.bravalia.foodpanda.android.uiUtils.layoutManagers.SpeedyLinearLayoutManager;
import com.bravalia.foodpanda.android.welcome.activities.DeepLinkActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as its own swipe-refresh listener and as the BannerClickListener handed to
 * ExploreMainAdapter.
 */
public class ExploreFragment extends BaseNavigationFragment implements SwipeRefreshLayout.OnRefreshListener
		, BannerClickListener
{
	private static final String TAG = ExploreFragment.class.getSimpleName();
	/**
	 * Assigned in onViewCreated; null before the view exists.
	 */
	public  RecyclerView          recyclerView;
	private ExploreMainAdapter    adapter;
	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Stays true until a BannersReadyEvent arrives; until then a banner tap only shows a wait
	 * message.
	 */
	private boolean waitingForBanner = true;
	/**
	 * Keys from buildSourceKey(vendor id, collection tracking id) that have already been reported
	 * as viewed. Only containsKey is read, and the value stored is always true. Cleared in onStop
	 * and when the fragment is hidden, so a pair is reported again in the next visible period.
	 */
	private HashMap<String, Boolean> trackedVendorKeys = new HashMap<>(6);
	/**
	 * Mirrors the last visibility hint and is cleared in onStop; trackVisibleVendors does nothing
	 * while it is false.
	 */
	private boolean isVisibleToUser;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View rootView = inflater.inflate(R.layout.fragment_explore, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		GlideRequestManager glide = GlideHelper.getRequestManager(this);
		// mSwipeRefreshLayout is filled by ExploreFragment_ViewBinding and is used here without a
		// null check, so binding must already have run.
		mSwipeRefreshLayout.setRefreshing(false);

		recyclerView = view.findViewById(R.id.exploreRecyclerView);
		// Vertical and not reversed, so adapter position 0 is at the top.
		recyclerView.setLayoutManager(new SpeedyLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
		adapter = new ExploreMainAdapter(glide, this);
		recyclerView.setAdapter(adapter);

		if (getContext() != null && getContext().getResources() != null)
		{
			final Bitmap myBitmap = UiHelper.drawableToBitmap(getContext(), R.drawable.ic_cparty_bg);
			BitmapDrawable bitmapDrawable = new BitmapDrawable(getContext().getResources(), myBitmap);
			// Repeating on both axes tiles the bitmap across the whole list instead of stretching
			// it.
			bitmapDrawable.setTileModeX(Shader.TileMode.REPEAT);
			bitmapDrawable.setTileModeY(Shader.TileMode.REPEAT);
			recyclerView.setBackground(bitmapDrawable);
		}

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState)
			{

				// When a scroll settles, the flag is reset and the now-visible vendors are
				// tracked. The flag is a static shared by every ExploreMainAdapter instance.
				if (newState == RecyclerView.SCROLL_STATE_IDLE)
				{
					FabricLogger.logEvent("explore_scrolled");
					ExploreMainAdapter.userScrolled = false;
					trackVisibleVendors();
				}
				if (newState == RecyclerView.SCROLL_STATE_DRAGGING)
				{
					// Dragging sets the adapter's static skipScrollDelay; nothing in this fragment
					// resets it.
					ExploreMainAdapter.skipScrollDelay = true;
				}
			}
		});
		if (getActivity() != null) {
			recyclerView.addItemDecoration(new DrawableDividerDecoration(getActivity(), R.drawable.shape_explore_divider));
		}
		// Setup refresh listener which triggers new data loading
		mSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.accent),
												 ContextCompat.getColor(getContext(),R.color.blue_express_delivery),
												 ContextCompat.getColor(getContext(),R.color.yellow_tracker),
												 ContextCompat.getColor(getContext(),R.color.green_teal));
		// A pull gesture now calls onRefresh below.
		mSwipeRefreshLayout.setOnRefreshListener(this);

		// The listing is handed to the adapter before the app launch trace is stopped.
		loadExploreListing();
		PerfTraceManager.getInstance().stopAppLaunchTrace();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// cp_state is read from cart storage and defaults to 0 when it was never stored.
		int cpState = FoodpandaApplication.getCartStorage().getInt("cp_state", 0);
		if (FoodpandaApplication.exploreListing == null || cpState == 2)
		{
			setLoading(false);
		}
	}

	@Override
	public void onRefresh()
	{
		setLoading(true);
		EventBus.getDefault().post(new ExploreVisibilityEvent(false));
	}

	private void setLoading(boolean loading)
	{
		getActivity();
	}

	private void loadExploreListing()
	{
		// Only the listing already held by FoodpandaApplication is shown; when it is null the list
		// stays empty here.
		if (FoodpandaApplication.exploreListing != null)
		{
			// onResume reports the time elapsed since this stamp as content-load time.
			BaseLocatorActivity.lastLocationTime = System.currentTimeMillis();
			showListing(FoodpandaApplication.exploreListing);
		}
	}

	public void showListing(ExploreListingResponse exploreListingResponse)
	{
		if (exploreListingResponse != null)
		{
			// Only the recommended section's items are shown and tagged.
			ArrayList<ExploreCollection> collections = exploreListingResponse.recommended.items;
			adapter.updateCollections(collections);
			// The crave party collection check runs only for users who are not logged in.
			if (!FoodpandaApplication.getAnalyticsHelper().isLoggedIn())
			{
				adapter.checkCravePartyCollection();
			}
			CommonUtils.tagCollections(collections, "Recommended");
			CommonUtils.setShowcaseStatus(collections, getStatusLabel(collections));
		}
	}

	/**
	 * Finds the first collection whose id equals c11, ignoring case. It returns that collection's
	 * status label, or "Active" when the label is missing or empty. If no such collection exists
	 * it returns "na"; for example, a list without that id gives "na".
	 */
	private String getStatusLabel(ArrayList<ExploreCollection> collections)
	{
		boolean hasShowCase = false;
		String label = null;
		for (ExploreCollection c : collections)
		{
			if ("c11".equalsIgnoreCase(c.collectionId))
			{
				hasShowCase = true;
				if (c.properties != null && c.properties.status != null && !TextUtils.isEmpty(c.properties.status.label))
				{
					label = c.properties.status.label;
				}
				else
				{
					label = "Active";
				}
				break;
			}
		}
		return hasShowCase ? label : "na";
	}

	// ==================================================
	//// ==== = Start Listening to all things! ===
	// ==================================================

	@Override
	public void onAttach(Context context)
	{
		// Registering here means events can arrive before onViewCreated and after the view is
		// destroyed. This is why most handlers check mSwipeRefreshLayout or adapter for null.
		super.onAttach(context);
		registerEventBus();
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		unregisterEventBus();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(LogoutEvent logoutEvent)
	{
		// Logout analytics is sent only when a cached listing with a user status exists.
		setLoading(false);
		if (FoodpandaApplication.exploreListing != null && FoodpandaApplication.exploreListing.userStatus != null)
		{
			String activityLabel = CravePassHelper.getAnalyticsLabel(FoodpandaApplication.exploreListing.userStatus, 1);
			AnalyticsTracker.trackCpEvent("CP-login", "logout.submitted", CommonUtils.formatAnalyticsLabel(activityLabel), "Login Screen", "user_account");
		}
	}

	@Override
	public void onBannerClick(Banner banner, int position)
	{
		// Taps are refused until the banners are ready; a null banner is ignored.
		if (waitingForBanner)
		{
			showMessage(getView(), R.string.loading_please_wait);
		}
		else if (banner != null)
		{
			// A type 3 banner with qf in its deeplink becomes a filter; without qf it is treated
			// like a vendor banner.
			if (banner.getType() == 3)
			{
				String bannerUrl = banner.getDeeplink();
				if (bannerUrl.contains("qf"))
				{
					int index = bannerUrl.indexOf("qf");
					// The value starts three characters after the first qf, skipping the two
					// letters and one separator, and runs to the end. For example, "x&qf=pickup"
					// gives index 2, start 5 and value "pickup".
					int startIndex = index + 3;
					int endIndex = (bannerUrl.length());
					String bannerQueryValue = bannerUrl.substring(startIndex, endIndex);
					// Each of the eight known values is first checked against the characteristics
					// available here. Unavailable ones show a toast, and available ones are
					// selected with their string resource as id.
					switch (bannerQueryValue)
					{
						case "onlinepayment":
							if (!hasCharacteristic(bannerQueryValue, R.string.online_payment_available))
							{
								showUnavailableToast(R.string.online_payment_available);
							}
							else
							{
								addCharacteristic(R.string.online_payment_available, bannerQueryValue);
							}
							break;
						case "delivery":
							if (!hasCharacteristic(bannerQueryValue, R.string.delivery))
							{
								showUnavailableToast(R.string.delivery);
							}
							else
							{
								addCharacteristic(R.string.delivery, bannerQueryValue);
							}
							break;
						case "express_delivery":
							if (!hasCharacteristic(bannerQueryValue, R.string.express_delivery))
							{
								showUnavailableToast(R.string.express_delivery);
							}
							else
							{
								addCharacteristic(R.string.express_delivery, bannerQueryValue);
							}
							break;
						case "pickup":
							if (!hasCharacteristic(bannerQueryValue, R.string.pickup))
							{
								showUnavailableToast(R.string.pickup);
							}
							else
							{
								addCharacteristic(R.string.pickup, bannerQueryValue);
							}
							break;
						case "accept_voucher":
							if (!hasCharacteristic(bannerQueryValue, R.string.accept_vouchers))
							{
								showUnavailableToast(R.string.accept_vouchers);
							}
							else
							{
								addCharacteristic(R.string.accept_vouchers, bannerQueryValue);
							}
							break;
						case "has_discount":
							if (!hasCharacteristic(bannerQueryValue, R.string.has_discount))
							{
								showUnavailableToast(R.string.has_discount);
							}
							else
							{
								addCharacteristic(R.string.has_discount, bannerQueryValue);
							}
							break;
						case "free_delivery":
							if (!hasCharacteristic(bannerQueryValue, R.string.free_delivery))
							{
								showUnavailableToast(R.string.free_delivery);
							}
							else
							{
								addCharacteristic(R.string.free_delivery, bannerQueryValue);
							}
							break;
						case "is_open":
							if (!hasCharacteristic(bannerQueryValue, R.string.is_open))
							{
								showUnavailableToast(R.string.is_open);
							}
							else
							{
								addCharacteristic(R.string.is_open, bannerQueryValue);
							}
							break;
						// Any other value is matched by the banner's name instead; the parsed
						// value is passed in but not used for the match.
						default:
							addCharacteristicFromBanner(bannerQueryValue, banner);
							break;
					}
				}
				else
				{
					handleVendorBanner(banner);
				}
			}
			else if (banner.getType() == 2)
			{
				// Type 2 always takes the vendor path; banners of any type other than 2 or 3 do
				// nothing.
				handleVendorBanner(banner);
			}
		}
	}

	/**
	 * Looks up the available characteristic whose name equals the banner's name, ignoring case. It
	 * adds that characteristic to the selected list only when it is found and not yet selected,
	 * and only then posts the holder, flagged true, and FiltersChangedEvent. A banner with an
	 * empty name changes nothing.
	 */
	private void addCharacteristicFromBanner(String characteristic, Banner banner)
	{
		VendorFilter vendorFilter = FoodpandaApplication.getVolleyManager(false);
		ArrayList<FoodCharacteristic> availableCharacteristics = vendorFilter.getAvailableCharacteristics();
		int count = availableCharacteristics.size();
		String cName = banner.getName();
		// id stays -1 when no name matches, and findCharacteristicById is called with it anyway.
		int id = -1;
		if (!TextUtils.isEmpty(cName))
		{
			for (int i = 0; i < count; i++)
			{
				FoodCharacteristic foodCharacteristic = availableCharacteristics.get(i);

				if (cName.equalsIgnoreCase(foodCharacteristic.getName()))
				{
					id = foodCharacteristic.getId();
					break;
				}
			}

			FoodCharacteristic foodCharacteristic = vendorFilter.findCharacteristicById(id, availableCharacteristics);
			if (foodCharacteristic != null && !vendorFilter.getSelectedCharacteristics().contains(foodCharacteristic))
			{
				vendorFilter.getSelectedCharacteristics().add(foodCharacteristic);
				EventBus.getDefault().post(new CharacteristicsHolder(vendorFilter.getSelectedCharacteristics(), true));
				EventBus.getDefault().post(new FiltersChangedEvent());
			}
		}
	}

	/**
	 * Opens the vendor in the app when it is found locally and open; otherwise it falls back to
	 * the banner's deep link. A vendor id of 0 skips the lookup and goes straight to the deep
	 * link.
	 */
	private void handleVendorBanner(Banner banner)
	{
		int restId = banner.getVendorId();
		Vendor vendor = null;
		if (restId != 0)
		{
			vendor = CommonUtils.findVendorById(restId);
		}
		if (vendor != null && vendor.isOpen())
		{
			EventBus.getDefault().post(new OpenVendorEvent(vendor.id, vendor.code, "Deeplink"));
			if (mSwipeRefreshLayout != null)
			{
				// The spinner stays on until a VendorLoadFinishedEvent, onStop or a loading event
				// turns it off.
				mSwipeRefreshLayout.setRefreshing(true);
			}
		}
		else
		{
			openDeepLink(banner);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(VendorLoadFinishedEvent vendorLoadFinishedEvent)
	{
		if (mSwipeRefreshLayout != null)
		{
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	private void openDeepLink(Banner banner)
	{
		// The banner's deeplink becomes the query part of a fixed URI, which DeepLinkActivity
		// receives as its intent data.
		Uri url = Uri.parse("http://app.example/push?" + banner.getDeeplink());
		Intent appLinkIntent = new Intent(getActivity(), DeepLinkActivity.class);
		appLinkIntent.setData(url);
		// CLEAR_TOP with SINGLE_TOP reuses an existing DeepLinkActivity at the top of the stack
		// instead of stacking a new one.
		appLinkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(appLinkIntent);
	}

	/**
	 * The int parameter is a string resource id used as the characteristic's id, and fcx is its
	 * name. Membership uses FoodCharacteristic.equals.
	 */
	private void addCharacteristic(int FoodCharacteristic, String fcx)
	{
		FoodCharacteristic cTemp = new FoodCharacteristic(fcx);
		cTemp.setId(FoodCharacteristic);
		VendorFilter vendorFilter = FoodpandaApplication.getVolleyManager(false);
		if (!vendorFilter.getSelectedCharacteristics().contains(cTemp))
		{
			vendorFilter.getSelectedCharacteristics().add(cTemp);
		}
		// Unlike addCharacteristicFromBanner, both events are posted even when the characteristic
		// was already selected, and the holder is flagged false.
		EventBus.getDefault().post(new CharacteristicsHolder(vendorFilter.getSelectedCharacteristics(), false));
		EventBus.getDefault().post(new FiltersChangedEvent());
	}

	/**
	 * Builds a probe with the same name and id that addCharacteristic would create, and asks
	 * whether the available list contains an equal one.
	 */
	private boolean hasCharacteristic(String bannerQueryValue, int stringResId)
	{
		FoodCharacteristic foodCharacteristic = new FoodCharacteristic(bannerQueryValue);
		foodCharacteristic.setId(stringResId);
		return FoodpandaApplication.getVolleyManager(false).getAvailableCharacteristics().contains(foodCharacteristic);
	}

	private void showUnavailableToast(int fcRes)
	{
		// The characteristic's localized name is prefixed to a fixed English sentence; getActivity
		// must be non-null when this runs.
		Toast.makeText(getActivity(), getActivity().getString(fcRes) + " is not available for this location!", Toast.LENGTH_LONG).show();
	}

	/**
	 * Public entry for tracking after a scroll reported from outside this fragment; the
	 * recyclerView argument is not used.
	 */
	public void onScrolled(RecyclerView recyclerView)
	{
		trackVisibleVendors();
	}

	private void trackVisibleVendors()
	{
		// Nothing is tracked while refreshing, hidden, or before the view and adapter exist.
		if (adapter != null && mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing() && isVisibleToUser)
		{
			// Waits 100 ms on the calling thread's looper so the layout settles before visible
			// positions are read.
			new Handler().postDelayed(() -> {
				ArrayList<ExploreCollection> collections = adapter.getCollections();
				if (collections != null && !collections.isEmpty())
				{
					int firstVisibleItem = CommonUtils.firstVisibleItem(recyclerView);
					int lastVisibleItem = CommonUtils.lastVisibleItem(recyclerView);
					// Bail when the layout reports no visible items or an inverted range.
					if (firstVisibleItem == RecyclerView.NO_POSITION || lastVisibleItem == RecyclerView.NO_POSITION || firstVisibleItem > lastVisibleItem)
					{
						return;
					}
					int recyclerViewMaxItemsCount = recyclerView != null ? recyclerView.getAdapter().getItemCount() : RecyclerView.NO_POSITION;

					if (recyclerViewMaxItemsCount != RecyclerView.NO_POSITION)
					{
						// stop one short when the last adapter position is visible
						boolean hasLoadMoreData = lastVisibleItem >= --recyclerViewMaxItemsCount;
						try
						{
							// Adapter positions are used directly as indexes into collections.
							// With 10 items, first 6 and last 9, the last position counts as
							// visible, so subList(6, 9) covers positions 6 to 8. With first 2 and
							// last 5, subList(2, 6) covers 2 to 5.
							List<ExploreCollection> visibleCollections = (hasLoadMoreData)
									? collections.subList(firstVisibleItem, lastVisibleItem)
									: collections.subList(firstVisibleItem, lastVisibleItem + 1);

							for (ExploreCollection collection : visibleCollections)
							{
								// userScrolled is read when the delayed task runs, not when it was
								// posted.
								if (collection != null && collection.vendors != null && !ExploreMainAdapter.userScrolled)
								{
									ArrayList<Vendor> vendorArrayList = CommonUtils.filterVendors(collection.vendors);
									if (vendorArrayList != null) {
										// Takes the first two filtered vendors. A collection with
										// fewer than two throws IndexOutOfBoundsException, which
										// the catch below absorbs, ending this whole pass.
										List<Vendor> visibleVendors = vendorArrayList.subList(0, 2);

										String shopListName = "Recommended | " + collection.title;
										// The shared analytics parameter is overwritten for each
										// collection, so it ends holding the last one's name.
										AnalyticsTracker2.params.put("shopListName", shopListName);
										for (Vendor vendor : visibleVendors)
										{
											String key = CommonUtils.buildSourceKey(vendor.id, collection.trackingId);
											// Each vendor and collection pair is reported once per
											// visible period.
											if (!trackedVendorKeys.containsKey(key))
											{
												trackedVendorKeys.put(key, true);
												String vendorCategory = CommonUtils.getVendorCode(vendor);
												String subCategory = CommonUtils.getVendorName(vendor);
												AnalyticsTracker.trackShopCardEvent("restaurant_view", "Recommended Screen", vendorCategory, subCategory
														, String.valueOf(vendor.minimumDeliveryTime), shopListName, CommonUtils.getCurrentCityName(), CommonUtils.getCurrentAreaCode());
												Log.d("visibleVendors", vendor.name);
											}
										}
									}
								}
							}
						}
						catch (IndexOutOfBoundsException e)
						{}
					}
				}
			}, 100);

			// Reset as soon as the task is posted. If the flag becomes true again before the task
			// runs, every collection is skipped.
			ExploreMainAdapter.userScrolled = false;
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Milliseconds since lastLocationTime was stamped, for example by loadExploreListing.
		long lastLocationTime = System.currentTimeMillis() - BaseLocatorActivity.lastLocationTime;
		AnalyticsTracker.trackContentLoaded(lastLocationTime, "Recommended Screen", "home");
	}

	@Override
	public void onStop()
	{
		super.onStop();
		if (adapter != null)
		{
			adapter.resume();
		}
		// Stopping counts as hidden: tracking pauses and the dedupe keys are dropped, so vendors
		// are reported again after the next start.
		isVisibleToUser = false;
		if (!trackedVendorKeys.isEmpty())
		{
			trackedVendorKeys.clear();
		}
		if (mSwipeRefreshLayout != null)
		{
			// Clears any spinner left on by handleVendorBanner or a loading event.
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ReloadStartedEvent reloadStartedEvent)
	{
		// Unlike the finish handlers, this assumes the view is bound.
		mSwipeRefreshLayout.setRefreshing(true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(LoadingStartedEvent loadingStartedEvent)
	{
		mSwipeRefreshLayout.setRefreshing(true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(LoadingFinishedEvent loadingFinishedEvent)
	{
		if (mSwipeRefreshLayout != null)
		{
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(LoadingFailedEvent loadingFailedEvent)
	{
		if (mSwipeRefreshLayout != null)
		{
			mSwipeRefreshLayout.setRefreshing(false);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ExplorePausedEvent foodpandaState)
	{
		if (adapter != null)
		{
			// Pause and resume of the adapter are driven by events posted elsewhere.
			adapter.pause();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ExploreResumedEvent exploreResumedEvent)
	{
		if (adapter != null)
		{
			adapter.resume();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser)
	{
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible tracks the current vendors at once and announces visibility on the bus.
		if (isVisibleToUser)
		{
			this.isVisibleToUser = true;
			trackVisibleVendors();
			EventBus.getDefault().post(new ExploreVisibilityEvent(true));
		}
		else
		{
			// Hiding clears the dedupe keys, so the same vendors are reported again when the
			// fragment next becomes visible.
			this.isVisibleToUser = false;
			if (!trackedVendorKeys.isEmpty())
			{
				trackedVendorKeys.clear();
			}
			EventBus.getDefault().post(new ExploreVisibilityEvent(false));
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(BannersReadyEvent bannersReadyEvent)
	{
		// Unblocks banner taps and ends the adapter's loading state.
		waitingForBanner = false;
		adapter.setLoading(false);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(LoginResultEvent i)
	{
		if (adapter != null)
		{
			// Login analytics is sent only on RESULT_OK when a cached listing with a user status
			// exists.
			if (i.resultCode == Activity.RESULT_OK)
			{
				setLoading(false);
				if (FoodpandaApplication.exploreListing != null && FoodpandaApplication.exploreListing.userStatus != null)
				{
					String activityLabel = CravePassHelper.getAnalyticsLabel(FoodpandaApplication.exploreListing.userStatus, 1);
					AnalyticsTracker.trackCpEvent("CP-login", "login.succeeded", CommonUtils.formatAnalyticsLabel(activityLabel)
							, "Login Screen", "user_account");
				}
			}
			// The adapter is told about every login result, successful or not.
			adapter.onLoginResult();
		}
		// Recorded for every login result, even when the adapter does not exist yet.
		FoodpandaApplication.getCartStorage().putBoolean("cp_popup_shown", true);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(CollectionsChangedEvent collectionsChangedEvent)
	{
		if (adapter != null)
		{
			// Rebuilds the adapter's collections in place; without an adapter the event is
			// ignored.
			adapter.refreshCollections();
		}
	}
}
