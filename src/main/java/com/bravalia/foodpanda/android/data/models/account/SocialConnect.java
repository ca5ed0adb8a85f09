/*
 * Describes one linked social login by its platform name and an active flag. Gson fills the final
 * fields from "platform_name" and "is_active". Equality is by value on both fields, so lists of
 * these can be compared field by field, as UserData.equals does.
 */
package com.bravalia.foodpanda.android.data.models.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A social account connected to the user.
 */
public class SocialConnect implements Parcelable {

    @SerializedName("platform_name")
    public final String platformName;

    @SerializedName("is_active")
    public final boolean active;

    /**
     * Sets the final fields to null and false so the object can be built with no arguments; Gson
     * then sets them from the JSON.
     */
    public SocialConnect() {
        platformName = null;
        active = false;
    }

    protected SocialConnect(Parcel in) {
        // Reads in writeToParcel's order: the name string first, then one flag byte.
        platformName = in.readString();
        active = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(platformName);
        dest.writeByte((byte) (active ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<SocialConnect> CREATOR = new Parcelable.Creator<SocialConnect>() {
        @Override
        public SocialConnect createFromParcel(Parcel in) {
            return new SocialConnect(in);
        }

        @Override
        public SocialConnect[] newArray(int size) {
            return new SocialConnect[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares classes exactly instead of using instanceof, so a subclass instance never
        // equals a SocialConnect.
        if (o == null || getClass() != o.getClass()) return false;

        SocialConnect that = (SocialConnect) o;

        // Two null platform names count as equal; for example, (null, true) equals (null, true)
        // but not (null, false).
        return active == that.active &&
                (platformName != null ? platformName.equals(that.platformName) : that.platformName == null);

    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals; for example, a null name with active true hashes to
        // 31*0+1 = 1.
        int result = platformName != null ? platformName.hashCode() : 0;
        result = 31 * result + (active ? 1 : 0);
        return result;
    }
}
