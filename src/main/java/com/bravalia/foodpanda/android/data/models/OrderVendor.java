/*
 * Holds an order's vendor, reduced to its title. The title is read from the "title" JSON key and
 * passed between components as a one-string Parcelable.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderVendor implements Parcelable {

    @SerializedName("title")
    private String title;

    public OrderVendor() {
    }

    /**
     * The single readString mirrors the single writeString in writeToParcel.
     */
    protected OrderVendor(Parcel in) {
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }

    public static final Creator<OrderVendor> CREATOR = new Creator<OrderVendor>() {
        @Override
        public OrderVendor createFromParcel(Parcel in) {
            return new OrderVendor(in);
        }

        @Override
        public OrderVendor[] newArray(int size) {
            return new OrderVendor[size];
        }
    };

    public String getTitle() {
        return title;
    }
}
