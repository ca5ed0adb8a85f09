/*
 * Shows one collection's vendors in a RecyclerView and logs which vendor cards the user sees or
 * taps. The list comes from LargeDataExchanger when arguments exist. If that list is null or
 * empty, the shared vendor manager's vendors are filtered to those with a cuisine named like the
 * collection. Both paths build a new adapter and push the manager's selected characteristics,
 * tags, ids and a sort value of -1 into it. EventBus handlers then reapply single filters, sort,
 * open a vendor info dialog and start VendorProductsActivity. The VendorInfoHolder handler must
 * run before the VendorPositionHolder one, because the latter dismisses the dialog the former
 * created.
 */
package com.bravalia.foodpanda.android.explore.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import butterknife.BindView;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.BaseFragment;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.data.models.vendors.Cuisine;
import com.bravalia.foodpanda.android.data.models.vendors.FoodCharacteristic;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.explore.listeners.ExploreListener;
import com.bravalia.foodpanda.android.explore.adapters.ViewAllVendorsListAdapter;
import com.bravalia.foodpanda.android.util.LargeDataExchanger;
import com.bravalia.foodpanda.android.util.VendorFilter;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.holders.CountHolder;
import com.bravalia.foodpanda.android.util.holders.ListTypeHolder;
import com.bravalia.foodpanda.android.holders.AltRangeFlagHolder;
import com.bravalia.foodpanda.android.util.holders.CuisineFilterHolder;
import com.bravalia.foodpanda.android.holders.FilterOptionsHolder;
import com.bravalia.foodpanda.android.util.holders.RankFilterHolder;
import com.bravalia.foodpanda.android.util.holders.SortOptionHolder;
import com.bravalia.foodpanda.android.holders.VendorPositionHolder;
import com.bravalia.foodpanda.android.util.holders.VendorInfoHolder;
import com.bravalia.foodpanda.android.holders.WidthHolder;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;
import com.bravalia.foodpanda.android.vendorProducts.fragments.ChainVendorInfoDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ViewAllVendorsListFragment extends BaseFragment implements Filterable, ExploreListener {
  private static final String logTag = ViewAllVendorsListFragment.class
      .getSimpleName();
  /**
   * Static, so it is shared by every instance; the scroll listener sets it when a scroll goes
   * idle. onDismiss clears it right after posting its delayed task, so that task sees true only if
   * a scroll went idle within the following 100 ms.
   */
  private static boolean scrollSettled;
  ChainVendorInfoDialogFragment vendorDialog;
  @BindView(R.id.exploredVendorsListView)
  RecyclerView mExploredVendorsRecyclerView;
  private ViewAllVendorsListAdapter adapter;
  private ArrayList<Vendor> vendors;
  private String swimlaneList;
  private int swimlaneIndex;
  private String collectionName;
  private String collectionId;
  /**
   * Keys come from CommonUtils.buildSourceKey(vendor id, collectionName) and only their presence
   * matters, so each vendor is logged once per collection. onResume clears the map, so impressions
   * are logged again after each resume.
   */
  private HashMap<String, Boolean> loggedVendors = new HashMap<>(6);

  public static ViewAllVendorsListFragment newInstance() {
    return new ViewAllVendorsListFragment();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_explore_vendors_list, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle
      savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    bindViews();
    String screenName = "SwimlaneName_ViewAll Screen";
    String screenType = "shop_list";
    AnalyticsTracker2.trackScreen(screenName, screenType);
    Bundle extras = getArguments();
    // Reset so that when there are no arguments the list falls through to the filter path below.
    vendors = null;
    if (extras != null) {
      swimlaneIndex = extras.getInt("swimlaneIndex");
      swimlaneList = extras.getString("swimlaneList");
      collectionName = extras.getString("collectionName");
      collectionId = extras.getString("collectionId");
      vendors = LargeDataExchanger.getInstance().getVendors();
    }

    // Filter.filter runs performFiltering off the main thread and publishResults back on it, so in
    // this branch the adapter stays null until publishResults builds it.
    if (vendors == null || vendors.size() == 0)
      getFilter().filter(collectionName);
    else {
      adapter = new ViewAllVendorsListAdapter(GlideHelper.getRequestManager(this), vendors,
          collectionName, this, swimlaneIndex, swimlaneList, collectionId);
      mExploredVendorsRecyclerView.setAdapter(adapter);
      final VendorFilter manager = FoodpandaApplication.getVolleyManager(true);
      updateCharacteristics(manager.getSelectedCharacteristics());
      updateCuisines(manager.getSelectedTags());
      updateRanks(manager.getSelectedIds());
      // Passes -1 to the adapter's chain id filter, the same value publishResults uses, so both
      // paths start the adapter in the same state.
      setSortMode(-1);

    }

    mExploredVendorsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Written to the shared AnalyticsTracker2 params on every scroll state change, before the
        // idle check, so later tracking calls carry this collection's label.
        String source = "Recommended | " + collectionName;
        AnalyticsTracker2.params.put("shopListName", source);

        ArrayList<Vendor> vendors = adapter.getVendors();
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          scrollSettled = true;
          if (vendors != null && !vendors.isEmpty()) {
            Handler handler = new Handler();
            // Visible positions are read 100 ms after the scroll goes idle rather than at the
            // moment the state changes.
            handler.postDelayed(() -> {
              int firstVisible = CommonUtils.firstVisibleItem(recyclerView);
              int lastVisible = CommonUtils.lastVisibleItem(recyclerView);
              if (firstVisible != RecyclerView.NO_POSITION && lastVisible != RecyclerView.NO_POSITION && firstVisible <= lastVisible) {
                int totalItem = recyclerView != null ? recyclerView.getAdapter().getItemCount() : RecyclerView.NO_POSITION;
                // The adapter's item count bounds lastVisible, but the count may differ from the
                // size of the vendor list used below.
                if (totalItem != RecyclerView.NO_POSITION && lastVisible < totalItem) {
                  try {
                    // subList excludes lastVisible: first 2 and last 5 logs indices 2, 3 and 4,
                    // and first equal to last logs nothing. If the range is past the end of the
                    // list, subList throws before any vendor is logged and the catch below ends
                    // this pass.
                    for (Vendor vendor : vendors.subList(firstVisible, lastVisible)) {
                      final String vendorKey = CommonUtils.buildSourceKey(vendor.id, collectionName);
                      // The key is put before tracking, so a vendor seen again in a later pass is
                      // not logged twice.
                      if (!loggedVendors.containsKey(vendorKey)) {
                        loggedVendors.put(vendorKey, true);
                        AnalyticsTracker.trackShopCardEvent("restaurant_view",
                          "Recommended Screen",
                          CommonUtils.getVendorName(vendor),
                          CommonUtils.getVendorCode(vendor),
                          String.valueOf(vendor.minimumDeliveryTime),
                          source,
                          CommonUtils.getCurrentAreaCode(),
                          CommonUtils.getCurrentCityName());
                        Log.d("visibleVendors", vendor.name);
                      }
                    }
                  } catch (IndexOutOfBoundsException e) {
                    // the visible range may not fit the vendor list
                  }
                }
              }
            }, 100);
          }
        }
      }
    });
  }

  @Override
  public Filter getFilter() {
    // A new Filter is built on each call; it holds no state between calls.
    return new Filter() {
      @Override
      protected FilterResults performFiltering(CharSequence constraint) {
        // The constraint is the collection name; when it is null or empty, matchesCuisine rejects
        // every vendor and the result is an empty list.
        String cuisine = (String) constraint;
        ArrayList<Vendor> copyVendorTemp = null;
        ArrayList<Vendor> vendorTemp = FoodpandaApplication
            .getVolleyManager(false).getVendors();
        // When the manager has no vendors, values stays null and publishResults hands a null list
        // to the manager and the adapter.
        if (vendorTemp != null) {
          copyVendorTemp = new ArrayList<>();
          for (Vendor vendor : vendorTemp) {
            if (matchesCuisine(vendor, cuisine)) {
              copyVendorTemp.add(vendor);
            }
          }
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = copyVendorTemp;

        return filterResults;
      }

      @Override
      protected void publishResults(CharSequence constraint,
                                    FilterResults results) {
        ArrayList<Vendor> vendorTemp = (ArrayList<Vendor>) results.values;
        vendors = vendorTemp;

        // The manager is reset before it receives the filtered vendors. Only after that are the
        // new adapter and the selected filters applied, so the filters read from the updated
        // manager.
        FoodpandaApplication.resetSecureVolleyManager();
        FoodpandaApplication.getVolleyManager(true)
            .updateVendors(vendorTemp);
        adapter = new ViewAllVendorsListAdapter(GlideHelper.getRequestManager(ViewAllVendorsListFragment.this), vendorTemp, collectionName, ViewAllVendorsListFragment.this,
            swimlaneIndex, swimlaneList, collectionId);
        mExploredVendorsRecyclerView.setAdapter(adapter);

        final VendorFilter manager = FoodpandaApplication.getVolleyManager(true);
        updateCharacteristics(manager.getSelectedCharacteristics());
        updateCuisines(manager.getSelectedTags());
        updateRanks(manager.getSelectedIds());
        setSortMode(-1);

      }

      // Matches on case-insensitive equality with any cuisine name: "Pizza" matches a cuisine
      // named "pizza" but not one named "Pizza Hut". A vendor with null cuisines never matches.
      private boolean matchesCuisine(Vendor v, String cuisine) {
        boolean contains = false;
        if (!TextUtils.isEmpty(cuisine) && v.cuisines != null) {
          for (Cuisine cui : v.cuisines) {
            if (cuisine.equalsIgnoreCase(cui.getName())) {
              contains = true;
              break;
            }
          }
        }

        return contains;
      }
    };
  }

  @Override
  public void onItemSelected(int type) {
    // The list type is stored on the manager before the event is posted, so subscribers to
    // ListTypeHolder can read the new value.
    FoodpandaApplication.getVolleyManager(true).setListType(type);
    EventBus.getDefault().post(new ListTypeHolder());

  }
  @Override
  public void onDismiss() {
    final String source = "Recommended | " + collectionName;
    AnalyticsTracker2.params.put("shopListName", source);
    Handler handler = new Handler();
    handler.postDelayed(() -> {
      // Skipped when no adapter exists yet, or when a scroll went idle after onDismiss posted this
      // task; the idle scroll's own pass covers that case.
      if (adapter != null && !scrollSettled) {
        ArrayList<Vendor> vendors = adapter.getVendors();
        if (vendors != null && !vendors.isEmpty()) {
          int firstVisible = CommonUtils.firstVisibleItem(mExploredVendorsRecyclerView);
          int lastVisible = CommonUtils.lastVisibleItem(mExploredVendorsRecyclerView);
          if (firstVisible != RecyclerView.NO_POSITION
            && lastVisible != RecyclerView.NO_POSITION
            && firstVisible <= lastVisible) {
            int totalItem = mExploredVendorsRecyclerView != null ? mExploredVendorsRecyclerView.getAdapter().getItemCount() : RecyclerView.NO_POSITION;
            if (totalItem != RecyclerView.NO_POSITION && lastVisible < totalItem) {
              try {
                // The same half-open range as the scroll listener: lastVisible itself is not
                // logged, and keys already in loggedVendors are skipped.
                for (Vendor vendor : vendors.subList(firstVisible, lastVisible)) {
                  final String vendorKey = CommonUtils.buildSourceKey(vendor.id, collectionName);
                  if (!loggedVendors.containsKey(vendorKey)) {
                    loggedVendors.put(vendorKey, true);
                    AnalyticsTracker.trackShopCardEvent("restaurant_view",
                      "Recommended Screen",
                      CommonUtils.getVendorName(vendor),
                      CommonUtils.getVendorCode(vendor),
                      String.valueOf(vendor.minimumDeliveryTime),
                      source,
                      CommonUtils.getCurrentAreaCode(),
                      CommonUtils.getCurrentCityName());
                  }
                }
              } catch (IndexOutOfBoundsException e) {
                Log.d(logTag, "IndexOutOfBoundsException");
              }
            }
          }
        }
      }
    }, 100);
    // Runs at once, before the delayed task above, which therefore reads the cleared value unless
    // a scroll settles first.
    scrollSettled = false;
  }

  @SuppressWarnings("unused")
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(FilterOptionsHolder filterOptionsHolder) {
    // The adapter's rank, cuisine, characteristic and deal filters are cleared with nulls first.
    // Only then are the manager's options refreshed and restored from the holder, and none of the
    // restored values are pushed back into the adapter here.
    updateRanks((ArrayList<Integer>) null);
    updateCuisines((ArrayList<String>) null);
    updateCharacteristics((ArrayList<FoodCharacteristic>) null);
    setSearchQuery((String) null);
    FoodpandaApplication.getVolleyManager(true).refreshOptions();
    adapter.setFiltersStripVisible(false, filterOptionsHolder.hasFilters);
    FoodpandaApplication.getVolleyManager(true).restoreFilters(filterOptionsHolder.cuisines,
        filterOptionsHolder.dietaryTags,
        filterOptionsHolder.categories,
        filterOptionsHolder.sortOrder,
        filterOptionsHolder.tags,
        filterOptionsHolder.characteristics,
        filterOptionsHolder.flags);
  }

  /**
   * The update helpers do nothing while the adapter is null, so events that arrive before it is
   * built are dropped.
   */
  private void updateCuisines(ArrayList<String> selectedCuisines) {
    if (adapter != null)
      adapter.setCuisineFilters(selectedCuisines);
  }

  private void updateRanks(ArrayList<Integer> selectedRanks) {
    if (adapter != null)
      adapter.setBudgetFilters(selectedRanks);
  }

  private void updateCharacteristics(ArrayList<FoodCharacteristic> characteristics) {
    if (adapter != null)
      adapter.setCharacteristicFilters(characteristics);
  }

  private void setSortMode(int position) {
    if (adapter != null)
      adapter.setChainIdFilter(position);
  }

  private void setSearchQuery(String query) {
    if (adapter != null)
      adapter.setDealFilter(query);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @SuppressWarnings("unused")
  public void onMessageEvent(CuisineFilterHolder unused) {
    updateCuisines(FoodpandaApplication.getVolleyManager(true).getSelectedTags());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @SuppressWarnings("unused")
  public void onMessageEvent(AltRangeFlagHolder unused) {
    updateCharacteristics(FoodpandaApplication.getVolleyManager(true).getSelectedCharacteristics());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @SuppressWarnings("unused")
  public void onMessageEvent(RankFilterHolder unused) {
    updateRanks(FoodpandaApplication.getVolleyManager(true).getSelectedIds());
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @SuppressWarnings("unused")
  public void onMessageEvent(WidthHolder widthHolder) {
    // A width of 0 or less hides the filters strip; a positive width shows it and scrolls the list
    // back to the top.
    setOpenNow(widthHolder.width > 0);
    if (widthHolder.width > 0 && adapter != null)
      mExploredVendorsRecyclerView.smoothScrollToPosition(0);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @SuppressWarnings("unused")
  public void onMessageEvent(SortOptionHolder textHolder) {
    sortVendors(textHolder.value);
  }

  private void sortVendors(int sortParam) {
    ArrayList<Vendor> vendors = null;
    if (this.vendors != null) {
      // The vendor list is cloned before sorting, so this.vendors keeps its order; each later sort
      // starts from the unsorted list. When this.vendors is null, the adapter gets null with the
      // sort value.
      vendors = (ArrayList<Vendor>) this.vendors.clone();
      vendors = VendorFilter.sortVendors(vendors, sortParam);
    }
    if (adapter != null)
      adapter.updateVendors(vendors, sortParam);
  }

  private void setOpenNow(boolean parseBoolean) {
    if (adapter != null)
      adapter.setFiltersStripVisible(parseBoolean, true);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @SuppressWarnings("unused")
  public void onMessageEvent(CountHolder countHolder) {
    // The count from the event is passed straight to the adapter's toggleFilter.
    if (adapter != null)
      adapter.toggleFilter(countHolder.count);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbindViews();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  @SuppressWarnings("unused")
  public void onMessageEvent(VendorInfoHolder vendorPositionHolder) {
    // Kept in a field because the VendorPositionHolder handler dismisses this same dialog.
    vendorDialog = ChainVendorInfoDialogFragment.newInstance(vendorPositionHolder.vendor);
    vendorDialog.show(getChildFragmentManager(), ChainVendorInfoDialogFragment.class.getSimpleName());
    CommonUtils.trackPromotionClick(vendorPositionHolder.vendor, vendorPositionHolder.position);

  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(VendorPositionHolder vendorPositionHolder) {
    // Needs a dialog already created by the VendorInfoHolder handler; the field is null before
    // that event.
    vendorDialog.dismiss();
    String screenName = "View All Screen";
    FoodpandaApplication.sharedValues.put("SOURCE", 70);
    String shopSource = "Recommended | View All";
    AnalyticsTracker2.params.put("shopListName", shopSource);
    AnalyticsTracker.trackShopCardEvent("restaurant_click",
      "Recommended Screen",
      CommonUtils.getVendorName(vendorPositionHolder.vendor),
      CommonUtils.getVendorCode(vendorPositionHolder.vendor),
      String.valueOf(vendorPositionHolder.vendor.minimumDeliveryTime),
      shopSource,
      CommonUtils.getCurrentAreaCode(),
      CommonUtils.getCurrentCityName());
    final Context context = getContext();
    // Analytics above are sent even when the fragment is detached and getContext returns null;
    // only the navigation is skipped.
    if (context != null) {
      FabricLogger.logVendorClick(vendorPositionHolder.position, vendorPositionHolder.vendor, screenName);
      Intent intent = new Intent(context, VendorProductsActivity.class);

      // The vendor goes through LargeDataExchanger rather than the intent, while the screen name,
      // rank and animation ids travel as extras.
      LargeDataExchanger.getInstance().setFirstVendor(vendorPositionHolder.vendor);
      intent.putExtra("screen", screenName);
      intent.putExtra("restaurant_rank", vendorPositionHolder.position);
      intent.putExtra("enterAnimation", R.anim.slide_right_enter);
      intent.putExtra("exitAnimation", R.anim.slide_right_exit);
      // If VendorProductsActivity is already in the task, the activities above it are cleared and
      // it receives the intent instead of a new instance.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
      // The context must be a FoodpandaActivity, because the transition override that follows
      // casts it.
      context.startActivity(intent);
      ((FoodpandaActivity) context).overridePendingTransition(
        R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

  }


  @Override
  public void onResume() {
    super.onResume();
    // Clearing on every resume makes vendors that are still visible count as new impressions on
    // the next scroll pass or dismiss.
    loggedVendors.clear();

  }
}
