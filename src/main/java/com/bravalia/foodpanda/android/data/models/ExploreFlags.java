/*
 * Holds seven on/off switches that Gson parses from the JSON keys named in the annotations,
 * exposes them through read-only getters and carries them between components as a Parcel. Each
 * flag is false when nothing sets it. writeToParcel stores every flag as one byte, 1 or 0, in
 * declaration order, and the Parcel constructor reads them back in that same order, treating any
 * non-zero byte as true.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExploreFlags implements Parcelable {
    @SerializedName("dish_review")
    private boolean dishReview;

    @SerializedName("about_restaurant")
    private boolean aboutRestaurant;

    @SerializedName("bill_details")
    private boolean billDetails;

    @SerializedName("show_multiple_images")
    private boolean showMultipleImages;

    /**
     * The key and the field name keep this spelling; changing the annotation string would stop the
     * flag from matching the JSON key.
     */
    @SerializedName("show_nutriation_info")
    private boolean showNutriationInfo;

    @SerializedName("show_filters")
    private boolean showFilters;

    @SerializedName("show_onboarding")
    private boolean showOnboarding;

    public boolean isDishReview() {
        return dishReview;
    }

    public boolean isAboutRestaurant() {
        return aboutRestaurant;
    }

    public boolean isBillDetails() {
        return billDetails;
    }

    public boolean isShowMultipleImages() {
        return showMultipleImages;
    }

    public boolean isShowNutriationInfo() {
        return showNutriationInfo;
    }

    public boolean isShowFilters() {
        return showFilters;
    }

    public boolean isShowOnboarding() { return showOnboarding; }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * To add a flag, append it at the same position here and in the Parcel constructor; a mismatch
     * would shift every later flag onto the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.dishReview ? (byte) 1 : (byte) 0);
        dest.writeByte(this.aboutRestaurant ? (byte) 1 : (byte) 0);
        dest.writeByte(this.billDetails ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showMultipleImages ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showNutriationInfo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showFilters ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showOnboarding ? (byte) 1 : (byte) 0);
    }

    public ExploreFlags() {
    }

    protected ExploreFlags(Parcel in) {
        this.dishReview = in.readByte() != 0;
        this.aboutRestaurant = in.readByte() != 0;
        this.billDetails = in.readByte() != 0;
        this.showMultipleImages = in.readByte() != 0;
        this.showNutriationInfo = in.readByte() != 0;
        this.showFilters = in.readByte() != 0;
        this.showOnboarding = in.readByte() != 0;
    }

    public static final Creator<ExploreFlags> CREATOR = new Creator<ExploreFlags>() {
        @Override
        public ExploreFlags createFromParcel(Parcel source) {
            return new ExploreFlags(source);
        }

        @Override
        public ExploreFlags[] newArray(int size) {
            return new ExploreFlags[size];
        }
    };
}
