/*
 * Connects a MultiStatedQuantityButton to the views in its layout. Each bound field is looked up
 * by id in source, failing at once when a view is missing or has the wrong type. Plus and minus
 * get click listeners that call onPlusClick and onMinusClick. ButterKnife.bind finds this class
 * from the target's class name plus the _ViewBinding suffix, and unbind undoes the bindings and
 * may run only once.
 */
package com.bravalia.foodpanda.android.uiUtils.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class MultiStatedQuantityButton_ViewBinding implements Unbinder {
  private MultiStatedQuantityButton target;

  /**
   * Kept so unbind can detach the click listeners.
   */
  private View plusView;

  private View minusView;

  @UiThread
  public MultiStatedQuantityButton_ViewBinding(MultiStatedQuantityButton target, View source) {
    this.target = target;

    target.initialState = Utils.findRequiredViewAsType(source, R.id.initialState, "field 'initialState'", AppCompatTextView.class);
    target.errorState = Utils.findRequiredViewAsType(source, R.id.errorState, "field 'errorState'", AppCompatTextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.plus, "field 'mPlusButton' and method 'onPlusClick'");
    target.mPlusButton = Utils.castView(view, R.id.plus, "field 'mPlusButton'", AppCompatTextView.class);
    plusView = view;
    // DebouncingOnClickListener drops a second tap that arrives before the main thread runs its
    // queued re-enable, so near-simultaneous taps fire once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlusClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.minus, "field 'mMinusButton' and method 'onMinusClick'");
    target.mMinusButton = Utils.castView(view, R.id.minus, "field 'mMinusButton'", AppCompatTextView.class);
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMinusClick(p0);
      }
    });
    target.mQuantityText = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'mQuantityText'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiStatedQuantityButton target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.initialState = null;
    target.errorState = null;
    target.mPlusButton = null;
    target.mMinusButton = null;
    target.mQuantityText = null;

    // Clearing the listeners drops the views' references back to the target through them.
    plusView.setOnClickListener(null);
    plusView = null;
    minusView.setOnClickListener(null);
    minusView = null;
  }
}
