/*
 * Holds one flag saying whether delivery is available. Gson fills it from the
 * is_delivery_available key, and it is passed between Android components as a Parcelable that
 * stores the flag as a single byte.
 */
package com.bravalia.foodpanda.android.data.models.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeliveryAvailibility implements Parcelable {
    public static final Creator<DeliveryAvailibility> CREATOR = new Creator<DeliveryAvailibility>() {
        @Override
        public DeliveryAvailibility createFromParcel(Parcel in) {
            return new DeliveryAvailibility(in);
        }

        @Override
        public DeliveryAvailibility[] newArray(int size) {
            return new DeliveryAvailibility[size];
        }
    };
    @SerializedName(value = "is_delivery_available")
    public boolean isDeliveryAvailable;

    protected DeliveryAvailibility(Parcel in) {
        // A byte of 0 reads back as false and any other value as true, matching the 1 or 0 that
        // writeToParcel writes.
        isDeliveryAvailable = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isDeliveryAvailable ? 1 : 0));
    }
}
