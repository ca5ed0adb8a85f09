/*
 * Routes clicks on BrowseMenuFragment's title view to its onClick through a debouncing listener.
 * It keeps that view so unbind can remove the listener. The title must be present in the layout.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class BrowseMenuFragment_ViewBinding implements Unbinder {
  private BrowseMenuFragment target;

  private View titleView;

  @UiThread
  public BrowseMenuFragment_ViewBinding(final BrowseMenuFragment target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.title, "method 'onClick'");
    this.titleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first sets target to null.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    this.titleView.setOnClickListener(null);
    this.titleView = null;
  }
}
