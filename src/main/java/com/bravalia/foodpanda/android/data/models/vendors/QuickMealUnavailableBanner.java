/*
 * Holds the banner data shown when a quick meal is unavailable: a background image, a title label,
 * a description label and a theme colour, filled from JSON by Gson. It can be passed between
 * Android components as a Parcelable, with `CREATOR` rebuilding it through the protected
 * constructor in the same field order that `writeToParcel` writes.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.UnavailableBannerLabel;

public class QuickMealUnavailableBanner implements Parcelable {

    @SerializedName("backgroundImg")
    public String backgroundImage;
    @SerializedName("title")
    public UnavailableBannerLabel title;
    @SerializedName("desc")
    public UnavailableBannerLabel description;
    @SerializedName("themeColor")
    public int themeColor;

    public QuickMealUnavailableBanner() {
    }

    /**
     * Reads the fields in the exact order `writeToParcel` writes them (string, two labels, int),
     * because a Parcel carries no field names.
     */
    protected QuickMealUnavailableBanner(Parcel in) {
        backgroundImage = in.readString();
        // The label's own class loader is passed so the nested Parcelable can be found and rebuilt
        // when it is read back.
        title = in.readParcelable(UnavailableBannerLabel.class.getClassLoader());
        description = in.readParcelable(UnavailableBannerLabel.class.getClassLoader());
        themeColor = in.readInt();
    }

    public static final Creator<QuickMealUnavailableBanner> CREATOR = new Creator<QuickMealUnavailableBanner>() {
        @Override
        public QuickMealUnavailableBanner createFromParcel(Parcel in) {
            return new QuickMealUnavailableBanner(in);
        }

        @Override
        public QuickMealUnavailableBanner[] newArray(int size) {
            return new QuickMealUnavailableBanner[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(backgroundImage);
        dest.writeParcelable(title, flags);
        dest.writeParcelable(description, flags);
        dest.writeInt(themeColor);
    }
}
