/*
 * Butter Knife binding that wires the cancel and next buttons to the fragment's single onClick
 * handler through debounced listeners, and removes them again in unbind.
 */
package com.bravalia.foodpanda.android.checkout.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class LinkPaytmFragment_ViewBinding implements Unbinder {
  private LinkPaytmFragment target;

  private View viewCancel;

  private View viewNextButton;

  @UiThread
  public LinkPaytmFragment_ViewBinding(final LinkPaytmFragment target, View source) {
    this.target = target;

    View view;
    // Both ids must exist under source or binding throws. No fragment fields are set, only
    // listeners.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextButton, "method 'onClick'");
    viewNextButton = view;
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
    LinkPaytmFragment target = this.target;
    // The target field doubles as the bound flag, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listeners drops the fragment reference captured by each anonymous listener.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewNextButton.setOnClickListener(null);
    viewNextButton = null;
  }
}
