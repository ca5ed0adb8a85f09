/*
 * Holds one action of a local event, filled from JSON by Gson through the serialized names. As a
 * Parcelable it writes the type and then the message, and reads them back in that same order.
 */
package com.bravalia.foodpanda.android.data.models.events;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class EventAction implements Parcelable {

    @SerializedName("type")
    private String eventType;

    @SerializedName("message")
    private String message;

    protected EventAction(Parcel in) {
        eventType = in.readString();
        message = in.readString();
    }

    public String getMessage() {
        return message;
    }

    public static final Creator<EventAction> CREATOR = new Creator<EventAction>() {
        @Override
        public EventAction createFromParcel(Parcel in) {
            return new EventAction(in);
        }

        @Override
        public EventAction[] newArray(int size) {
            return new EventAction[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(eventType);
        dest.writeString(message);
    }

    /**
     * True only when the type is exactly "message"; TextUtils.equals treats a null type as
     * unequal, so an action with no type returns false.
     */
    public boolean isMessageType() {
        return TextUtils.equals("message", eventType);
    }
}
