/*
 * Holds one nutrition row (icon key, label, value), used as an element of NutritionInfo's details
 * list. It parcels as three strings, and its icon key can be replaced after parsing.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NutritionalDetails implements Parcelable {

    @SerializedName("icon_key")
    private String iconKey;

    @SerializedName("label")
    private String label;

    @SerializedName("value")
    private String value;

    public NutritionalDetails() {
    }

    /**
     * Reads iconKey, label, value. This differs from NutritionInfo, which puts value before label,
     * so each class must keep its own constructor and writeToParcel aligned rather than copying
     * the other's order.
     */
    protected NutritionalDetails(Parcel in) {
        iconKey = in.readString();
        label = in.readString();
        value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconKey);
        dest.writeString(label);
        dest.writeString(value);
    }

    public String getIconKey() {
        return iconKey;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public static final Creator<NutritionalDetails> CREATOR = new Creator<NutritionalDetails>() {
        @Override
        public NutritionalDetails createFromParcel(Parcel in) {
            return new NutritionalDetails(in);
        }

        @Override
        public NutritionalDetails[] newArray(int size) {
            return new NutritionalDetails[size];
        }
    };

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }
}
