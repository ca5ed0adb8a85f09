/*
 * Extends City with a main area and a second city id from a reverse geocoding reply, which Gson
 * fills from main_area and city_id. Its parcel form appends these two values after whatever City
 * writes, so the City part must be read first.
 */
package com.bravalia.foodpanda.android.data.models.reverseGeocoding;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.City;

public class ReverseResponse extends City {
    public static final Creator<ReverseResponse> CREATOR = new Creator<ReverseResponse>() {
        @Override
        public ReverseResponse createFromParcel(Parcel in) {
            return new ReverseResponse(in);
        }

        @Override
        public ReverseResponse[] newArray(int size) {
            return new ReverseResponse[size];
        }
    };
    @SerializedName(value = "main_area")
    private AreaReverse mainArea;
    @SerializedName(value = "city_id")
    private int cityId2;

    public ReverseResponse() {
    }

    protected ReverseResponse(Parcel in) {
        super(in);
        // readParcelable needs AreaReverse's class loader to find its CREATOR; a null mainArea is
        // written as null and read back as null.
        mainArea = in.readParcelable(AreaReverse.class.getClassLoader());
        cityId2 = in.readInt();
    }

    public AreaReverse getMainArea() {
        return mainArea;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(mainArea, flags);
        dest.writeInt(cityId2);
    }
}
