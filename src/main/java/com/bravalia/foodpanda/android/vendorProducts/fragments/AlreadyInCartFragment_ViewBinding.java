/*
 * Binds AlreadyInCartFragment's views and routes clicks on add-another, repeat and cancel to its
 * onClick. The constructor looks up each view and fails if a required one is missing. It keeps the
 * clickable views so unbind can detach their listeners and clear the fragment's fields.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.uiUtils.views.MaxHeightRecyclerView;

public class AlreadyInCartFragment_ViewBinding implements Unbinder {
  private AlreadyInCartFragment target;

  private View addAnotherView;
  private View repeatView;
  private View cancelView;

  @UiThread
  public AlreadyInCartFragment_ViewBinding(final AlreadyInCartFragment target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent, so the layout must contain each of these
    // views.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", MaxHeightRecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.addAnother, "field 'mAddAnother' and method 'onClick'");
    target.mAddAnother = Utils.castView(view, R.id.addAnother, "field 'mAddAnother'", TextView.class);
    this.addAnotherView = view;
    // DebouncingOnClickListener drops rapid repeat clicks; all three views share one onClick,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repeat, "field 'repeat' and method 'onClick'");
    target.repeat = Utils.castView(view, R.id.repeat, "field 'repeat'", TextView.class);
    this.repeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Cancel has no field, so only its view is kept, for unbinding.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    this.cancelView = view;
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
    AlreadyInCartFragment target = this.target;
    // A second unbind throws rather than silently passing, because target is cleared on the first
    // call.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mRecyclerView = null;
    target.mAddAnother = null;
    target.repeat = null;
    // Listeners are removed before the references are dropped so the views no longer call back
    // into the fragment.
    this.addAnotherView.setOnClickListener(null);
    this.addAnotherView = null;
    this.repeatView.setOnClickListener(null);
    this.repeatView = null;
    this.cancelView.setOnClickListener(null);
    this.cancelView = null;
  }
}
