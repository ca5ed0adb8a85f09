/*
 * Holds a product's nutrition summary: an icon key, a value and a label, plus a list of
 * NutritionalDetails rows. Gson fills it, and it is parceled together with the nested list.
 * setIconKey is its only mutator, so callers can replace the icon key after parsing.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class NutritionInfo implements Parcelable {

    @SerializedName("icon_key")
    private String iconKey;

    @SerializedName("value")
    private String value;

    @SerializedName("label")
    private String label;

    @SerializedName("details")
    private ArrayList<NutritionalDetails> details;

    public NutritionInfo() {
    }

    /**
     * Must match writeToParcel: three strings, then the typed list. createTypedArrayList rebuilds
     * each row through NutritionalDetails.CREATOR, and a list written as null by writeTypedList
     * comes back as null.
     */
    protected NutritionInfo(Parcel in) {
        iconKey = in.readString();
        value = in.readString();
        label = in.readString();
        details = in.createTypedArrayList(NutritionalDetails.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconKey);
        dest.writeString(value);
        dest.writeString(label);
        dest.writeTypedList(details);
    }

    public String getIconKey() {
        return iconKey;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    public ArrayList<NutritionalDetails> getDetails() {
        return details;
    }

    public static final Creator<NutritionInfo> CREATOR = new Creator<NutritionInfo>() {
        @Override
        public NutritionInfo createFromParcel(Parcel in) {
            return new NutritionInfo(in);
        }

        @Override
        public NutritionInfo[] newArray(int size) {
            return new NutritionInfo[size];
        }
    };

    public void setIconKey(String iconKey) {
        this.iconKey = iconKey;
    }
}
