/*
 * Represents one customer review: an id, a reviewer name, a comment, a rating, a date and a title,
 * all as public final fields. The no-argument constructor sets every field to zero or null so that
 * Gson can then assign the finals reflectively from JSON. Otherwise values come only from a
 * Parcel. The date travels as epoch milliseconds, with -1 marking a null date.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class Review implements Parcelable {

  @SerializedName("id")
  public final int reviewId;

  @SerializedName("customer_name")
  public final String customerName;

  @SerializedName("comment")
  public final String comment;

  @SerializedName("rating")
  public final int rating;

  @SerializedName("date")
  public final Date date;

  @SerializedName("title")
  public final String title;

  public Review() {
    this.reviewId = 0;
    this.customerName = null;
    this.comment = null;
    this.rating = 0;
    this.date = null;
    this.title = null;
  }

  protected Review(Parcel in) {
    this.reviewId = in.readInt();
    this.customerName = in.readString();
    this.comment = in.readString();
    this.rating = in.readInt();
    long tmpDate = in.readLong();
    // -1 marks the missing date written by writeToParcel. Any other value, including 0, becomes a
    // Date.
    this.date = tmpDate == -1 ? null : new Date(tmpDate);
    this.title = in.readString();
  }

  public static final Creator<Review> CREATOR = new Creator<Review>() {
    // These methods omit @Override but still implement Parcelable.Creator.
    public Review createFromParcel(Parcel source) {
      return new Review(source);
    }

    public Review[] newArray(int size) {
      return new Review[size];
    }
  };

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(this.reviewId);
    dest.writeString(this.customerName);
    dest.writeString(this.comment);
    dest.writeInt(this.rating);
    dest.writeLong(this.date != null ? this.date.getTime() : -1);
    dest.writeString(this.title);
  }
}
