/*
 * Lists product reviews in a RecyclerView. Each row shows the reviewer's name, a line combining
 * rank and detail, the review text, and the reviewer's picture loaded with Glide from a parsed
 * URI. setReviews swaps in a new list and rebinds every row, and getItemCount reads that list's
 * size.
 */
package com.bravalia.foodpanda.android.quickmeal;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.ProductReview;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

import java.util.ArrayList;

public class ReviewAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * Null until setReviews is called.
     */
    private ArrayList<ProductReview> reviews;

    public ReviewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ReviewViewHolder(UiHelper.inflateView(viewGroup, R.layout.item_qm_product_review));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ReviewViewHolder holder = (ReviewViewHolder) viewHolder;
        // Rows are filled only when the list is non-null and non-empty.
        if (reviews != null && reviews.size() > 0) {
            holder.reviewerName.setText(reviews.get(i).getReviewerName());
            // Joins rank and detail with a bullet: "Gold" and "12 reviews" become "Gold • 12
            // reviews". String concatenation writes a null part as "null".
            holder.reviewerRank.setText(reviews.get(i).getReviewerRank() + " \u2022 " + reviews.get(i).getReviewerDetail());
            holder.reviewText.setText(reviews.get(i).getReview());

            Uri uri = Uri.parse(reviews.get(i).getReviewerImage());
            // Draws the reviewer image view on a software layer before Glide loads the picture
            // into it.
            holder.reviewerImage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            Glide.with(context).load(uri).into(holder.reviewerImage);
        }
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    /**
     * Stores the list as given and notifies a full change so visible rows are rebound.
     */
    public void setReviews(ArrayList<ProductReview> reviews) {
        this.reviews = reviews;
        notifyDataSetChanged();
    }

    private static class ReviewViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView reviewerImage;
        private AppCompatTextView reviewerName, reviewerRank, reviewText;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            reviewerImage = itemView.findViewById(R.id.reviewerImg);
            reviewerName = itemView.findViewById(R.id.txtReviewerName);
            reviewerRank = itemView.findViewById(R.id.txtReviewerRank);
            reviewText = itemView.findViewById(R.id.txtReview);
        }
    }
}
