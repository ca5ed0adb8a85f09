/*
 * Wraps a single Android theme object found under the JSON key android. It passes through Parcels
 * as one nested Parcelable.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Theme implements Parcelable {

    @SerializedName("android")
    public Android androidTheme;

    protected Theme(Parcel in) {
        // The Android class loader lets readParcelable find the nested CREATOR. A null written on
        // the other side reads back as null.
        androidTheme = in.readParcelable(Android.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes with flags 0 rather than forwarding the flags the caller passed in.
        dest.writeParcelable(androidTheme, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Theme> CREATOR = new Parcelable.Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };
}
