/*
 * Butter Knife binding that attaches a debounced listener to the close view, calling onCloseClick,
 * and removes it in unbind. The close id must be present under source or binding throws.
 */
package com.bravalia.foodpanda.android.checkout.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class TaxesChargesDialogFragment_ViewBinding implements Unbinder {
  private TaxesChargesDialogFragment target;

  private View viewClose;

  @UiThread
  public TaxesChargesDialogFragment_ViewBinding(final TaxesChargesDialogFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCloseClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TaxesChargesDialogFragment target = this.target;
    // The target field is the bound flag, so clearing it here makes a second unbind throw before
    // it touches viewClose.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener releases its captured reference to the dialog fragment.
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
