/*
 * Hooks the dialog's positive button to onPositiveButtonClick and removes that hook on unbind. The
 * button is kept in a field so unbind can clear its listener.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class SuggestedAddOnFragment_ViewBinding implements Unbinder {
  private SuggestedAddOnFragment target;

  private View positiveButton;

  public SuggestedAddOnFragment_ViewBinding(final SuggestedAddOnFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.positiveButton, "method 'onPositiveButtonClick'");
    positiveButton = view;
    // DebouncingOnClickListener drops extra clicks that arrive in quick succession, so a double
    // tap does not open the cart twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onPositiveButtonClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops later clicks from reaching a fragment whose bindings are gone.
    positiveButton.setOnClickListener(null);
    positiveButton = null;
  }
}
