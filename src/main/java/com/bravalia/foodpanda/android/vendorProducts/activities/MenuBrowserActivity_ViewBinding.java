/*
 * Binds MenuBrowserActivity to its layout with Butter Knife. The constructor finds the view pager
 * and the close, next and previous views under the given root, throwing if any id is missing. It
 * stores the pager on the activity and attaches debounced listeners that call onCloseClick,
 * onNextClick and onPreviousClick. unbind clears the pager field and detaches each listener, and
 * it works once per binding.
 */
package com.bravalia.foodpanda.android.vendorProducts.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class MenuBrowserActivity_ViewBinding implements Unbinder {
    private MenuBrowserActivity target;

    private View closeView;
    private View nextView;
    private View previousView;

    @UiThread
    public MenuBrowserActivity_ViewBinding(MenuBrowserActivity target) {
        // Binds against the window's decor view, so the layout must already be set or the required
        // lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MenuBrowserActivity_ViewBinding(final MenuBrowserActivity target, View source) {
        this.target = target;

        View view;
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
        // Kept only so unbind can detach the listener, since the activity has no field for this
        // view.
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCloseClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.next, "method 'onNextClick'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.previous, "method 'onPreviousClick'");
        previousView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPreviousClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuBrowserActivity target = this.target;
        // target is nulled right after this check, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;

        closeView.setOnClickListener(null);
        closeView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        previousView.setOnClickListener(null);
        previousView = null;
    }
}
