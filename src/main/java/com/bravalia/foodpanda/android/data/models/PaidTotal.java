/*
 * Gson fills header, value and message from the annotated keys. The Parcelable methods write and
 * read them as three strings in that order.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The paid total of a tracked order's bill ("order_breakup.paid_total").
 */
public class PaidTotal implements Parcelable {

    @SerializedName("header")
    private String header;

    /**
     * Kept as text from the JSON; nothing here parses it as an amount.
     */
    @SerializedName("value")
    private String value;

    @SerializedName("message")
    private String message;

    /**
     * No-argument constructor for Gson.
     */
    public PaidTotal() {
    }

    /**
     * Reads in writeToParcel's order; changing one side alone mixes up the fields.
     */
    protected PaidTotal(Parcel in) {
        header = in.readString();
        value = in.readString();
        message = in.readString();
    }

    public static final Creator<PaidTotal> CREATOR = new Creator<PaidTotal>() {
        @Override
        public PaidTotal createFromParcel(Parcel in) {
            return new PaidTotal(in);
        }

        @Override
        public PaidTotal[] newArray(int size) {
            return new PaidTotal[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(header);
        dest.writeString(value);
        dest.writeString(message);
    }

    public String getHeader() {
        return header;
    }

    public String getValue() {
        return value;
    }

    public String getMessage() {
        return message;
    }
}
