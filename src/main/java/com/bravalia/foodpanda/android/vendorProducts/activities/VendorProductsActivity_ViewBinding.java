/*
 * Binds VendorProductsActivity to its layout with Butter Knife. The constructor fills ten view
 * fields on the activity from the given root, and each lookup throws if its id is missing or has
 * the wrong type. It also attaches debounced click listeners to five views: fabRectangle,
 * searchBtn, fixSearchButton, checkoutButton and back. searchBtn and fixSearchButton share the
 * onSearchClicked handler. unbind clears the fields and listeners, and it may run only once.
 */
package com.bravalia.foodpanda.android.vendorProducts.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextSwitcher;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class VendorProductsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, and its null value is the marker that the binding
     * was already cleared.
     */
    private VendorProductsActivity target;

    /**
     * These five references reach every view given a listener, including checkout and back, which
     * have no activity field. unbind needs them to detach the listeners.
     */
    private View fabRectangleView;
    private View searchBtnView;
    private View fixSearchButtonView;
    private View checkoutButtonView;
    private View backView;

    @UiThread
    public VendorProductsActivity_ViewBinding(VendorProductsActivity target) {
        // Looks the views up under the decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VendorProductsActivity_ViewBinding(final VendorProductsActivity target, View source) {
        this.target = target;

        View view;
        target.mTotalTextSwitcher = Utils.findRequiredViewAsType(source, R.id.totalTextSwitcher, "field 'mTotalTextSwitcher'", TextSwitcher.class);
        // One lookup serves both the field and the listener. The view is found once and then cast
        // to AppCompatButton, which throws if the layout declares another type.
        view = Utils.findRequiredView(source, R.id.fabRectangle, "field 'fabRectangle' and method 'onBrowseMenuClick'");
        target.fabRectangle = Utils.castView(view, R.id.fabRectangle, "field 'fabRectangle'", AppCompatButton.class);
        fabRectangleView = view;
        // A debounced listener drops a click that follows another debounced click before the main
        // thread re-enables them, so a rapid double tap reaches onBrowseMenuClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBrowseMenuClick(p0);
            }
        });
        target.itemNos = Utils.findRequiredViewAsType(source, R.id.itemNos, "field 'itemNos'", TextView.class);
        target.mShimmerLayout = Utils.findRequiredViewAsType(source, R.id.shimmerLayout, "field 'mShimmerLayout'", ShimmerLayout.class);
        target.pureVegText = Utils.findRequiredViewAsType(source, R.id.pureVegText, "field 'pureVegText'", TextView.class);
        target.offerInfo = Utils.findRequiredViewAsType(source, R.id.offerInfo, "field 'offerInfo'", TextView.class);
        target.vendorImage = Utils.findRequiredViewAsType(source, R.id.vendorImage, "field 'vendorImage'", AppCompatImageView.class);
        target.timerAlert = Utils.findRequiredViewAsType(source, R.id.timerAlert, "field 'timerAlert'", TextView.class);
        view = Utils.findRequiredView(source, R.id.searchBtn, "field 'searchBtn' and method 'onSearchClicked'");
        target.searchBtn = Utils.castView(view, R.id.searchBtn, "field 'searchBtn'", ImageButton.class);
        searchBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClicked(p0);
            }
        });
        // Two separate buttons share onSearchClicked, which receives the clicked view and can use
        // it to tell them apart.
        view = Utils.findRequiredView(source, R.id.fixSearchButton, "field 'fixSearchButton' and method 'onSearchClicked'");
        target.fixSearchButton = Utils.castView(view, R.id.fixSearchButton, "field 'fixSearchButton'", ImageButton.class);
        fixSearchButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSearchClicked(p0);
            }
        });
        // checkoutButton and back get only a listener, and no activity field is set for them.
        view = Utils.findRequiredView(source, R.id.checkoutButton, "method 'onCartButtonClick'");
        checkoutButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCartButtonClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        VendorProductsActivity target = this.target;
        // A second unbind fails here, because target was nulled by the first one.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the views so they are not held past unbind.
        target.mTotalTextSwitcher = null;
        target.fabRectangle = null;
        target.itemNos = null;
        target.mShimmerLayout = null;
        target.pureVegText = null;
        target.offerInfo = null;
        target.vendorImage = null;
        target.timerAlert = null;
        target.searchBtn = null;
        target.fixSearchButton = null;

        // The listeners are removed too, because each anonymous listener holds the activity, and
        // leaving one attached would keep it reachable from its view.
        fabRectangleView.setOnClickListener(null);
        fabRectangleView = null;
        searchBtnView.setOnClickListener(null);
        searchBtnView = null;
        fixSearchButtonView.setOnClickListener(null);
        fixSearchButtonView = null;
        checkoutButtonView.setOnClickListener(null);
        checkoutButtonView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
