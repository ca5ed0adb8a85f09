/*
 * Holds a name and a mobile number for a vendor or rider contact, filled by Gson from the name and
 * mobile keys and passed between components as a Parcelable.
 */
package com.bravalia.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class VendorOrRiderContactInfo implements Parcelable {
    @SerializedName("name")
    public final String name;

    @SerializedName("mobile")
    public final String mobile;

    public VendorOrRiderContactInfo() {
        // Both fields start null. Gson can use this no-argument constructor and then set the final
        // fields from the JSON.
        this(null, null);
    }

    public VendorOrRiderContactInfo(String name, String mobile) {
        this.name = name;
        this.mobile = mobile;
    }

    protected VendorOrRiderContactInfo(Parcel in) {
        name = in.readString();
        mobile = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads name and then mobile, matching this order.
        dest.writeString(name);
        dest.writeString(mobile);
    }

    public static final Creator<VendorOrRiderContactInfo> CREATOR = new Creator<VendorOrRiderContactInfo>() {
        @Override
        public VendorOrRiderContactInfo createFromParcel(Parcel in) {
            return new VendorOrRiderContactInfo(in);
        }

        @Override
        public VendorOrRiderContactInfo[] newArray(int size) {
            return new VendorOrRiderContactInfo[size];
        }
    };
}
