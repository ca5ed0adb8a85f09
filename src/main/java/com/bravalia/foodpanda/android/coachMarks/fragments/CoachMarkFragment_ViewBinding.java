/*
 * Routes clicks on the lower and upper got-it buttons of CoachMarkFragment to its onclick method,
 * each through its own debouncing listener. Both button views are kept so that unbind can detach
 * the listeners.
 */
package com.bravalia.foodpanda.android.coachMarks.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CoachMarkFragment_ViewBinding implements Unbinder {
  private CoachMarkFragment target;

  private View gotItLowerView;

  private View gotItUpperView;

  @UiThread
  public CoachMarkFragment_ViewBinding(final CoachMarkFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView needs both buttons in the inflated layout, even though onViewCreated makes
    // only one side visible.
    view = Utils.findRequiredView(source, R.id.gotItLower, "method 'onclick'");
    gotItLowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onclick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.gotItUpper, "method 'onclick'");
    gotItUpperView = view;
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
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    gotItLowerView.setOnClickListener(null);
    gotItLowerView = null;
    gotItUpperView.setOnClickListener(null);
    gotItUpperView = null;
  }
}
