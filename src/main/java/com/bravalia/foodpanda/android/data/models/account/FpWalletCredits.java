/*
 * Holds a wallet's confirmed credit balance, which Gson fills from "confirmed_credits", and lets
 * callers attach a Volley error to it. The object can pass between Android components as a
 * Parcelable, but only the balance is written to and read from the Parcel.
 */
package com.bravalia.foodpanda.android.data.models.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;

public class FpWalletCredits implements Parcelable {

    @SerializedName("confirmed_credits")
    private double confirmedCredits;

    /**
     * Gson has no name mapping for this field; writeToParcel leaves it out, so a copy rebuilt from
     * a Parcel always has a null error.
     */
    private VolleyError error;

    public FpWalletCredits(){}

    public double getConfirmedCredits() {
        return confirmedCredits;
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
    protected FpWalletCredits(Parcel in) {
        // Reads the single double that writeToParcel writes; both sides must change together.
        confirmedCredits = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(confirmedCredits);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FpWalletCredits> CREATOR = new Parcelable.Creator<FpWalletCredits>() {
        @Override
        public FpWalletCredits createFromParcel(Parcel in) {
            return new FpWalletCredits(in);
        }

        @Override
        public FpWalletCredits[] newArray(int size) {
            return new FpWalletCredits[size];
        }
    };
}
