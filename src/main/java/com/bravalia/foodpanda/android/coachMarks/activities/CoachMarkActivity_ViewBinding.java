/*
 * Connects CoachMarkActivity to its views. The constructor looks up the pager and stores it in the
 * activity's field, then routes clicks on the skip button to onClick through a debouncing
 * listener; unbind undoes both.
 */
package com.bravalia.foodpanda.android.coachMarks.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CoachMarkActivity_ViewBinding implements Unbinder {
  private CoachMarkActivity target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View skipView;

  @UiThread
  public CoachMarkActivity_ViewBinding(final CoachMarkActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.skip, "method 'onClick'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoachMarkActivity target = this.target;
    // A second call to unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;

    skipView.setOnClickListener(null);
    skipView = null;
  }
}
