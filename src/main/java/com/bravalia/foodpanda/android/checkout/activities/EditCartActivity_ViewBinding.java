/*
 * Connects the required doneButton and clearCart views to EditCartActivity's onDoneClick and
 * onClearCartClick through ButterKnife's debouncing listener, so rapid repeated taps run a handler
 * only once. findRequiredView fails binding if either id is missing from the source hierarchy.
 * unbind detaches both listeners and drops the view references.
 */
package com.bravalia.foodpanda.android.checkout.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class EditCartActivity_ViewBinding implements Unbinder {
  private EditCartActivity target;

  private View doneButtonView;

  private View clearCartView;

  public EditCartActivity_ViewBinding(final EditCartActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.doneButton, "method 'onDoneClick'");
    doneButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDoneClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.clearCart, "method 'onClearCartClick'");
    clearCartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClearCartClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Nulling target first makes any later unbind call throw here instead of detaching listeners
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    clearCartView.setOnClickListener(null);
    clearCartView = null;
  }
}
