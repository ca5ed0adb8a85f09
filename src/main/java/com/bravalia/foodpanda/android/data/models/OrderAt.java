/*
 * Holds an order's time as a date string and a separate timezone string, parsed from JSON and
 * parceled as two strings. It exposes no getters.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderAt implements Parcelable {

    @SerializedName("date")
    private String date;

    @SerializedName("timezone")
    private String timezone;

    public OrderAt() {
    }

    /**
     * Reads date, then timezone, the order writeToParcel uses.
     */
    protected OrderAt(Parcel in) {
        date = in.readString();
        timezone = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(timezone);
    }

    public static final Creator<OrderAt> CREATOR = new Creator<OrderAt>() {
        @Override
        public OrderAt createFromParcel(Parcel in) {
            return new OrderAt(in);
        }

        @Override
        public OrderAt[] newArray(int size) {
            return new OrderAt[size];
        }
    };
}
