/*
 * Binds the rating screen's views onto OrderTrackRatingActivity's package-visible fields and
 * forwards submit clicks to onSubmitClick. Every lookup is required, so a layout missing one of
 * these ids, or holding a view of another type, throws during construction. unbind reverses this:
 * it clears each field, detaches the submit listener and nulls the target, so a second call throws
 * IllegalStateException.
 */
package com.bravalia.foodpanda.android.orders.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class OrderTrackRatingActivity_ViewBinding implements Unbinder {
  private OrderTrackRatingActivity target;

  /**
   * Held only so unbind can remove the submit listener.
   */
  private View viewSubmit;

  @UiThread
  public OrderTrackRatingActivity_ViewBinding(OrderTrackRatingActivity target, View source) {
    this.target = target;

    View view;
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRatingBar'", AppCompatRatingBar.class);
    target.mToggleLayout = Utils.findRequiredViewAsType(source, R.id.toggleLayout, "field 'mToggleLayout'", ViewGroup.class);
    target.mFoodQuality = Utils.findRequiredViewAsType(source, R.id.foodQuality, "field 'mFoodQuality'", ToggleButton.class);
    target.mPackaging = Utils.findRequiredViewAsType(source, R.id.packaging, "field 'mPackaging'", ToggleButton.class);
    target.mOther = Utils.findRequiredViewAsType(source, R.id.other, "field 'mOther'", ToggleButton.class);
    target.mDelivery = Utils.findRequiredViewAsType(source, R.id.delivery, "field 'mDelivery'", ToggleButton.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'mComment'", EditText.class);
    target.mRatingHeader = Utils.findRequiredViewAsType(source, R.id.enjoyMeal, "field 'mRatingHeader'", AppCompatTextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
    // Submit is both a field and a click source, so it is found untyped once, cast for the field,
    // then given a debouncing listener. Taps that arrive before the main thread re-enables that
    // listener are dropped, which keeps a double tap from calling onSubmitClick twice.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onSubmitClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", AppCompatButton.class);
    viewSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubmitClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and clearing the target first makes a repeated unbind throw rather than null the
    // fields a second time.
    OrderTrackRatingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRatingBar = null;
    target.mToggleLayout = null;
    target.mFoodQuality = null;
    target.mPackaging = null;
    target.mOther = null;
    target.mDelivery = null;
    target.mComment = null;
    target.mRatingHeader = null;
    target.nestedScrollView = null;
    target.submit = null;

    // The listener is removed so the released button no longer references the activity through the
    // anonymous listener.
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;
  }
}
