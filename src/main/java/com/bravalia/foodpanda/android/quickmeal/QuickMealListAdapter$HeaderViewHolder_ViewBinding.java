/*
 * Looks up the three header text views by id when it is constructed and assigns them to the
 * holder's fields, then clears those fields again in unbind. The target is dropped during unbind,
 * so a second unbind throws IllegalStateException.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class QuickMealListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private QuickMealListAdapter.HeaderViewHolder target;

  @UiThread
  public QuickMealListAdapter$HeaderViewHolder_ViewBinding(
          QuickMealListAdapter.HeaderViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not an AppCompatTextView;
    // the quoted field name appears in that error.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txtDesc, "field 'txtDesc'", AppCompatTextView.class);
    target.txtDesc2 = Utils.findRequiredViewAsType(source, R.id.txtDesc2, "field 'txtDesc2'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuickMealListAdapter.HeaderViewHolder target = this.target;
    // Reached on a second unbind call, because the first one set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.txtDesc = null;
    target.txtDesc2 = null;
  }
}
