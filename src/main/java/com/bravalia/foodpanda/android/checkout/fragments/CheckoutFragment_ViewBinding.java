/*
 * Butter Knife view binding for CheckoutFragment. The constructor looks up each required view
 * under the given root, writes it into the fragment's fields and attaches debounced click
 * listeners that forward to the fragment's handler methods; unbind reverses all of it. Every view
 * that carries a listener is also kept in a field of this object, so unbind can remove the
 * listener later. That includes the address view and the next button, which the fragment has no
 * field for. The constructor runs once per inflated hierarchy and unbind once after it, and a
 * second unbind throws.
 */
package com.bravalia.foodpanda.android.checkout.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CheckoutFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes it the flag unbind checks to detect a repeated call.
   */
  private CheckoutFragment target;

  /**
   * These six fields hold the raw View of each clickable view, so unbind can clear its listener
   * whether or not the fragment keeps a typed field for it.
   */
  private View viewBackButtonFloat;

  private View viewExpressPayButton;

  private View viewPaymentOffer;

  private View viewOkay;

  private View viewAddress;

  private View viewNextButton;

  @UiThread
  public CheckoutFragment_ViewBinding(final CheckoutFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing under source. The description string
    // names the field for the error, so a layout without one of these ids fails at bind time
    // instead of leaving a null field.
    target.checkoutFooterGroup = Utils.findRequiredViewAsType(source, R.id.checkoutFooterGroup, "field 'checkoutFooterGroup'", Group.class);
    target.mCouponSuccessView = Utils.findRequiredViewAsType(source, R.id.couponSuccess, "field 'mCouponSuccessView'", AppCompatTextView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", FrameLayout.class);
    // Views that have both a field and a handler are fetched untyped first and then cast. This way
    // the same View instance gets the listener and is stored for unbind.
    view = Utils.findRequiredView(source, R.id.backButtonFloat, "field 'backButtonFloat' and method 'onItemClick'");
    target.backButtonFloat = Utils.castView(view, R.id.backButtonFloat, "field 'backButtonFloat'", ImageView.class);
    viewBackButtonFloat = view;
    // The debouncing listener suppresses rapid repeat clicks before forwarding to the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.expressPayButton, "field 'expressPayButton' and method 'onExpressPayButtonClick'");
    target.expressPayButton = Utils.castView(view, R.id.expressPayButton, "field 'expressPayButton'", ViewGroup.class);
    viewExpressPayButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExpressPayButtonClick(v);
      }
    });
    // The payment offer view calls the same handler as the express pay button, so
    // onExpressPayButtonClick receives either view and can only tell them apart by v.
    view = Utils.findRequiredView(source, R.id.paymentOfferView, "field 'paymentOfferView' and method 'onExpressPayButtonClick'");
    target.paymentOfferView = Utils.castView(view, R.id.paymentOfferView, "field 'paymentOfferView'", ViewGroup.class);
    viewPaymentOffer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExpressPayButtonClick(v);
      }
    });
    // The lookup takes the first view under source with each of these generic ids (name, balance,
    // logo, offerText, divider), so each id must be unique within this hierarchy.
    target.expressName = Utils.findRequiredViewAsType(source, R.id.name, "field 'expressName'", AppCompatTextView.class);
    target.expressBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'expressBalance'", AppCompatTextView.class);
    target.lowBalanceIndicator = Utils.findRequiredView(source, R.id.lowBalanceIndicator, "field 'lowBalanceIndicator'");
    target.expressLogo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'expressLogo'", AppCompatImageView.class);
    target.offerView = Utils.findRequiredViewAsType(source, R.id.offerText, "field 'offerView'", AppCompatTextView.class);
    target.bottomPartDivider = Utils.findRequiredView(source, R.id.divider, "field 'bottomPartDivider'");
    target.toastWithButton = Utils.findRequiredViewAsType(source, R.id.toastWithButton, "field 'toastWithButton'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.okay, "field 'okayButton' and method 'onOkayClick'");
    target.okayButton = Utils.castView(view, R.id.okay, "field 'okayButton'", AppCompatTextView.class);
    viewOkay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOkayClick(v);
      }
    });
    // Address and next button are bound only for their clicks, and no fragment field receives
    // them.
    view = Utils.findRequiredView(source, R.id.addressView, "method 'onChangeAddressClick'");
    viewAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeAddressClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.nextButton, "method 'onNextClick'");
    viewNextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNextClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckoutFragment target = this.target;
    // A second unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkoutFooterGroup = null;
    target.mCouponSuccessView = null;
    target.progress = null;
    target.backButtonFloat = null;
    target.expressPayButton = null;
    target.paymentOfferView = null;
    target.expressName = null;
    target.expressBalance = null;
    target.lowBalanceIndicator = null;
    target.expressLogo = null;
    target.offerView = null;
    target.bottomPartDivider = null;
    target.toastWithButton = null;
    target.okayButton = null;

    // The anonymous listeners capture the final target, so they are removed to stop the views from
    // referencing the fragment.
    viewBackButtonFloat.setOnClickListener(null);
    viewBackButtonFloat = null;
    viewExpressPayButton.setOnClickListener(null);
    viewExpressPayButton = null;
    viewPaymentOffer.setOnClickListener(null);
    viewPaymentOffer = null;
    viewOkay.setOnClickListener(null);
    viewOkay = null;
    viewAddress.setOnClickListener(null);
    viewAddress = null;
    viewNextButton.setOnClickListener(null);
    viewNextButton = null;
  }
}
