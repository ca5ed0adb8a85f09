/*
 * Connects a review row's holder to its views. The constructor looks up the rating bar, date, name
 * and comment views by id inside the row view and stores them in the holder's fields, and unbind
 * clears them. Each lookup fails if the view is missing or of another type.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bravalia.foodpanda.android.R;

public class ReviewsAdapter$ReviewItemViewHolder_ViewBinding implements Unbinder {
	private ReviewsAdapter.ReviewItemViewHolder target;

	public ReviewsAdapter$ReviewItemViewHolder_ViewBinding(ReviewsAdapter.ReviewItemViewHolder target, View source) {
		this.target = target;
		target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rating, "field 'mRatingBar'", AppCompatRatingBar.class);
		target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
		target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
		target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
	}

	@Override
	public void unbind() {
		ReviewsAdapter.ReviewItemViewHolder target = this.target;
		// A second unbind throws rather than passing silently.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;
		target.mRatingBar = null;
		target.mDate = null;
		target.mName = null;
		target.comment = null;
	}
}
