/*
 * Binds the comments edit field of a comments row to its holder, and unbind sets it back to null.
 * The view under the comments id must be an AppCompatEditText or the constructor throws. Unbinding
 * twice throws IllegalStateException, because the first call clears the target before releasing
 * the field.
 */
package com.bravalia.foodpanda.android.checkout.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatEditText;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class CartAdapter$CommentsViewHolder_ViewBinding implements Unbinder {
  private CartAdapter.CommentsViewHolder target;

  @UiThread
  public CartAdapter$CommentsViewHolder_ViewBinding(final CartAdapter.CommentsViewHolder target, View source) {
    this.target = target;
    target.mComments = Utils.findRequiredViewAsType(source, R.id.comments, "field 'mComments'", AppCompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartAdapter.CommentsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mComments = null;
  }
}
