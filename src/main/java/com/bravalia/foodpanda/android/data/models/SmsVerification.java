/*
 * Records a mobile number and whether it has been confirmed, taken from the mobile_number and
 * mobile_confirmed JSON keys. As a Parcelable, it writes the number as a string and the flag as
 * one byte. Only the flag has a getter.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SmsVerification implements Parcelable {

    @SerializedName("mobile_number")
    private String mobileNumber;

    @SerializedName("mobile_confirmed")
    private boolean mobileConfirmed;

    public SmsVerification(Parcel in) {
        mobileNumber = in.readString();
        // Only a byte of exactly 1 reads as true, which matches the 1 or 0 that writeToParcel
        // emits.
        mobileConfirmed = in.readByte() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobileNumber);
        dest.writeByte((byte) (mobileConfirmed ? 1 : 0));
    }

    public boolean getMobileConfirmed() {
        return mobileConfirmed;
    }

    public static final Parcelable.Creator<SmsVerification> CREATOR = new Parcelable.Creator<SmsVerification>() {

        @Override
        public SmsVerification createFromParcel(Parcel source) {
            return new SmsVerification(source);
        }

        @Override
        public SmsVerification[] newArray(int size) {
            return new SmsVerification[size];
        }
    };
}
