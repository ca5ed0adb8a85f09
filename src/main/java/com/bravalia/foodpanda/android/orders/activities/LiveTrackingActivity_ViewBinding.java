/*
 * Binds views from the live-tracking screen layout onto the activity's fields and sends clicks
 * from five views to the activity's single onClick handler. The constructor looks up each view by
 * id in the given root view. A required view that is missing or of the wrong type throws at once.
 * Each clickable view is also kept in a private field so unbind can detach its listener later. The
 * constructor runs once and unbind may follow once; a second unbind throws.
 */
package com.bravalia.foodpanda.android.orders.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;
import com.skyfishjy.library.RippleBackground;

public class LiveTrackingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value means the bindings were already released.
   */
  private LiveTrackingActivity target;

  /**
   * Held only so unbind can remove the click listener; the footer, call, rate and mark-delivery
   * fields below exist for the same reason.
   */
  private View viewEvent;

  private View viewFooter;

  private View viewCallButton;

  private View viewRateButton;

  private View viewMarkDelivery;

  @UiThread
  public LiveTrackingActivity_ViewBinding(LiveTrackingActivity target, View source) {
    this.target = target;

    View view;
    target.mHeadingBullet = Utils.findRequiredViewAsType(source, R.id.headingBullet, "field 'mHeadingBullet'", RippleBackground.class);
    target.mMarkOnMap = Utils.findRequiredViewAsType(source, R.id.markOnMap, "field 'mMarkOnMap'", RippleBackground.class);
    // The event view is both a field and a click source, so it is found untyped once, cast
    // separately for the field, then given a listener.
    view = Utils.findRequiredView(source, R.id.event, "field 'mEvent' and method 'onClick'");
    target.mEvent = Utils.castView(view, R.id.event, "field 'mEvent'", TextView.class);
    viewEvent = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the main thread re-enables
    // it, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mDeliveryPinTv = Utils.findRequiredViewAsType(source, R.id.deliveryPin, "field 'mDeliveryPinTv'", TextView.class);
    target.appRatingContainer = Utils.findRequiredViewAsType(source, R.id.appRatingContainer, "field 'appRatingContainer'", FrameLayout.class);
    // The footer gets no field, only a click binding; all five views share target.onClick, which
    // must tell them apart by the view passed in.
    view = Utils.findRequiredView(source, R.id.footer, "method 'onClick'");
    viewFooter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.callButton, "method 'onClick'");
    viewCallButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rate_button, "method 'onClick'");
    viewRateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.markDelivery, "method 'onClick'");
    viewMarkDelivery = view;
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
    // The target is read and cleared first, so a repeated unbind fails with IllegalStateException
    // instead of touching released views.
    LiveTrackingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadingBullet = null;
    target.mMarkOnMap = null;
    target.mEvent = null;
    target.mDeliveryPinTv = null;
    target.appRatingContainer = null;

    // Each listener is removed before its reference is dropped, because the anonymous listeners
    // capture the activity.
    viewEvent.setOnClickListener(null);
    viewEvent = null;
    viewFooter.setOnClickListener(null);
    viewFooter = null;
    viewCallButton.setOnClickListener(null);
    viewCallButton = null;
    viewRateButton.setOnClickListener(null);
    viewRateButton = null;
    viewMarkDelivery.setOnClickListener(null);
    viewMarkDelivery = null;
  }
}
