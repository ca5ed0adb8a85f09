/*
 * Holds a named local event and its array of actions, read from JSON by Gson and passed through a
 * Parcel. The name is written first and the actions follow as a typed array, each parcelled by
 * EventAction's own writer and CREATOR.
 */
package com.bravalia.foodpanda.android.data.models.events;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LocalEvent implements Parcelable {

    @SerializedName("name")
    private String eventName;
    @SerializedName("actions")
    private EventAction[] actions;

    /**
     * Leaves name and actions null; Gson fills them by reflection.
     */
    public LocalEvent() {
    }

    protected LocalEvent(Parcel in) {
        eventName = in.readString();
        actions = in.createTypedArray(EventAction.CREATOR);
    }

    public static final Creator<LocalEvent> CREATOR = new Creator<LocalEvent>() {
        @Override
        public LocalEvent createFromParcel(Parcel in) {
            return new LocalEvent(in);
        }

        @Override
        public LocalEvent[] newArray(int size) {
            return new LocalEvent[size];
        }
    };

    public EventAction[] getActions() {
        return actions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventName);
        // A null array is written as a marker and reads back as null, not as an empty array.
        dest.writeTypedArray(actions, flags);
    }
}
