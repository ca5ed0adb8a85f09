/*
 * Binds views from a TrackOrderFragment layout to the fragment's fields and later clears them. The
 * constructor looks up each view by id inside the given source view and assigns it, cast to its
 * expected type, to the matching field. unbind sets every one of those fields to null and drops
 * the reference to the fragment, and it may run only once. After unbind the fragment's view fields
 * are null, so code that touches them must not run until a new binding is made.
 */
package com.bravalia.foodpanda.android.orders.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;
import com.whinc.widget.ratingbar.RatingBar;

/**
 * Implements ButterKnife's Unbinder, so the caller can keep the returned object and call unbind
 * later.
 */
public class TrackOrderFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound. unbind sets it to null and uses that null as its "already cleared"
   * marker.
   */
  private TrackOrderFragment target;

  /**
   * Every lookup is required. A missing id, or a view of a different class, fails here with an
   * exception whose message uses the field description string, so the layout and the field types
   * must stay in step.
   */
  @UiThread
  public TrackOrderFragment_ViewBinding(TrackOrderFragment target, View source) {
    this.target = target;

    // Each field is bound by name. Adding, renaming or removing a field in the fragment needs a
    // matching line here and in unbind.
    target.paymentReyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'paymentReyclerView'", RecyclerView.class);
    target.currentMessage = Utils.findRequiredViewAsType(source, R.id.currentMessage, "field 'currentMessage'", TextView.class);
    target.currentSubHeader = Utils.findRequiredViewAsType(source, R.id.currentSubHeader, "field 'currentSubHeader'", TextView.class);
    target.deliveryStatus = Utils.findRequiredViewAsType(source, R.id.deliveryStatus, "field 'deliveryStatus'", TextView.class);
    target.cancelStatus = Utils.findRequiredViewAsType(source, R.id.cancelStatus, "field 'cancelStatus'", TextView.class);
    target.currentHeader = Utils.findRequiredViewAsType(source, R.id.currentHeader, "field 'currentHeader'", TextView.class);
    target.imgState = Utils.findRequiredViewAsType(source, R.id.imgState, "field 'imgState'", ImageView.class);
    target.llCurrentHeader = Utils.findRequiredViewAsType(source, R.id.llCurrentHeader, "field 'llCurrentHeader'", LinearLayout.class);
    target.vendorAddress = Utils.findRequiredViewAsType(source, R.id.vendorAddress, "field 'vendorAddress'", TextView.class);
    target.tagAddress = Utils.findRequiredViewAsType(source, R.id.tagAddress, "field 'tagAddress'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.reorder = Utils.findRequiredViewAsType(source, R.id.reorder, "field 'reorder'", TextView.class);
    target.callRider = Utils.findRequiredViewAsType(source, R.id.callRider, "field 'callRider'", TextView.class);
    target.getHelp = Utils.findRequiredViewAsType(source, R.id.getHelp, "field 'getHelp'", TextView.class);
    target.noTxt = Utils.findRequiredViewAsType(source, R.id.noTxt, "field 'noTxt'", TextView.class);
    target.yesTxt = Utils.findRequiredViewAsType(source, R.id.yesTxt, "field 'yesTxt'", TextView.class);
    target.rlRating = Utils.findRequiredViewAsType(source, R.id.rlRating, "field 'rlRating'", RelativeLayout.class);
    target.llVds = Utils.findRequiredViewAsType(source, R.id.llVds, "field 'llVds'", LinearLayout.class);
    target.rlVDSStatus = Utils.findRequiredViewAsType(source, R.id.rlVDSStatus, "field 'rlVDSStatus'", RelativeLayout.class);
    target.rlVDSDelay = Utils.findRequiredViewAsType(source, R.id.rlVDSDelay, "field 'rlVDSDelay'", RelativeLayout.class);
    target.txtDeliveryNotAvailable = Utils.findRequiredViewAsType(source, R.id.txtDeliveryNotAvailable, "field 'txtDeliveryNotAvailable'", TextView.class);
    target.rlSubHeader = Utils.findRequiredViewAsType(source, R.id.rlSubHeader, "field 'rlSubHeader'", RelativeLayout.class);
    // Group is the ConstraintLayout helper that sets visibility on all the views it references at
    // once.
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", Group.class);
    target.appRatingContainer = Utils.findRequiredViewAsType(source, R.id.appRatingContainer, "field 'appRatingContainer'", FrameLayout.class);
    // RatingBar comes from the com.whinc widget library, not android.widget, so the layout must
    // declare that same class.
    target.rate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'rate'", RatingBar.class);
    target.rlHomeAddress = Utils.findRequiredViewAsType(source, R.id.rlHomeAddress, "field 'rlHomeAddress'", RelativeLayout.class);
    target.verticalLine = Utils.findRequiredViewAsType(source, R.id.verticalLine, "field 'verticalLine'", TextView.class);
    // verticalLine and line are bound as TextView, so the layout must use TextView, or a subclass
    // of it, for both.
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackOrderFragment target = this.target;
    // A second call with no new binding in between throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields makes a repeated call fail at the check above. The
    // local copy keeps the fragment reachable for the assignments below.
    this.target = null;

    target.paymentReyclerView = null;
    target.currentMessage = null;
    target.currentSubHeader = null;
    target.deliveryStatus = null;
    target.cancelStatus = null;
    target.currentHeader = null;
    target.imgState = null;
    target.llCurrentHeader = null;
    target.vendorAddress = null;
    target.tagAddress = null;
    target.address = null;
    target.reorder = null;
    target.callRider = null;
    target.getHelp = null;
    target.noTxt = null;
    target.yesTxt = null;
    target.rlRating = null;
    target.llVds = null;
    target.rlVDSStatus = null;
    target.rlVDSDelay = null;
    target.txtDeliveryNotAvailable = null;
    target.rlSubHeader = null;
    target.group = null;
    target.appRatingContainer = null;
    target.rate = null;
    target.rlHomeAddress = null;
    target.verticalLine = null;
    target.line = null;
  }
}
