/*
 * Holds two integer versions from JSON, location_reload_version and full_reload_version. They move
 * through Parcels as two ints in a fixed order. No accessors are declared for either field.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ReloadConfiguration implements Parcelable {

    @SerializedName("location_reload_version")
    private int locationReloadVersion;

    @SerializedName("full_reload_version")
    private int fullReloadVersion;

    /**
     * Reads the location version first and the full version second, matching writeToParcel.
     */
    public ReloadConfiguration(final Parcel in) {
        locationReloadVersion = in.readInt();
        fullReloadVersion = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest,
            final int flags) {
        dest.writeInt(locationReloadVersion);
        dest.writeInt(fullReloadVersion);
    }

    public static final Parcelable.Creator<ReloadConfiguration> CREATOR = new Parcelable.Creator<ReloadConfiguration>() {

        @Override
        public ReloadConfiguration createFromParcel(Parcel source) {
            return new ReloadConfiguration(source);
        }

        @Override
        public ReloadConfiguration[] newArray(int size) {
            return new ReloadConfiguration[size];
        }
    };
}
