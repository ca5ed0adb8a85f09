/*
 * Holds one reviewer's entry as Gson builds it from the annotated reviewer keys and the review
 * key. It travels as a Parcelable of five strings, written and read in the same field order.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductReview implements Parcelable {

    /**
     * Every field is a plain string, the rank included, and each getter returns it unchanged.
     */
    @SerializedName("reviewer_name")
    private String reviewerName;

    @SerializedName("reviewer_rank")
    private String reviewerRank;

    @SerializedName("reviewer_detail")
    private String reviewerDetail;

    @SerializedName("reviewer_image")
    private String reviewerImage;

    @SerializedName("review")
    private String review;

    /**
     * No-argument constructor for Gson.
     */
    public ProductReview() {
    }

    /**
     * Reads the five strings in writeToParcel's order; a change to one side alone shifts the
     * values into the wrong fields.
     */
    protected ProductReview(Parcel in) {
        reviewerName = in.readString();
        reviewerRank = in.readString();
        reviewerDetail = in.readString();
        reviewerImage = in.readString();
        review = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reviewerName);
        dest.writeString(reviewerRank);
        dest.writeString(reviewerDetail);
        dest.writeString(reviewerImage);
        dest.writeString(review);
    }

    /**
     * Lets Android rebuild reviews from a Parcel, one at a time or as arrays.
     */
    public static final Parcelable.Creator<ProductReview> CREATOR = new Parcelable.Creator<ProductReview>() {

        @Override
        public ProductReview createFromParcel(Parcel source) {
            return new ProductReview(source);
        }

        @Override
        public ProductReview[] newArray(int size) {
            return new ProductReview[size];
        }
    };

    public String getReviewerName() {
        return reviewerName;
    }

    public String getReviewerRank() {
        return reviewerRank;
    }

    public String getReviewerDetail() {
        return reviewerDetail;
    }

    public String getReviewerImage() {
        return reviewerImage;
    }

    public String getReview() {
        return review;
    }
}
