/*
 * Assigns GstSplitDialog's eleven view fields from views found by id under a given root view, and
 * sets them all back to null on unbind. Ten of the fields are TextViews and groupCoupon is a
 * ConstraintLayout Group. findRequiredViewAsType throws when an id is missing or has a different
 * view type, so every id here must exist in the dialog's layout. Adding a field to the dialog also
 * means adding its lookup here and its clearing in unbind.
 */
package com.bravalia.foodpanda.android.quickmeal.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class GstSplitDialog_ViewBinding implements Unbinder {
  private GstSplitDialog target;

  @UiThread public GstSplitDialog_ViewBinding(GstSplitDialog target, View source) {
    this.target = target;

    target.txtDone = Utils.findRequiredViewAsType(source, R.id.txtDone, "field 'txtDone'", TextView.class);
    target.txtMealQuantity = Utils.findRequiredViewAsType(source, R.id.txtMealQuantity, "field 'txtMealQuantity'", TextView.class);
    target.txtMealTotalPriceWithoutTax =
        Utils.findRequiredViewAsType(source, R.id.txtMealTotalPriceWithoutTax, "field 'txtMealTotalPriceWithoutTax'", TextView.class);
    target.txtMealTotalGst = Utils.findRequiredViewAsType(source, R.id.txtMealTotalGst, "field 'txtMealTotalGst'", TextView.class);
    target.txtDeliveryFeeValue = Utils.findRequiredViewAsType(source, R.id.txtDeliveryFeeValue, "field 'txtDeliveryFeeValue'", TextView.class);
    target.txtContainerFeeValue = Utils.findRequiredViewAsType(source, R.id.txtContainerFeeValue, "field 'txtContainerFeeValue'", TextView.class);
    target.txtCouponCode = Utils.findRequiredViewAsType(source, R.id.txtCouponCode, "field 'txtCouponCode'", TextView.class);
    target.txtMealTotalDiscount = Utils.findRequiredViewAsType(source, R.id.txtMealTotalDiscount, "field 'txtMealTotalDiscount'", TextView.class);
    target.txtMealTotalwithGst = Utils.findRequiredViewAsType(source, R.id.txtMealTotalwithGst, "field 'txtMealTotalwithGst'", TextView.class);
    // groupCoupon is checked against Group rather than TextView. Changing its type in the layout
    // would make this lookup throw.
    target.groupCoupon = Utils.findRequiredViewAsType(source, R.id.groupCoupon, "field 'groupCoupon'", Group.class);
    target.txtMealName = Utils.findRequiredViewAsType(source, R.id.txtMealName, "field 'txtMealName'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    GstSplitDialog target = this.target;
    // A second call to unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here, so the dialog keeps no references
    // to views after unbinding.
    target.txtDone = null;
    target.txtMealQuantity = null;
    target.txtMealTotalPriceWithoutTax = null;
    target.txtMealTotalGst = null;
    target.txtDeliveryFeeValue = null;
    target.txtContainerFeeValue = null;
    target.txtCouponCode = null;
    target.txtMealTotalDiscount = null;
    target.txtMealTotalwithGst = null;
    target.groupCoupon = null;
    target.txtMealName = null;
  }
}
