/*
 * Holds the rider attached to an order as name and phone strings. Only the phone has a getter, but
 * the name is still parceled, so it survives a round trip.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderRider implements Parcelable {

    @SerializedName("name")
    private String name;

    @SerializedName("phone")
    private String phone;

    public OrderRider() {
    }

    /**
     * Reads name, then phone; this must stay aligned with writeToParcel or the two values swap.
     */
    protected OrderRider(Parcel in) {
        name = in.readString();
        phone = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(phone);
    }

    public static final Creator<OrderRider> CREATOR = new Creator<OrderRider>() {
        @Override
        public OrderRider createFromParcel(Parcel in) {
            return new OrderRider(in);
        }

        @Override
        public OrderRider[] newArray(int size) {
            return new OrderRider[size];
        }
    };

    public String getPhone() {
        return phone;
    }
}
