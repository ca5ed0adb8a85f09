/*
 * Base parcelable reply holding the status string; AddMoneyResponse and PaytmBalance call super in
 * both their Parcel constructor and writeToParcel, so status is the first value in their parcels.
 */
package com.bravalia.foodpanda.android.data.models.checkout.paytm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaytmResponse implements Parcelable {

    /**
     * Protected so the deserializer nested in AddMoneyResponse can assign it directly.
     */
    @SerializedName(value = "status") protected String status;

    public PaytmResponse() {
    }

    protected PaytmResponse(Parcel in) {
        this.status = in.readString();
    }

    /**
     * Compares without case, so "success" also passes; a null status returns false because
     * equalsIgnoreCase is called on the literal.
     */
    public boolean isSuccess() {
        return "SUCCESS".equalsIgnoreCase(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.status);
    }

    public static final Parcelable.Creator<PaytmResponse> CREATOR = new Parcelable.Creator<PaytmResponse>() {
        @Override
        public PaytmResponse createFromParcel(Parcel source) {
            return new PaytmResponse(source);
        }

        @Override
        public PaytmResponse[] newArray(int size) {
            return new PaytmResponse[size];
        }
    };
}
