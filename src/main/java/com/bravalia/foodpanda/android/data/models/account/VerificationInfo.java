/*
 * Holds the result of a mobile-number check: the number and its confirmed flag from JSON, plus a
 * Volley error that callers can attach. UserData.applyVerification copies both values into the
 * user's details. Only the number and the flag are parceled, so a rebuilt copy has no error.
 */
package com.bravalia.foodpanda.android.data.models.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;

public class VerificationInfo implements Parcelable {

    @SerializedName("mobile_number")
    private String mobileNumber;

    @SerializedName("mobile_confirmed")
    private boolean mobileConfirmed;

    /**
     * Gson has no name mapping for this field, and it is not written to the Parcel.
     */
    private VolleyError error;

    public VerificationInfo(){
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public boolean isMobileConfirmed() {
        // This is false when the JSON has no "mobile_confirmed", and applyVerification then
        // records that SMS verification is needed.
        return mobileConfirmed;
    }

    public VolleyError getError() {
        return error;
    }

    public void setError(VolleyError error) {
        this.error = error;
    }

    /*
     * Parcel implementation
     */
    protected VerificationInfo(Parcel in) {
        // Reads in writeToParcel's order: the number string first, then one flag byte.
        mobileNumber = in.readString();
        mobileConfirmed = in.readByte() != 0;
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

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<VerificationInfo> CREATOR = new Parcelable.Creator<VerificationInfo>() {
        @Override
        public VerificationInfo createFromParcel(Parcel in) {
            return new VerificationInfo(in);
        }

        @Override
        public VerificationInfo[] newArray(int size) {
            return new VerificationInfo[size];
        }
    };
}
