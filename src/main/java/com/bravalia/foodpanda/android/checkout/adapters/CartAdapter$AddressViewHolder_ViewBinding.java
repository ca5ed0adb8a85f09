/*
 * Binds CartAdapter.AddressViewHolder's delivery title, address, delivery radio, address holder,
 * add-new-address button and its change and mark-on-map links from an item view. Taps on the two
 * links go to onChangeAddressClick and onMarkOnMapClick. Only those two views get listeners here;
 * unbind nulls the seven fields and detaches both listeners, and a second call throws.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CartAdapter$AddressViewHolder_ViewBinding implements Unbinder {
  private CartAdapter.AddressViewHolder target;

  /**
   * Held so that unbind can detach the listener after the holder's fields are nulled.
   */
  private View view_change;

  private View view_markOnMap;

  @UiThread
  public CartAdapter$AddressViewHolder_ViewBinding(final CartAdapter.AddressViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the quoted field, if the item layout lacks the id or the
    // view has another type.
    target.mDeliveryTitle = Utils.findRequiredViewAsType(source, R.id.deliveryTitle, "field 'mDeliveryTitle'", AppCompatTextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", AppCompatTextView.class);
    target.mDeliveryRadio = Utils.findRequiredViewAsType(source, R.id.deliveryRadio, "field 'mDeliveryRadio'", AppCompatRadioButton.class);
    view = Utils.findRequiredView(source, R.id.change, "field 'mChange' and method 'onChangeAddressClick'");
    target.mChange = Utils.castView(view, R.id.change, "field 'mChange'", AppCompatTextView.class);
    view_change = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeAddressClick(p0);
      }
    });
    // Bound as a plain View, so any view type under this id is accepted.
    target.mAddressHolder = Utils.findRequiredViewAsType(source, R.id.addressHolder, "field 'mAddressHolder'", View.class);
    // addNewAddress is only looked up here; no click listener is attached to it in this class.
    target.addNewAddress = Utils.findRequiredViewAsType(source, R.id.addNewAddress, "field 'addNewAddress'", AppCompatButton.class);
    view = Utils.findRequiredView(source, R.id.markOnMap, "field 'mMarkOnMAp' and method 'onMarkOnMapClick'");
    target.mMarkOnMAp = Utils.castView(view, R.id.markOnMap, "field 'mMarkOnMAp'", AppCompatTextView.class);
    view_markOnMap = view;
    // As with the change link, the debouncing listener ignores repeat taps that come in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMarkOnMapClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.AddressViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDeliveryTitle = null;
    target.mAddress = null;
    target.mDeliveryRadio = null;
    target.mChange = null;
    target.mAddressHolder = null;
    target.addNewAddress = null;
    target.mMarkOnMAp = null;

    view_change.setOnClickListener(null);
    view_change = null;

    view_markOnMap.setOnClickListener(null);
    view_markOnMap = null;
  }
}
