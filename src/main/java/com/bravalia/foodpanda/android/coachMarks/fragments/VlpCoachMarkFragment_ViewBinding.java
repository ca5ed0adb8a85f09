/*
 * Routes clicks on the got-it button to VlpCoachMarkFragment.onclick through a debouncing
 * listener. The button view is kept so that unbind can detach the listener and drop the fragment
 * reference.
 */
package com.bravalia.foodpanda.android.coachMarks.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class VlpCoachMarkFragment_ViewBinding implements Unbinder {
  private VlpCoachMarkFragment target;

  private View gotItView;

  @UiThread
  public VlpCoachMarkFragment_ViewBinding(final VlpCoachMarkFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the inflated layout has no gotIt view.
    view = Utils.findRequiredView(source, R.id.gotIt, "method 'onclick'");
    gotItView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call to unbind throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    gotItView.setOnClickListener(null);
    gotItView = null;
  }
}
