/*
 * Looks up the row's alphabet header text view and its cuisine flow layout by id, and stores them
 * on the holder when the binding is built. unbind nulls both fields again.
 * Utils.findRequiredViewAsType throws if a view is missing or has the wrong type, so the layout
 * must contain both ids.
 */
package com.bravalia.foodpanda.android.filters.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.custom.views.FlowLayout;

public class AllCuisineFilterAdapter$AllCuisineItemViewHolder_ViewBinding implements Unbinder {
  private AllCuisineFilterAdapter.AllCuisineItemViewHolder target;

  @UiThread
  public AllCuisineFilterAdapter$AllCuisineItemViewHolder_ViewBinding(AllCuisineFilterAdapter.AllCuisineItemViewHolder target,
      View source) {
    this.target = target;

    target.mTextViewAlphabet = Utils.findRequiredViewAsType(source, R.id.textViewAlphabet, "field 'mTextViewAlphabet'", TextView.class);
    target.mCuisineFlowLayout = Utils.findRequiredViewAsType(source, R.id.cuisines_flow_layout, "field 'mCuisineFlowLayout'", FlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllCuisineFilterAdapter.AllCuisineItemViewHolder target = this.target;
    // The target is cleared on the first call, so a second unbind finds null and throws; each
    // binding can be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewAlphabet = null;
    target.mCuisineFlowLayout = null;
  }
}
