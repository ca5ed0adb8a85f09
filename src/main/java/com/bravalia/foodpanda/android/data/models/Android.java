/*
 * Carries two icon URLs and a list of background colour strings read by Gson, and passes them
 * between Android components as a Parcelable.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Android implements Parcelable {
    @SerializedName("iconurl")
    public String iconUrl;
    @SerializedName("icon_list_url")
    public String iconListUrl;
    @SerializedName("bgcolor")
    public List<String> bgColors;

    /**
     * Must read in writeToParcel's order: icon URL, list icon URL, then the colour list.
     * readArrayList rebuilds the list as a new ArrayList, or returns null when a null list was
     * written.
     */
    protected Android(Parcel in) {
        iconUrl = in.readString();
        iconListUrl = in.readString();
        bgColors = in.readArrayList(String.class.getClassLoader());
    }

    public static final Creator<Android> CREATOR = new Creator<Android>() {
        @Override
        public Android createFromParcel(Parcel source) {
            return new Android(source);
        }

        @Override
        public Android[] newArray(int size) {
            return new Android[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconUrl);
        dest.writeString(iconListUrl);
        dest.writeList(bgColors);
    }
}
