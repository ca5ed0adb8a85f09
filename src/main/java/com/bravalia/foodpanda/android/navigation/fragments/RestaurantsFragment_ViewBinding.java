/*
 * Connects a RestaurantsFragment to the views of its layout. The constructor looks up each
 * required view by id, stores it in the fragment's fields and attaches debounced click listeners
 * that call the fragment's handler methods. Views that carry a listener are also kept in this
 * object's own fields, so unbind can detach the listeners later. unbind may run only once after
 * construction: it nulls every fragment field and listener, and it throws if the bindings were
 * already cleared.
 */
package com.bravalia.foodpanda.android.navigation.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class RestaurantsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null value means the bindings have been cleared.
   */
  private RestaurantsFragment target;

  /**
   * Clickable views are held here separately because some of them, such as the two search views,
   * have no field on the fragment.
   */
  private View viewSearch;

  private View viewSearch2;

  private View viewLocation;

  private View viewAllRest;

  private View viewFilter;

  private View viewFilter2;

  @UiThread
  public RestaurantsFragment_ViewBinding(final RestaurantsFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.appbarLayout = Utils.findRequiredViewAsType(source, R.id.appbarLayout, "field 'appbarLayout'", AppBarLayout.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.searchRestaurantForMVP = Utils.findRequiredViewAsType(source, R.id.layout_explore, "field 'searchRestaurantForMVP'", ConstraintLayout.class);
    target.searchRestaurantForOldResponse = Utils.findRequiredViewAsType(source, R.id.rest_top, "field 'searchRestaurantForOldResponse'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.allRestBtn, "field 'allRestBtn' and method 'onAllRestBtnClick'");
    target.allRestBtn = view;
    viewAllRest = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous one has been handled,
    // so rapid taps reach the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllRestBtnClick(p0);
      }
    });
    target.filterUsed = Utils.findRequiredView(source, R.id.filterUsed, "field 'filterUsed'");
    target.filterUsed2 = Utils.findRequiredView(source, R.id.filterUsed2, "field 'filterUsed2'");
    view = Utils.findRequiredView(source, R.id.filterGroup, "field 'filterGroup' and method 'onFilterClick'");
    target.filterGroup = view;
    viewFilter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.filterGroup2, "field 'filterGroup2' and method 'onFilterClick2'");
    target.filterGroup2 = view;
    viewFilter2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFilterClick2(p0);
      }
    });
    // Looked up first as a plain View so the listener can be attached, then cast to TextView for
    // the fragment's field.
    view = Utils.findRequiredView(source, R.id.rest_location_text, "field 'mLocationInfo' and method 'onLocationClick'");
    target.mLocationInfo = Utils.castView(view, R.id.rest_location_text, "field 'mLocationInfo'", TextView.class);
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClick(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.bannersRecyclerView = Utils.findRequiredViewAsType(source, R.id.bannersRecyclerView, "field 'bannersRecyclerView'", RecyclerView.class);
    // The search views bind only their click methods; the fragment keeps no reference to them.
    view = Utils.findRequiredView(source, R.id.rest_search, "method 'onSearchClick'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.explore_search, "method 'onSearchClick2'");
    viewSearch2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick2(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RestaurantsFragment target = this.target;
    // A second call fails here instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so the check above catches any later call.
    this.target = null;

    target.mRecyclerView = null;
    target.appbarLayout = null;
    target.mSwipeRefreshLayout = null;
    target.searchRestaurantForMVP = null;
    target.searchRestaurantForOldResponse = null;
    target.allRestBtn = null;
    target.filterUsed = null;
    target.filterUsed2 = null;
    target.filterGroup = null;
    target.filterGroup2 = null;
    target.mLocationInfo = null;
    target.tabLayout = null;
    target.bannersRecyclerView = null;

    // Detaching the listeners drops the views' references to the fragment held through the
    // anonymous listeners.
    viewAllRest.setOnClickListener(null);
    viewAllRest = null;
    viewFilter.setOnClickListener(null);
    viewFilter = null;
    viewFilter2.setOnClickListener(null);
    viewFilter2 = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewSearch2.setOnClickListener(null);
    viewSearch2 = null;
  }
}
