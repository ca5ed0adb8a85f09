/*
 * Holds a latitude/longitude pair read from the "lat" and "lon" JSON keys and passed between
 * components as a Parcelable. With the no-arg constructor, both values stay 0.0 until Gson fills
 * them.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Location implements Parcelable {

    @SerializedName("lat")
    private double lat;

    @SerializedName("lon")
    private double lon;

    public Location() {
    }

    /**
     * Reads the two doubles in the order writeToParcel writes them, lat first, so neither order
     * can change alone.
     */
    protected Location(Parcel in) {
        lat = in.readDouble();
        lon = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(lat);
        dest.writeDouble(lon);
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
