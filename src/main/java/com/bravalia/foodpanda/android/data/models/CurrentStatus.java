/*
 * Gson fills the fields from the JSON keys in the annotations, and the object is passed on as a
 * Parcelable. writeToParcel and the Parcel constructor use the same order: code first as an int,
 * then header, sub header and message as strings. Both must change together.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The current step of a tracked order ("status.current" of orders/{id}/track): code 1 pending payment .. 6 delivered, 7 cancelled.
 */
public class CurrentStatus implements Parcelable {

    @SerializedName("code")
    private int code;

    @SerializedName("header")
    private String header;

    @SerializedName("sub_header")
    private String subHeader;

    @SerializedName("message")
    private String message;

    /**
     * No-argument constructor used when Gson creates the object.
     */
    public CurrentStatus() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them; a mismatch would shift every later
     * value into the wrong field.
     */
    protected CurrentStatus(Parcel in) {
        code = in.readInt();
        header = in.readString();
        subHeader = in.readString();
        message = in.readString();
    }

    public static final Creator<CurrentStatus> CREATOR = new Creator<CurrentStatus>() {
        @Override
        public CurrentStatus createFromParcel(Parcel in) {
            return new CurrentStatus(in);
        }

        @Override
        public CurrentStatus[] newArray(int size) {
            return new CurrentStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(header);
        dest.writeString(subHeader);
        dest.writeString(message);
    }

    public int getCode() {
        return code;
    }

    public String getHeader() {
        return header;
    }

    public String getSubHeader() {
        return subHeader;
    }

    public String getMessage() {
        return message;
    }
}
