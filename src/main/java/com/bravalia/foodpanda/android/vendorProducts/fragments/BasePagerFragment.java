/*
 * Generic base that inflates a ViewPager with a TabLayout and connects them. Subclasses supply the
 * adapter through createAdapter, which runs on every onViewCreated, so a recreated view gets a
 * fresh adapter. The tabs are then built from that adapter's pages.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.BaseFragment;

public abstract class BasePagerFragment<T extends PagerAdapter> extends BaseFragment {

    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;

    /**
     * Replaced each time the view is created; it is null before the first onViewCreated.
     */
    protected T adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.viewpager_with_tab_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = createAdapter();
        // The adapter has to be set before setupWithViewPager, which reads the pager's adapter to
        // create the tabs.
        mViewPager.setAdapter(adapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    protected abstract T createAdapter();
}
