/*
 * Gson fills the four fields from the annotated keys. The Parcelable methods copy them in the
 * fixed order id, title, description, image, and the only constructor is the one that reads a
 * Parcel.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the MVP onboarding, from the global config's "mvp_onboarding" array.
 */
public class MVPOnboarding implements Parcelable {

    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private String image;

    /**
     * Must read in the same order writeToParcel writes, or the values land in the wrong fields.
     */
    protected MVPOnboarding(Parcel in) {
        id = in.readInt();
        title = in.readString();
        description = in.readString();
        image = in.readString();
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(image);
    }

    /**
     * Used by Android to rebuild pages from a Parcel, one at a time or as arrays.
     */
    public static final Creator<MVPOnboarding> CREATOR = new Creator<MVPOnboarding>() {
        @Override
        public MVPOnboarding createFromParcel(Parcel in) {
            return new MVPOnboarding(in);
        }

        @Override
        public MVPOnboarding[] newArray(int size) {
            return new MVPOnboarding[size];
        }
    };
}
