/*
 * Pairs an order code with a single Location, matching the JSON keys "orderCode" and "location",
 * and parcels the two in that order.
 */
package com.bravalia.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LocationInfo implements Parcelable {

    public static final Creator<LocationInfo> CREATOR = new Creator<LocationInfo>() {
        @Override
        public LocationInfo createFromParcel(Parcel in) {
            return new LocationInfo(in);
        }

        @Override
        public LocationInfo[] newArray(int size) {
            return new LocationInfo[size];
        }
    };

    @SerializedName(value = "orderCode")
    private String orderCode;

    @SerializedName(value = "location")
    private Location location;

    public LocationInfo() {
    }

    /**
     * Reads the code first and then the nested Location, using Location's class loader to find its
     * CREATOR; this must mirror writeToParcel.
     */
    protected LocationInfo(Parcel in) {
        orderCode = in.readString();
        location = in.readParcelable(Location.class.getClassLoader());
    }

    public String getOrderCode() {
        return orderCode;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the nested object's class name before its data, which is what
        // lets readParcelable rebuild it.
        dest.writeString(orderCode);
        dest.writeParcelable(location, flags);
    }
}
