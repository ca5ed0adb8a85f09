/*
 * Shows a vendor's reviews as a list with an optional trailing status row. Row types are 1 for a
 * review, 2 for a progress row and 3 for a no-reviews message. getItemCount and getItemViewType
 * together decide which rows appear, based on the review list and the hasMore flag set through
 * setReviews. Binding the progress row asks the owning fragment to load the next page, so reaching
 * the end of the list drives paging.
 */
package com.bravalia.foodpanda.android.vendorProducts.adapters;

import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Review;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.vendorProducts.fragments.ReviewsFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public class ReviewsAdapter extends RecyclerView.Adapter {
	/**
	 * Starts true so an empty adapter shows a progress row until the first page arrives.
	 */
	private boolean hasMore;
	private ArrayList<Review> reviews;
	private ReviewsFragment fragment;
	private SimpleDateFormat dateFormat;

	private class StatusViewHolder extends RecyclerView.ViewHolder {
		public StatusViewHolder(View itemView) {
			super(itemView);
		}
	}

	class ReviewItemViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.rating)
		AppCompatRatingBar mRatingBar;

		@BindView(R.id.date)
		TextView mDate;

		@BindView(R.id.name)
		TextView mName;

		@BindView(R.id.comment)
		TextView comment;

		public ReviewItemViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	public ReviewsAdapter(ReviewsFragment fragment) {
		this.hasMore = true;
		this.dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		this.fragment = fragment;
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		// Drops the fragment reference once the list no longer uses this adapter.
		this.fragment = null;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		switch (viewType) {
			case 1:
				holder = new ReviewItemViewHolder(UiHelper.inflateView(parent, R.layout.item_review));
				break;
			case 2:
				holder = new StatusViewHolder(UiHelper.inflateView(parent, R.layout.item_progress));
				break;
			case 3:
				holder = new StatusViewHolder(UiHelper.inflateView(parent, R.layout.item_no_reviews));
				break;
		}
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		// startTime is set when the reviews screen is created; the first bind of position 0
		// reports the elapsed time and zeroes it, so the time is reported once.
		if (position == 0 && FoodpandaApplication.startTime != 0) {
			AnalyticsTracker.trackContentLoaded(System.currentTimeMillis() - FoodpandaApplication.startTime, "Vendor Detail Reviews Screen", "shop_list");
			FoodpandaApplication.startTime = 0;
		}
		switch (viewHolder.getItemViewType()) {
			case 1:
				ReviewItemViewHolder holder = (ReviewItemViewHolder) viewHolder;
				Review review = (Review) this.reviews.get(position);
				holder.mName.setText(review.customerName);
				holder.mRatingBar.setRating(review.rating);
				holder.mDate.setText(dateFormat.format(review.date));
				// Prefers the trimmed comment, then the title, then a placeholder when both are
				// empty.
				holder.comment.setText(TextUtils.isEmpty(review.comment) ? (TextUtils.isEmpty(review.title) ? "(No Comment)" : review.title) : review.comment.trim());
				break;
			case 2:
				// The progress row became visible: request the next page
				this.fragment.loadReviews();
				break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		int ITEM_VIEW_TYPE_LOADING = 2;
		// With no reviews, the single row is a spinner while more may come and the empty message
		// otherwise; with reviews, any position past the list is the footer spinner.
		if (this.reviews == null || this.reviews.isEmpty()) {
			if (!hasMore) {
				ITEM_VIEW_TYPE_LOADING = 3;
			}
		} else if (this.reviews.size() > position) {
			ITEM_VIEW_TYPE_LOADING = 1;
		}
		return ITEM_VIEW_TYPE_LOADING;
	}

	@Override
	public int getItemCount() {
		int i = 1;
		// Example: 20 reviews with hasMore gives 21 rows, the last a spinner; without more, 20
		// rows; an empty list always gives one row.
		if (this.hasMore) {
			if (this.reviews != null && !this.reviews.isEmpty()) {
				i = this.reviews.size() + 1;
			}
		} else if (this.reviews != null && !this.reviews.isEmpty()) {
			i = this.reviews.size();
		}
		return i;
	}

	public void setReviews(ArrayList<Review> reviews, boolean hasMore) {
		this.hasMore = hasMore;
		this.reviews = reviews;
		notifyDataSetChanged();
	}
}
