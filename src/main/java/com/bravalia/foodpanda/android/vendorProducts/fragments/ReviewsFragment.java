/*
 * Shows a vendor's reviews in a dialog and pages them in from the server twenty at a time.
 * newInstance records a screen view and a start time, and stores the vendor id and rating as
 * arguments. setupDialog reads those arguments back, attaches a ReviewsAdapter and requests the
 * first page. Later pages are requested when the adapter binds its progress row, and the listener
 * appends each page and tells the adapter whether more may follow. The loading flag keeps only one
 * request in flight.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaDialogFragment;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.PagedResponse;
import com.bravalia.foodpanda.android.data.models.Review;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.ReviewsRequest;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;
import com.bravalia.foodpanda.android.vendorProducts.adapters.ReviewsAdapter;

import java.util.ArrayList;
import java.util.Locale;

public class ReviewsFragment extends FoodpandaDialogFragment {
	private ArrayList<Review> reviews;
	private ReviewsAdapter adapter;
	private boolean loading;
	private int vendorId;

	public static ReviewsFragment newInstance(int vendorId, double rating) {
		AnalyticsTracker2.trackScreen("Vendor Detail Reviews Screen", "shop_list");
		// Read by ReviewsAdapter on its first bind to report load time.
		FoodpandaApplication.startTime = System.currentTimeMillis();

		ReviewsFragment fragment = new ReviewsFragment();
		Bundle args = new Bundle();
		args.putInt("vendor_id", vendorId);
		// The keys here must match the ones read back in setupDialog.
		args.putDouble("vendor_ration", rating);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void setupDialog(Dialog dialog, int style) {
		super.setupDialog(dialog, style);
		dialog.setContentView(R.layout.fragment_reviews);
		// Binds the close button to onCloseClick through ReviewsFragment_ViewBinding.
		ButterKnife.bind(this, dialog);

		Bundle args = getArguments();
		this.vendorId = args.getInt("vendor_id");
		VendorProductsActivity.setRatingText((TextView) dialog.findViewById(R.id.vendorRating), args.getDouble("vendor_ration"));

		this.adapter = new ReviewsAdapter(this);

		RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView);
		recyclerView.setAdapter(this.adapter);

		Context context = getContext();
		// 1 selects vertical orientation, drawing a divider between rows.
		DividerItemDecoration itemDecoration = new DividerItemDecoration(context, 1);
		itemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.tiny_line_seperator));
		recyclerView.addItemDecoration(itemDecoration);

		loadReviews();
	}

	@OnClick({R.id.close})
	public void onCloseClick(View view) {
		dismiss();
	}

	public void loadReviews() {
		if (!this.loading) {
			this.loading = true;
			// The offset is the number of reviews already held, so after two full pages the next
			// request asks for 20 starting at 40.
			if (this.reviews == null || this.reviews.size() == 0) {
				new ReviewsRequest(this.vendorId, 20, 0, new ReviewsResponseListener()).enqueue();
			} else {
				new ReviewsRequest(this.vendorId, 20, this.reviews.size(), new ReviewsResponseListener()).enqueue();
			}
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Cancels pending requests registered under the ReviewsRequest class name when the
		// fragment detaches.
		FoodpandaApplication.cancelRequests(ReviewsRequest.class.getSimpleName());
	}

	private class ReviewsResponseListener implements ResponseCallback<PagedResponse<Review>> {

		@Override
		public void onSuccess(PagedResponse<Review> response) {
			boolean hasMore = false;
			// Cleared before the attachment check so a later call can still start a request.
			loading = false;
			if (isAdded() && !isDetached()) {
				ArrayList<Review> newReviews = response.getItems();
				if (reviews == null) {
					reviews = newReviews;
				} else {
					reviews.addAll(newReviews);
				}
				ReviewsAdapter reviewsAdapter = adapter;
				ArrayList<Review> arrayList = reviews;
				// A full page means more reviews may follow
				if (newReviews.size() == 20) {
					hasMore = true;
				}
				reviewsAdapter.setReviews(arrayList, hasMore);
			}
		}

		@Override
		public void onError(VolleyError error) {
			loading = false;
			if (isAdded() && !isDetached()) {
				// With nothing shown yet, the dialog closes; otherwise the loaded reviews stay and
				// only a toast appears.
				if (reviews == null || reviews.isEmpty()) {
					FoodpandaApplication.showToast("Unable to download reviews");
					dismiss();
					return;
				}
				FoodpandaApplication.showToast("Unable to update reviews");
			}
		}
	}
}
