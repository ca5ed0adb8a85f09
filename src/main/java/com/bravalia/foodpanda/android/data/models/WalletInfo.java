/*
 * Name/value pair of strings that Gson reads from "name" and "value" and that can travel as a
 * Parcelable. The public no-arg constructor leaves both fields null. The Parcel constructor reads
 * name before value, matching writeToParcel, and a null string written to the Parcel reads back as
 * null.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WalletInfo implements Parcelable {
    @SerializedName("name")
    private String name;

    @SerializedName("value")
    private String value;

    public WalletInfo() {
    }

    protected WalletInfo(final Parcel in) {
        this.name = in.readString();
        this.value = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(name);
        dest.writeString(value);
    }

    public static final Creator<WalletInfo> CREATOR = new Creator<WalletInfo>() {
        public WalletInfo createFromParcel(final Parcel source) {
            return new WalletInfo(source);
        }

        public WalletInfo[] newArray(final int size) {
            return new WalletInfo[size];
        }
    };

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
}
