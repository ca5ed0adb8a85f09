/*
 * Holds a delivered state number and its text as Gson parses them and sends both as a Parcel; the
 * class attaches no meaning to the state value and only returns the two fields through getters.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DeliveredInfo implements Parcelable {
    @SerializedName("delivered_state")
    private int deliveredState;

    @SerializedName("delivered_text")
    private String deliveredText;


    public DeliveredInfo() {
    }

    /**
     * Reads the int and then the string, the same order writeToParcel writes them; reversing
     * either side would misread both fields.
     */
    protected DeliveredInfo(Parcel in) {
        this.deliveredState = in.readInt();
        this.deliveredText = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.deliveredState);
        dest.writeString(this.deliveredText);
    }


    public static final Creator<DeliveredInfo> CREATOR = new Creator<DeliveredInfo>() {
        @Override
        public DeliveredInfo createFromParcel(Parcel in) {
            return new DeliveredInfo(in);
        }

        @Override
        public DeliveredInfo[] newArray(int size) {
            return new DeliveredInfo[size];
        }
    };

    public int getDeliveredState() {
        return deliveredState;
    }

    public String getDeliveredText() {
        return deliveredText;
    }
}
