/*
 * Holds the text of a rain popup: a title, a description and the labels of its positive and
 * negative buttons. Gson parses the fields from JSON, and Parcels carry the object between
 * components. The four strings are written and read in the same order, and the only constructor
 * takes a Parcel.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RainPopup implements Parcelable {

    @SerializedName("title")
    public String title;

    @SerializedName("desc")
    public String description;

    @SerializedName("btnTxtPos")
    public String positiveButtonText;

    @SerializedName("btnTxtNeg")
    public String negativeButtonText;

    /**
     * Used by CREATOR. The order here must match writeToParcel string for string.
     */
    protected RainPopup(Parcel in) {
        title = in.readString();
        description = in.readString();
        positiveButtonText = in.readString();
        negativeButtonText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(positiveButtonText);
        dest.writeString(negativeButtonText);
    }

    public static final Parcelable.Creator<RainPopup> CREATOR = new Parcelable.Creator<RainPopup>() {
        @Override
        public RainPopup createFromParcel(Parcel in) {
            return new RainPopup(in);
        }

        @Override
        public RainPopup[] newArray(int size) {
            return new RainPopup[size];
        }
    };
}
