/*
 * Groups a few shared display and filter settings that Gson parses, a background image and colour
 * plus two integer values, and lets them travel as a Parcel.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CommonFeature implements Parcelable {

    @SerializedName("background_img")
    public String backgroundImage;

    @SerializedName("background_color")
    public String backgroundColor;

    @SerializedName("filter_budget_limit")
    public int filterBudgetLimit;

    @SerializedName("serves_one_tagid")
    public int servesOneTagId;

    /**
     * This Parcel constructor is the only one declared. It reads the four fields in the same order
     * writeToParcel writes them.
     */
    protected CommonFeature(Parcel in) {
        backgroundImage = in.readString();
        backgroundColor = in.readString();
        filterBudgetLimit = in.readInt();
        servesOneTagId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(backgroundImage);
        dest.writeString(backgroundColor);
        dest.writeInt(filterBudgetLimit);
        dest.writeInt(servesOneTagId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CommonFeature> CREATOR = new Creator<CommonFeature>() {
        @Override
        public CommonFeature createFromParcel(Parcel in) {
            return new CommonFeature(in);
        }

        @Override
        public CommonFeature[] newArray(int size) {
            return new CommonFeature[size];
        }
    };
}
