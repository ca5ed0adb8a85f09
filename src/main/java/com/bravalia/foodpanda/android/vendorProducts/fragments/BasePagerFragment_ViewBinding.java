/*
 * Binds BasePagerFragment's ViewPager and TabLayout by id and clears both on unbind. It sets no
 * click listeners, so unbinding only nulls the fields.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class BasePagerFragment_ViewBinding implements Unbinder {
  private BasePagerFragment target;

  @UiThread
  public BasePagerFragment_ViewBinding(BasePagerFragment target, View source) {
    this.target = target;

    // Each view is required, and the call throws if the layout lacks it.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BasePagerFragment target = this.target;
    // A second unbind throws because target is already cleared.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
