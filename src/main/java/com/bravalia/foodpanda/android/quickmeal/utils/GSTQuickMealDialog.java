/*
 * Shows a small dialog with a cart's total tax and container charge, each formatted with
 * CommonUtils.formatPrice. The constructor links the dialog to the host activity's lifecycle.
 * onCreate then inflates and binds the layout, wires the Done button and calls showTotals. If the
 * cart is null, the dialog dismisses itself instead of showing unfilled fields. The meal name is
 * stored, but this dialog never displays it.
 */
package com.bravalia.foodpanda.android.quickmeal.utils;

import android.app.Dialog;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.bravalia.foodpanda.android.util.CommonUtils;

public class GSTQuickMealDialog extends Dialog implements View.OnClickListener {

  private AppCompatActivity activity;
  private ShoppingCartResponse cart;
  private String mealName;
  @BindView(R.id.txtDone) TextView txtDone;
  @BindView(R.id.txtMealTotalGst) TextView txtMealTotalGst;
  @BindView(R.id.txtContainerFeeValue) TextView txtContainerFeeValue;

  public GSTQuickMealDialog(AppCompatActivity activity, ShoppingCartResponse cart, String mealName) {
    super(activity);
    this.activity = activity;
    // Every ON_PAUSE of the activity dismisses the dialog, so it does not stay open after the user
    // leaves the screen.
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
    setContentView(R.layout.dialog_quick_meal_gst);
    // Binding has to come after setContentView because the views are looked up in the inflated
    // layout. showTotals relies on those fields being set.
    ButterKnife.bind(this);
    txtDone.setOnClickListener(this);
    showTotals();
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.txtDone:
        dismiss();
        break;
    }
  }

  private void showTotals() {
    // A null cart leads to dismissal from inside onCreate, so the dialog closes as soon as it is
    // created.
    if (cart != null) {
      txtMealTotalGst.setText(CommonUtils.formatPrice(cart.totalTax));
      txtContainerFeeValue.setText(CommonUtils.formatPrice(cart.containerCharge));
    } else {
      dismiss();
    }
  }
}
