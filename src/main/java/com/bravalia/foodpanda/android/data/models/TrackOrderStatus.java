/*
 * Holds a tracked order's current status and its timeline entries, deserialized by Gson from the
 * current and timeline keys and parceled for transfer between Android components.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TrackOrderStatus implements Parcelable {

    @SerializedName("current")
    private CurrentStatus currentStatus;

    /**
     * Entries keep the JSON array order, and the typed-list parceling preserves that order.
     */
    @SerializedName("timeline")
    private ArrayList<TimeLineStatus> timeline;


    public TrackOrderStatus() {
    }

    /**
     * The single currentStatus object is read before the timeline list, mirroring writeToParcel.
     * The list is rebuilt through TimeLineStatus.CREATOR and stays null if it was written as null.
     */
    protected TrackOrderStatus(Parcel in) {
        currentStatus = in.readParcelable(CurrentStatus.class.getClassLoader());
        timeline = in.createTypedArrayList(TimeLineStatus.CREATOR);
    }

    public static final Creator<TrackOrderStatus> CREATOR = new Creator<TrackOrderStatus>() {
        @Override
        public TrackOrderStatus createFromParcel(Parcel in) {
            return new TrackOrderStatus(in);
        }

        @Override
        public TrackOrderStatus[] newArray(int size) {
            return new TrackOrderStatus[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(currentStatus, flags);
        dest.writeTypedList(timeline);
    }

    public CurrentStatus getCurrentStatus() {
        return currentStatus;
    }

    public ArrayList<TimeLineStatus> getTimeline() {
        return timeline;
    }
}
