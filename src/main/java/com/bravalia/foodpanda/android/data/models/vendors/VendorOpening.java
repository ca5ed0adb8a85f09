/*
 * Opening-hours entry with final public fields for the weekday and its opening and closing time,
 * annotated for Gson and carried between components as a Parcel.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the vendor's "opening_hours": a weekday with its opening and closing time.
 */
public class VendorOpening implements Parcelable {

    @SerializedName("weekday")
    public final int weekday;
    @SerializedName("opening_time")
    public final String openingTime;
    @SerializedName("closing_time")
    public final String closingTime;

    /**
     * The only declared constructor reads weekday as an int and then the two times, matching
     * writeToParcel; since the fields are final, this is where a Parcel value sets them.
     */
    protected VendorOpening(Parcel in) {
        weekday = in.readInt();
        openingTime = in.readString();
        closingTime = in.readString();
    }

    public static final Creator<VendorOpening> CREATOR = new Creator<VendorOpening>() {
        @Override
        public VendorOpening createFromParcel(Parcel in) {
            return new VendorOpening(in);
        }

        @Override
        public VendorOpening[] newArray(int size) {
            return new VendorOpening[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The int weekday is written first, so any field added later must be appended on both
        // sides in the same position.
        dest.writeInt(weekday);
        dest.writeString(openingTime);
        dest.writeString(closingTime);
    }
}
