/*
 * Parcelable address of a delivery stop, annotated for Gson as address, latitude and longitude and
 * carried between screens as a Parcel. The coordinates are boxed Doubles, so a missing value stays
 * null through both the JSON and the Parcel round trip.
 */
package com.bravalia.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The address of a stop of a live-tracked delivery ({@link Location}): its text and coordinates.
 */
public class Address implements Parcelable {

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @SerializedName(value = "address")
    private String address;

    @SerializedName(value = "latitude")
    private Double latitude;

    @SerializedName(value = "longitude")
    private Double longitude;

    public Address() {
    }

    protected Address(Parcel in) {
        address = in.readString();
        // readValue pairs with writeValue, which records a null marker, so a missing coordinate
        // comes back as null rather than 0.
        latitude = (Double) in.readValue(Double.class.getClassLoader());
        longitude = (Double) in.readValue(Double.class.getClassLoader());
    }

    public boolean hasCoordinates() {
        return latitude != null && longitude != null;
    }

    /**
     * Returns 0 when the latitude is missing; hasCoordinates is the way to tell a real 0 from an
     * absent value.
     */
    public double getLatitude() {
        return latitude != null ? latitude : 0;
    }

    public double getLongitude() {
        return longitude != null ? longitude : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeValue(latitude);
        dest.writeValue(longitude);
    }
}
