/*
 * Holds the outcome of a withdrawal: a soft-paid flag, a completion flag and an error message,
 * mapped from JSON by their snake_case keys and parcelled in that order. Unlike the other
 * responses here it does not extend PaytmResponse, so it has no status or isSuccess check.
 */
package com.bravalia.foodpanda.android.data.models.checkout.paytm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WithdrawResponse implements Parcelable {

    @SerializedName(value = "is_soft_paid") private boolean softPaid;
    @SerializedName(value = "is_complete") private boolean complete;
    @SerializedName(value = "error_message") private String errorMessage;

    public WithdrawResponse() {
    }

    protected WithdrawResponse(Parcel in) {
        // Each boolean travels as one byte, 1 for true; any nonzero byte reads back as true. The
        // read order must match writeToParcel.
        this.softPaid = in.readByte() != 0;
        this.complete = in.readByte() != 0;
        this.errorMessage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.softPaid ? (byte) 1 : (byte) 0);
        dest.writeByte(this.complete ? (byte) 1 : (byte) 0);
        dest.writeString(this.errorMessage);
    }

    public boolean isComplete() {
        return complete;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public static final Parcelable.Creator<WithdrawResponse> CREATOR = new Parcelable.Creator<WithdrawResponse>() {
        @Override
        public WithdrawResponse createFromParcel(Parcel source) {
            return new WithdrawResponse(source);
        }

        @Override
        public WithdrawResponse[] newArray(int size) {
            return new WithdrawResponse[size];
        }
    };
}
