/*
 * Wires the close view's clicks to onCloseClick through a debouncing listener, and keeps the view
 * so unbind can remove that listener. Calling unbind a second time throws.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ReviewsFragment_ViewBinding implements Unbinder {
	private ReviewsFragment target;
	private View closeView;

	public ReviewsFragment_ViewBinding(final ReviewsFragment target, View source) {
		this.target = target;
		View view = Utils.findRequiredView(source, R.id.close, "method 'onCloseClick'");
		this.closeView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.onCloseClick(clickedView);
			}
		});
	}

	@Override
	public void unbind() {
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		target = null;
		// Removing the listener stops the view from calling back into the fragment.
		closeView.setOnClickListener(null);
		closeView = null;
	}
}
