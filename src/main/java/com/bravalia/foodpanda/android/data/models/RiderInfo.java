/*
 * Holds a rider's position data: latitude, longitude, a polyline string, a rider path string and
 * an azimuth. Gson parses these from the lat, lon, polyline, riderPath and azimuth keys. Parcel
 * order is two doubles, then two strings, then one int, and it is identical in the constructor and
 * in writeToParcel. Only latitude, longitude and polyline have getters.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RiderInfo implements Parcelable {

    public RiderInfo() {
    }

    /**
     * Fields are read in the order writeToParcel writes them. Changing either method alone would
     * misalign the doubles, strings and int.
     */
    protected RiderInfo(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        polyline = in.readString();
        riderPath = in.readString();
        azimuth = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(polyline);
        dest.writeString(riderPath);
        dest.writeInt(azimuth);
    }

    public static final Parcelable.Creator<RiderInfo> CREATOR = new Parcelable.Creator<RiderInfo>() {

        @Override
        public RiderInfo createFromParcel(Parcel source) {
            return new RiderInfo(source);
        }

        @Override
        public RiderInfo[] newArray(int size) {
            return new RiderInfo[size];
        }
    };

    /**
     * The fields are declared below CREATOR. Declaration order affects neither Gson nor the Parcel
     * layout.
     */
    @SerializedName("lat")
    private double latitude;

    @SerializedName("lon")
    private double longitude;

    @SerializedName("polyline")
    private String polyline;

    @SerializedName("riderPath")
    private String riderPath;

    @SerializedName("azimuth")
    private int azimuth;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getPolyline() {
        return polyline;
    }
}
