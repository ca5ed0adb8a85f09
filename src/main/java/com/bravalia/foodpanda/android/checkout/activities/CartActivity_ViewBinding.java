/*
 * Connects the required nextButton view in the given source hierarchy to CartActivity.onNextClick
 * through ButterKnife's debouncing listener, so a rapid second tap does not fire the handler
 * again. unbind detaches the listener and drops both references.
 */
package com.bravalia.foodpanda.android.checkout.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CartActivity_ViewBinding implements Unbinder {
  private CartActivity target;

  private View nextButtonView;

  public CartActivity_ViewBinding(final CartActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.nextButton, "method 'onNextClick'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNextClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Because target is nulled on the first call, a second unbind throws here instead of detaching
    // the listener twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
