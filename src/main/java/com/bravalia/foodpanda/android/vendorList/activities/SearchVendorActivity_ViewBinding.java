/*
 * Binds the search fields of SearchVendorActivity, a list of suggested cuisines, a result list, an
 * edit text, a clear image and a dotted progress view, to the views under a root. It also sends
 * clear-image clicks to onClearButtonClicked through a debounced listener. unbind nulls all five
 * fields, detaches that listener, and throws if it is called twice.
 */
package com.bravalia.foodpanda.android.vendorList.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.uiUtils.views.DottedProgressView;

public class SearchVendorActivity_ViewBinding implements Unbinder {
    private SearchVendorActivity target;

    private View clearButtonView;

    @UiThread
    public SearchVendorActivity_ViewBinding(final SearchVendorActivity target, View source) {
        this.target = target;

        View view;
        target.mSuggestionView = Utils.findRequiredViewAsType(source, R.id.suggested_cuisine_list, "field 'mSuggestionView'", RecyclerView.class);
        target.mResultView = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'mResultView'", RecyclerView.class);
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'mSearch'", EditText.class);
        // The clear image is both a field and a click target, so it is looked up once as a plain
        // View, then checked and cast to ImageView for the field.
        view = Utils.findRequiredView(source, R.id.clear_text_image, "field 'mClearTextMenuItem' and method 'onClearButtonClicked'");
        target.mClearTextMenuItem = Utils.castView(view, R.id.clear_text_image, "field 'mClearTextMenuItem'", ImageView.class);
        clearButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClearButtonClicked(clicked);
            }
        });
        target.mDottedProgressView = Utils.findRequiredViewAsType(source, R.id.dotted_progress_view, "field 'mDottedProgressView'", DottedProgressView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchVendorActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail the check above.
        this.target = null;

        target.mSuggestionView = null;
        target.mResultView = null;
        target.mSearch = null;
        target.mClearTextMenuItem = null;
        target.mDottedProgressView = null;

        // Detaching the listener stops the image from keeping the activity reachable after
        // release.
        clearButtonView.setOnClickListener(null);
        clearButtonView = null;
    }
}
