/*
 * Holds one cuisine's numeric id and title from JSON that Gson parses, exposed as public mutable
 * fields, with Parcel support that writes the id first and then the title.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExploreCuisine implements Parcelable {
    @SerializedName("id")
    public int cuisineId;

    @SerializedName("title")
    public String title;

    public ExploreCuisine() {
    }


    /**
     * This Parcel constructor is public, so other code can build an instance straight from a
     * Parcel; it must read the id before the title, as writeToParcel writes them.
     */
    public ExploreCuisine(Parcel in) {
        cuisineId = in.readInt();
        title = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cuisineId);
        dest.writeString(title);
    }

    public static final Creator<ExploreCuisine> CREATOR = new Creator<ExploreCuisine>() {
        @Override
        public ExploreCuisine createFromParcel(Parcel in) {
            return new ExploreCuisine(in);
        }

        @Override
        public ExploreCuisine[] newArray(int size) {
            return new ExploreCuisine[size];
        }
    };
}
