/*
 * Binds the three view fields of VendorListFragment from an inflated layout and releases them
 * again; unbind may be called only once per binding.
 */
package com.bravalia.foodpanda.android.vendorList.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class VendorListFragment_ViewBinding implements Unbinder {
  private VendorListFragment target;

  @UiThread
  public VendorListFragment_ViewBinding(VendorListFragment target, View source) {
    this.target = target;

    // Each view is required, so a layout missing any of these ids fails here rather than leaving a
    // null field.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mVlpRecyclerView = Utils.findRequiredViewAsType(source, R.id.vendorsListRecyclerView, "field 'mVlpRecyclerView'", RecyclerView.class);
    target.mVlpProgress = Utils.findRequiredViewAsType(source, R.id.vlp_progress, "field 'mVlpProgress'", ShimmerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VendorListFragment target = this.target;
    // A second unbind throws, because the target reference is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mVlpRecyclerView = null;
    target.mVlpProgress = null;
  }
}
