/*
 * Pairs an integer value with a unit string, as Gson parses them, and carries both as a Parcel.
 * The class does no conversion, so callers must read the unit to interpret the value.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ETAInfo implements Parcelable {
    @SerializedName("unit")
    private String unit;

    @SerializedName("value")
    private int value;

    public ETAInfo() {
    }

    /**
     * Reads unit first and then value, matching the order in writeToParcel.
     */
    protected ETAInfo(Parcel in) {
        unit = in.readString();
        value = in.readInt();
    }

    public static final Creator<ETAInfo> CREATOR = new Creator<ETAInfo>() {
        @Override
        public ETAInfo createFromParcel(Parcel in) {
            return new ETAInfo(in);
        }

        @Override
        public ETAInfo[] newArray(int size) {
            return new ETAInfo[size];
        }
    };

    public int getValue() {
        return value;
    }

    public String getUnit() {
        return unit;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(unit);
        dest.writeInt(value);
    }
}
