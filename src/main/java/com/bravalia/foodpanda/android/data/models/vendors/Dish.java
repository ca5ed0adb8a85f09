/*
 * Carries a dish's product id and title, read by Gson from the productId and title keys and passed
 * through parcels.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Dish implements Parcelable {

    public static final Creator<Dish> CREATOR = new Creator<Dish>() {
        @Override
        public Dish createFromParcel(Parcel in) {
            return new Dish(in);
        }

        @Override
        public Dish[] newArray(int size) {
            return new Dish[size];
        }
    };

    @SerializedName("productId")
    private String productId;

    @SerializedName("title")
    private String title;


    /**
     * Protected, so code outside the package or subclasses gets instances only from Gson or
     * CREATOR; reads the two strings in the same order writeToParcel writes them.
     */
    protected Dish(Parcel in) {
        productId = in.readString();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(title);
    }
}
