/*
 * Holds one wallet history entry: its type, amount, time string and description, filled by Gson
 * and parceled in a fixed order. FpWalletTransactions rebuilds lists of these through CREATOR.
 * isSpend reads the entry's direction from the type string.
 */
package com.bravalia.foodpanda.android.data.models.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WalletTransaction implements Parcelable {

    @SerializedName("type")
    private String type;
    @SerializedName("amount")
    private double amount;
    @SerializedName("transaction_time")
    private String transactionTime;
    @SerializedName("description")
    private String description;

    public WalletTransaction(){}

    public boolean isSpend() {
        // The literal is the receiver, so a null type is handled and gives false; any type other
        // than "spend", in any case, also gives false.
        return "spend".equalsIgnoreCase(type);
    }

    public double getAmount() {
        return amount;
    }

    public String getTransactionTime() {
        // Returns the time exactly as the JSON gave it; it is not parsed.
        return transactionTime;
    }

    public String getDescription() {
        return description;
    }

    /*
     * Parcel implementation
     */
    protected WalletTransaction(Parcel in) {
        // Reads the four fields in the order writeToParcel writes them; reordering either side
        // breaks rebuilding the object.
        type = in.readString();
        amount = in.readDouble();
        transactionTime = in.readString();
        description = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeDouble(amount);
        dest.writeString(transactionTime);
        dest.writeString(description);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<WalletTransaction> CREATOR = new Parcelable.Creator<WalletTransaction>() {
        @Override
        public WalletTransaction createFromParcel(Parcel in) {
            return new WalletTransaction(in);
        }

        @Override
        public WalletTransaction[] newArray(int size) {
            return new WalletTransaction[size];
        }
    };
}
