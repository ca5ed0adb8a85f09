/*
 * Gson target for a titled, described set of vendor ids with a disabled flag and a key, which can
 * also travel between Android components as a Parcelable. Reading from a Parcel follows exactly
 * the field order that writeToParcel uses.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VlpVendors implements Parcelable {
    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String description;

    @SerializedName("vendors")
    private int[] vendorIds;

    @SerializedName("disabled")
    private boolean disabled;

    @SerializedName("key")
    private String key;


    protected VlpVendors(final Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        // createIntArray mirrors writeIntArray, which writes the length first, so a null array
        // comes back as null.
        this.vendorIds = in.createIntArray();
        // disabled travels as a byte, 1 for true and 0 for false, and any non-zero byte reads back
        // as true.
        this.disabled = in.readByte() != 0;
        this.key = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeIntArray(vendorIds);
        dest.writeByte((byte) (disabled ? 1 : 0));
        dest.writeString(key);
    }

    public static final Creator<VlpVendors> CREATOR = new Creator<VlpVendors>() {
        public VlpVendors createFromParcel(final Parcel source) {
            return new VlpVendors(source);
        }

        public VlpVendors[] newArray(final int size) {
            return new VlpVendors[size];
        }
    };

    public int[] getVendorIds() {
        return this.vendorIds;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    public String getKey() {
        return this.key;
    }
}
