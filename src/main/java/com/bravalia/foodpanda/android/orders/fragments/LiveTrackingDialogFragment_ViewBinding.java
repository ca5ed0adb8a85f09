/*
 * Connects the dialog's OK button to LiveTrackingDialogFragment.onOkClick and removes that
 * connection on unbind. The constructor requires dialog_ok inside source, failing through
 * Utils.findRequiredView when it is absent, and keeps the view so unbind can clear its listener.
 * unbind works once: a second call finds target null and throws.
 */
package com.bravalia.foodpanda.android.orders.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class LiveTrackingDialogFragment_ViewBinding implements Unbinder {
  private LiveTrackingDialogFragment target;

  private View dialogOkView;

  @UiThread
  public LiveTrackingDialogFragment_ViewBinding(final LiveTrackingDialogFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_ok, "method 'onOkClick'");
    dialogOkView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that follows another too closely, so a
    // double tap calls onOkClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;

    dialogOkView.setOnClickListener(null);
    dialogOkView = null;
  }
}
