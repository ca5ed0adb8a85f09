/*
 * Binds BaseCustomizationFragment's add-to-cart button and quantity button, and sends add-to-cart
 * and cancel clicks to its onClick. The constructor fails on any missing required view. unbind
 * clears the fields and detaches both click listeners.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.uiUtils.views.QuantityButton;

public class BaseCustomizationFragment_ViewBinding implements Unbinder {
  private BaseCustomizationFragment target;

  private View addToCartView;
  private View cancelView;

  @UiThread
  public BaseCustomizationFragment_ViewBinding(final BaseCustomizationFragment target, View source) {
    this.target = target;

    // Add-to-cart is both a field and a click target, so its view is cast to TextView and also
    // kept for unbinding.
    View view = Utils.findRequiredView(source, R.id.addToCart, "field 'addToCart' and method 'onClick'");
    target.addToCart = Utils.castView(view, R.id.addToCart, "field 'addToCart'", TextView.class);
    this.addToCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The quantity button is a field only; its changes reach the fragment through the listener set
    // in onActivityCreated, not through this binding.
    target.mQuantityButton = Utils.findRequiredViewAsType(source, R.id.quantityButton, "field 'mQuantityButton'", QuantityButton.class);
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
    this.cancelView = view;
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
    BaseCustomizationFragment target = this.target;
    // Throws on a second unbind, since target is nulled by the first.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.addToCart = null;
    target.mQuantityButton = null;
    this.addToCartView.setOnClickListener(null);
    this.addToCartView = null;
    this.cancelView.setOnClickListener(null);
    this.cancelView = null;
  }
}
