/*
 * Holds one rating from JSON: a value out of a maximum, an image key, a title and a description.
 * Gson fills the fields by their SerializedName keys, and the Parcelable code carries the object
 * between Android components. The Parcel constructor reads two ints and then three strings in
 * exactly the order writeToParcel writes them, so the two methods must change together.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductRating implements Parcelable {

    @SerializedName("value")
    private int value;

    @SerializedName("max_value")
    private int maxValue;

    @SerializedName("image_key")
    private String imageKey;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    public ProductRating() {
    }

    /**
     * Called only through CREATOR. Reading in a different order would shift every later field onto
     * the wrong value.
     */
    protected ProductRating(Parcel in) {
        value = in.readInt();
        maxValue = in.readInt();
        imageKey = in.readString();
        title = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(value);
        dest.writeInt(maxValue);
        dest.writeString(imageKey);
        dest.writeString(title);
        dest.writeString(description);
    }

    public static final Parcelable.Creator<ProductRating> CREATOR = new Parcelable.Creator<ProductRating>() {

        @Override
        public ProductRating createFromParcel(Parcel source) {
            return new ProductRating(source);
        }

        @Override
        public ProductRating[] newArray(int size) {
            return new ProductRating[size];
        }
    };

    public int getValue() {
        return value;
    }

    public String getImageKey() {
        return imageKey;
    }

    /**
     * This is the only mutator, so imageKey is the one field that can differ from the parsed or
     * unparcelled data.
     */
    public void setImageKey(final String imageKey) {
        this.imageKey = imageKey;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
