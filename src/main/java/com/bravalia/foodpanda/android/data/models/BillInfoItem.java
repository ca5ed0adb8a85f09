/*
 * Holds one name, value and type triple read by Gson, and parcels it between Android components.
 * Only name and value have getters.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BillInfoItem implements Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("value")
    private String value;
    @SerializedName("type")
    private String type;

    public BillInfoItem() {
    }

    /**
     * Reads name, value and type in the same order writeToParcel writes them. type has no getter
     * here but still travels through the parcel.
     */
    protected BillInfoItem(Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
        this.type = in.readString();
    }

    public static final Creator<BillInfoItem> CREATOR = new Creator<BillInfoItem>() {
        @Override
        public BillInfoItem createFromParcel(Parcel source) {
            return new BillInfoItem(source);
        }

        @Override
        public BillInfoItem[] newArray(int size) {
            return new BillInfoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeString(this.type);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
