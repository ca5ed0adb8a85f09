/*
 * Connects an ExploreBrowserAdapter.CollectionNameViewHolder to its row. The collectionName text
 * view is both the bound field and the click target, so a single lookup serves both. Taps are
 * debounced and forwarded to onCollectionNameClick, and unbind clears the field and the listener
 * and may be called only once.
 */
package com.bravalia.foodpanda.android.explore.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

/**
 * Bindings for {@link ExploreBrowserAdapter.CollectionNameViewHolder}
 */
public class ExploreBrowserAdapter$CollectionNameViewHolder_ViewBinding implements Unbinder {
  private ExploreBrowserAdapter.CollectionNameViewHolder target;

  /**
   * The same view as target.collectionName, kept so that unbind can remove its listener.
   */
  private View collectionNameView;

  @UiThread
  public ExploreBrowserAdapter$CollectionNameViewHolder_ViewBinding(
      final ExploreBrowserAdapter.CollectionNameViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.collectionName, "field 'collectionName' and method 'onCollectionNameClick'");
    // castView throws if the found view is not an AppCompatTextView.
    target.collectionName = Utils.castView(view, R.id.collectionName, "field 'collectionName'", AppCompatTextView.class);
    collectionNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCollectionNameClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExploreBrowserAdapter.CollectionNameViewHolder target = this.target;
    // Fails fast on a second unbind instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collectionName = null;

    collectionNameView.setOnClickListener(null);
    collectionNameView = null;
  }
}
