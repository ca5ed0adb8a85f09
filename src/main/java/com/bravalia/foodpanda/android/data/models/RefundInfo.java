/*
 * Carries refund state as given in JSON: a status string, an amount, a message and a status time.
 * Gson reads it, and it is moved between components as a Parcelable. The only constructor is the
 * private Parcel one used by CREATOR. It reads string, double, string, string in the order
 * writeToParcel writes them.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RefundInfo implements Parcelable{

    @SerializedName("status")
    private String status;

    @SerializedName("amount")
    private double amount;

    @SerializedName("message")
    private String message;

    @SerializedName("status_time")
    private String statusTime;

    public String getStatus() {
        return status;
    }

    public double getAmount() {
        return amount;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeDouble(amount);
        dest.writeString(message);
        // statusTime has no getter here but is still parcelled, so it survives a round trip.
        dest.writeString(statusTime);
    }

    public static final Parcelable.Creator<RefundInfo> CREATOR = new Parcelable.Creator<RefundInfo>() {

        @Override
        public RefundInfo createFromParcel(Parcel source) {
            return new RefundInfo(source);
        }

        @Override
        public RefundInfo[] newArray(int size) {
            return new RefundInfo[size];
        }
    };

    /**
     * Private, so apart from Gson, CREATOR is the only way shown here to make an instance.
     */
    private RefundInfo(final Parcel in) {
        status = in.readString();
        amount = in.readDouble();
        message = in.readString();
        statusTime = in.readString();
    }
}
