/*
 * Butter Knife view binding for the fragment: the constructor finds the view with id
 * exploredVendorsListView in the source view, requires it to exist and assigns it as a
 * RecyclerView. unbind nulls that field and the target, so a second call throws
 * IllegalStateException.
 */
package com.bravalia.foodpanda.android.explore.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

@SuppressWarnings("unchecked")
public class ViewAllVendorsListFragment_ViewBinding implements Unbinder {
  private ViewAllVendorsListFragment target;

  @UiThread
  public ViewAllVendorsListFragment_ViewBinding(ViewAllVendorsListFragment target,
                                                View source) {
    this.target = target;

    target.mExploredVendorsRecyclerView = Utils.findRequiredViewAsType(source, R.id.exploredVendorsListView, "field 'mExploredVendorsRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ViewAllVendorsListFragment target = this.target;
    if (target == null)
      throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field, so any later unbind fails the null check above.
    this.target = null;

    target.mExploredVendorsRecyclerView = null;
  }
}
