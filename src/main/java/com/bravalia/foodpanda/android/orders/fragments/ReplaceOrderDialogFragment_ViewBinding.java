/*
 * Connects the dialog's cancel and callToReplace views to the fragment's onCancelClick and
 * onCallToReplaceClick. The constructor requires both views inside source, failing through
 * findRequiredView if either is missing, and keeps them so unbind can detach both listeners and
 * drop the references along with the target. Calling unbind a second time throws
 * IllegalStateException, because target is already null by then.
 */
package com.bravalia.foodpanda.android.orders.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ReplaceOrderDialogFragment_ViewBinding implements Unbinder {
  private ReplaceOrderDialogFragment target;

  private View cancelView;

  private View callToReplaceView;

  @UiThread
  public ReplaceOrderDialogFragment_ViewBinding(final ReplaceOrderDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // One local variable is reused for both lookups; each view is also stored in its own field,
    // because unbind needs both.
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onCancelClick'");
    cancelView = view;
    // The debouncing listener ignores a click that follows another too closely, so a fast double
    // tap runs onCancelClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.callToReplace, "method 'onCallToReplaceClick'");
    callToReplaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallToReplaceClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A null target means unbind has already run, so a repeat call fails instead of clearing
    // listeners twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    callToReplaceView.setOnClickListener(null);
    callToReplaceView = null;
  }
}
