/*
 * Gson fills header, message and status from the annotated keys. The Parcelable methods write and
 * read the three strings in that order.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One step of a tracked order's timeline ("status.timeline"); status is active, completed, pending or cancelled.
 */
public class TimeLineStatus implements Parcelable {

    @SerializedName("header")
    private String header;

    @SerializedName("message")
    private String message;

    /**
     * Kept as the raw string; nothing here checks it against a fixed set of values.
     */
    @SerializedName("status")
    private String status;

    public TimeLineStatus() {
    }

    /**
     * Reads in the same order writeToParcel writes, so both must change together.
     */
    protected TimeLineStatus(Parcel in) {
        header = in.readString();
        message = in.readString();
        status = in.readString();
    }

    /**
     * Rebuilds timeline steps from a Parcel, one at a time or as arrays.
     */
    public static final Creator<TimeLineStatus> CREATOR = new Creator<TimeLineStatus>() {
        @Override
        public TimeLineStatus createFromParcel(Parcel in) {
            return new TimeLineStatus(in);
        }

        @Override
        public TimeLineStatus[] newArray(int size) {
            return new TimeLineStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(header);
        dest.writeString(message);
        dest.writeString(status);
    }

    public String getHeader() {
        return header;
    }

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }
}
