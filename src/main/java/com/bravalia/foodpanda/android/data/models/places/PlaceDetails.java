/*
 * Carries a resolved place's latitude, longitude and formatted address. Gson fills them from the
 * lat, lng and formatted_address keys, and the object is passed as a Parcelable.
 */
package com.bravalia.foodpanda.android.data.models.places;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PlaceDetails implements Parcelable {
    public static final Creator<PlaceDetails> CREATOR = new Creator<PlaceDetails>() {
        @Override
        public PlaceDetails createFromParcel(Parcel in) {
            return new PlaceDetails(in);
        }

        @Override
        public PlaceDetails[] newArray(int size) {
            return new PlaceDetails[size];
        }
    };
    @SerializedName(value = "lat")
    public double latitude;
    @SerializedName(value = "lng")
    public double longitude;
    @SerializedName(value = "formatted_address")
    public String formattedAddress;

    public PlaceDetails() {
    }

    /**
     * Reads two doubles and then a string, the same order writeToParcel uses. Both coordinates are
     * doubles, so swapping their order would not fail but would silently exchange latitude and
     * longitude.
     */
    protected PlaceDetails(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        formattedAddress = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(formattedAddress);
    }
}
