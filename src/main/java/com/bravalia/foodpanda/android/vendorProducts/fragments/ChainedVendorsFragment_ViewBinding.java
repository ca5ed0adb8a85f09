/*
 * Connects ChainedVendorsFragment's annotated view fields to views found by id under a given root,
 * and clears them again on unbind. The constructor performs all lookups at once, and unbind nulls
 * each field it set.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ChainedVendorsFragment_ViewBinding implements Unbinder {
  private ChainedVendorsFragment target;

  public ChainedVendorsFragment_ViewBinding(ChainedVendorsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
    // quoted text names the field in that error message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chainList, "field 'mRecyclerView'", RecyclerView.class);
    target.mChainLogo = Utils.findRequiredViewAsType(source, R.id.chainLogo, "field 'mChainLogo'", AppCompatImageView.class);
    target.mPromoted = Utils.findRequiredViewAsType(source, R.id.advertisement, "field 'mPromoted'", AppCompatTextView.class);
    target.mNewVendor = Utils.findRequiredViewAsType(source, R.id.newVendorSymbol, "field 'mNewVendor'", AppCompatTextView.class);
    target.mChainName = Utils.findRequiredViewAsType(source, R.id.chainName, "field 'mChainName'", AppCompatTextView.class);
    target.mCuisines = Utils.findRequiredViewAsType(source, R.id.cuisines, "field 'mCuisines'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    ChainedVendorsFragment target = this.target;
    // A binding can be cleared only once; target is nulled before the fields so that a second call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mChainLogo = null;
    target.mPromoted = null;
    target.mNewVendor = null;
    target.mChainName = null;
    target.mCuisines = null;
  }
}
