/*
 * Holds one page of wallet history: the balance, a paging key, a more-pages flag and a list of
 * WalletTransaction items, all filled by Gson from the annotated names. The Parcel constructor
 * reads the fields in exactly the order writeToParcel writes them. Items go through
 * WalletTransaction.CREATOR, so the parcel layouts of both classes must stay in step.
 */
package com.bravalia.foodpanda.android.data.models.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FpWalletTransactions implements Parcelable {

    @SerializedName("confirmed_credits")
    private double confirmedCredits;

    @SerializedName("page_key")
    private long pageKey;

    @SerializedName("has_next_page")
    private boolean hasNextPage;

    @SerializedName("items")
    private ArrayList<WalletTransaction> items;

    public FpWalletTransactions(){}

    public double getConfirmedCredits() {
        return confirmedCredits;
    }

    public long getPageKey() {
        return pageKey;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }

    /**
     * Returns the held list itself, so changes by a caller show up in this object; it is null when
     * the JSON had no "items".
     */
    public ArrayList<WalletTransaction> getItems() {
        return items;
    }

    /*
     * Parcel implementation
     */
    protected FpWalletTransactions(Parcel in) {
        confirmedCredits = in.readDouble();
        pageKey = in.readLong();
        // The flag travels as one byte: writeToParcel writes 1 or 0, and any non-zero byte reads
        // back as true.
        hasNextPage = (in.readByte() != 0);
        // If writeToParcel was given a null list, createTypedArrayList gives back null, so a
        // missing list stays null after the round trip.
        items = in.createTypedArrayList(WalletTransaction.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(confirmedCredits);
        dest.writeLong(pageKey);
        dest.writeByte((byte) (hasNextPage ? 1 : 0));
        dest.writeTypedList(items);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<FpWalletTransactions> CREATOR = new Parcelable.Creator<FpWalletTransactions>() {
        @Override
        public FpWalletTransactions createFromParcel(Parcel in) {
            return new FpWalletTransactions(in);
        }

        @Override
        public FpWalletTransactions[] newArray(int size) {
            return new FpWalletTransactions[size];
        }
    };
}
