/*
 * Carries a wallet balance as a double on top of the status from PaytmResponse, parcelled by
 * letting the parent write status and then appending the balance.
 */
package com.bravalia.foodpanda.android.data.models.checkout.paytm;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaytmBalance extends PaytmResponse {

    /**
     * Stays 0.0 when the JSON has no balance key.
     */
    @SerializedName(value = "balance") private double balance;

    public PaytmBalance() {
        super();
    }

    /**
     * Reads status through super before the double, mirroring writeToParcel; swapping the order
     * would misread both values.
     */
    protected PaytmBalance(Parcel in) {
        super(in);
        this.balance = in.readDouble();
    }

    public double getBalance() {
        return this.balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeDouble(this.balance);
    }

    public static final Parcelable.Creator<PaytmBalance> CREATOR = new Parcelable.Creator<PaytmBalance>() {
        @Override
        public PaytmBalance createFromParcel(Parcel source) {
            return new PaytmBalance(source);
        }

        @Override
        public PaytmBalance[] newArray(int size) {
            return new PaytmBalance[size];
        }
    };
}
