/*
 * Holds a latitude and longitude pair read from the JSON keys "lat" and "lon", and carries it
 * between Android components as a Parcel.
 */
package com.bravalia.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Gps implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, while newArray only allocates an array of
     * nulls.
     */
    public static final Creator<Gps> CREATOR = new Creator<Gps>() {
        @Override
        public Gps createFromParcel(Parcel in) {
            return new Gps(in);
        }

        @Override
        public Gps[] newArray(int size) {
            return new Gps[size];
        }
    };

    @SerializedName(value = "lat")
    private double latitude;

    @SerializedName(value = "lon")
    private double longitude;

    public Gps() {
    }

    /**
     * Reads latitude before longitude to match the write order in writeToParcel; swapping either
     * side would silently swap the coordinates.
     */
    protected Gps(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }
}
