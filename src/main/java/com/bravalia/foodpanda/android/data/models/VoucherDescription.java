/*
 * Gson target for a voucher's description, type, value and maximum amount that can also travel as
 * a Parcelable; the fields are public and mutable. The Parcel constructor reads the two strings
 * and then the two doubles in exactly the order writeToParcel writes them.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VoucherDescription implements Parcelable {

    @SerializedName("voucher_description")
    public String voucherDescription;
    @SerializedName("voucher_type")
    public String voucherType;
    /**
     * value and maximumAmount are plain doubles, so a member missing from the JSON leaves 0.0.
     */
    @SerializedName("value")
    public double value;
    @SerializedName("maximum_amount")
    public double maximumAmount;

    protected VoucherDescription(final Parcel in) {
        this.voucherDescription = in.readString();
        this.voucherType = in.readString();
        this.value = in.readDouble();
        this.maximumAmount = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.voucherDescription);
        dest.writeString(this.voucherType);
        dest.writeDouble(this.value);
        dest.writeDouble(this.maximumAmount);
    }

    public static final Creator<VoucherDescription> CREATOR = new Creator<VoucherDescription>() {
        public VoucherDescription createFromParcel(final Parcel source) {
            return new VoucherDescription(source);
        }

        public VoucherDescription[] newArray(final int size) {
            return new VoucherDescription[size];
        }
    };
}
