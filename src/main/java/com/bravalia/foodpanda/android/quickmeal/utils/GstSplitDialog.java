/*
 * Shows a price breakdown for a cart: meal name and quantity, subtotal after discount, tax,
 * delivery fee, container charge, an optional coupon row, and the final total. The constructor
 * ties dismissal to the activity's ON_PAUSE. onCreate inflates and binds dialog_qm_gst, marks the
 * coupon view as sensitive and calls showDetails, which reads every value from the cart. A null
 * cart makes the dialog dismiss itself. The quantity comes from the first product of the first
 * vendor cart, and the coupon shown is the first voucher.
 */
package com.bravalia.foodpanda.android.quickmeal.utils;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Bundle;
import android.support.constraint.Group;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.appsee.Appsee;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartProductResult;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartResult;
import com.bravalia.foodpanda.android.util.CommonUtils;

public class GstSplitDialog extends Dialog implements View.OnClickListener {

  private AppCompatActivity activity;
  private ShoppingCartResponse cart;
  private String mealName;
  @BindView(R.id.txtDone) TextView txtDone;
  @BindView(R.id.txtMealQuantity) TextView txtMealQuantity;
  @BindView(R.id.txtMealTotalPriceWithoutTax) TextView txtMealTotalPriceWithoutTax;
  @BindView(R.id.txtMealTotalGst) TextView txtMealTotalGst;
  @BindView(R.id.txtDeliveryFeeValue) TextView txtDeliveryFeeValue;
  @BindView(R.id.txtContainerFeeValue) TextView txtContainerFeeValue;
  @BindView(R.id.txtCouponCode) TextView txtCouponCode;
  @BindView(R.id.txtMealTotalDiscount) TextView txtMealTotalDiscount;
  @BindView(R.id.txtMealTotalwithGst) TextView txtMealTotalwithGst;
  @BindView(R.id.groupCoupon) Group groupCoupon;
  @BindView(R.id.txtMealName) TextView txtMealName;

  public GstSplitDialog(AppCompatActivity activity, ShoppingCartResponse cart, String mealName) {
    super(activity);
    this.activity = activity;
    // Pausing the activity always closes this dialog, so it has to be created and shown again
    // after the user comes back.
    this.activity.getLifecycle().addObserver(new LifecycleObserver() {
      @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE) public void onPause() {
        dismiss();
      }
    });
    this.mealName = mealName;
    this.cart = cart;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_qm_gst);
    ButterKnife.bind(this);
    // txtCouponCode is only set once ButterKnife.bind has run, so this Appsee call must stay after
    // the bind.
    Appsee.markViewAsSensitive(txtCouponCode);
    txtDone.setOnClickListener(this);
    showDetails();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.txtDone:
        dismiss();
        break;
    }
  }

  private void showDetails() {
    if (cart != null) {
      txtMealName.setText(mealName);
      // The quantity is set only when a first vendor cart and its first product are both non-null.
      // Otherwise the view keeps whatever text the layout gives it. A quantity of 2 is shown as
      // "x2".
      if (cart.vendorCart != null && cart.vendorCart.size() > 0) {
        VendorCartResult vendorCartResult = cart.vendorCart.get(0);
        if (vendorCartResult != null) {
          VendorCartProductResult vendorCartProductResult = vendorCartResult.products.get(0);
          if (vendorCartProductResult != null) {
            txtMealQuantity.setText("x" + String.valueOf(vendorCartProductResult.quantity));
          }
        }
      }
      txtMealTotalPriceWithoutTax.setText(CommonUtils.formatPrice(cart.subtotalAfterDiscount));
      txtMealTotalGst.setText(CommonUtils.formatPrice(cart.totalTax));
      txtDeliveryFeeValue.setText(CommonUtils.formatPrice(cart.deliveryFee));
      txtContainerFeeValue.setText(CommonUtils.formatPrice(cart.containerCharge));
      // The coupon group is made visible only when there is at least one voucher; otherwise it
      // keeps the layout's visibility. The discount text is voucherTotal formatted into the
      // qm_rs_meal_discount string.
      if (cart.voucher != null && cart.voucher.size() > 0) {
        groupCoupon.setVisibility(View.GONE);
        groupCoupon.setVisibility(View.VISIBLE);
        txtCouponCode.setText(String.valueOf(cart.voucher.get(0).code));
        txtMealTotalDiscount.setText(
            activity.getString(R.string.qm_rs_meal_discount, CommonUtils.formatPrice(cart.voucherTotal)));
      }
      // cart.totalValue is shown as delivered. This dialog does not add up the fees shown above
      // it.
      txtMealTotalwithGst.setText(CommonUtils.formatPrice(cart.totalValue));
    } else {
      dismiss();
    }
  }
}
