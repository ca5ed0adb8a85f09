/*
 * Pairs an icon key with a name, parsed from JSON by Gson and moved as a Parcelable with the icon
 * key first and the name second. setIconKey is the only mutator, so the icon key can be replaced
 * after parsing while the name stays as received.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SalientFeature implements Parcelable {

    @SerializedName("icon_key")
    private String iconKey;

    @SerializedName("name")
    private String name;

    public SalientFeature() {
    }

    /**
     * Reads iconKey and then name, the order writeToParcel uses. Swapping one side would swap the
     * two values.
     */
    protected SalientFeature(Parcel in) {
        iconKey = in.readString();
        name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconKey);
        dest.writeString(name);
    }

    public static final Parcelable.Creator<SalientFeature> CREATOR = new Parcelable.Creator<SalientFeature>() {

        @Override
        public SalientFeature createFromParcel(Parcel source) {
            return new SalientFeature(source);
        }

        @Override
        public SalientFeature[] newArray(int size) {
            return new SalientFeature[size];
        }
    };

    public String getIconKey() {
        return iconKey;
    }

    public void setIconKey(final String iconKey) {
        this.iconKey = iconKey;
    }

    public String getName() {
        return name;
    }
}
