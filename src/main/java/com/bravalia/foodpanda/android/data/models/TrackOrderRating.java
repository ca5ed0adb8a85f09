/*
 * Wraps the list of rating reasons sent with a tracked order and lets it be passed in a Parcel.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrackOrderRating implements Parcelable {

    /**
     * Has no getter in this class; the value only moves through Gson and the Parcel code.
     */
    @SerializedName("reasons")
    private ArrayList<String> reasons;

    public TrackOrderRating() {
    }

    /**
     * createStringArrayList mirrors writeStringList, so a null reasons list stays null and an
     * empty one stays empty after a round trip.
     */
    protected TrackOrderRating(Parcel in) {
        reasons = in.createStringArrayList();
    }

    public static final Creator<TrackOrderRating> CREATOR = new Creator<TrackOrderRating>() {
        @Override
        public TrackOrderRating createFromParcel(Parcel in) {
            return new TrackOrderRating(in);
        }

        @Override
        public TrackOrderRating[] newArray(int size) {
            return new TrackOrderRating[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(reasons);
    }
}
