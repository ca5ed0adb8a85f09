/*
 * Describes one stop of a live order, holding its task, address, arrival time and numeric id, and
 * can be read from JSON and passed through a Parcel.
 */
package com.bravalia.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Location implements Parcelable {

    /**
     * Delegates to the Parcel constructor, so both stay aligned with writeToParcel.
     */
    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    @SerializedName(value = "task")
    private String task;

    @SerializedName(value = "address")
    private Address address;

    @SerializedName(value = "id")
    private int locationId;

    @SerializedName(value = "arrivalTime")
    private String arrivalTime;

    public Location() {
    }

    /**
     * Parcel order is id, address, arrival time, then task, which differs from the field
     * declaration order; writeToParcel must keep exactly this sequence or the strings and the
     * nested address will be read from the wrong positions.
     */
    protected Location(Parcel in) {
        locationId = in.readInt();
        address = in.readParcelable(Address.class.getClassLoader());
        arrivalTime = in.readString();
        task = in.readString();
    }

    public Address getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(locationId);
        dest.writeParcelable(address, flags);
        dest.writeString(arrivalTime);
        dest.writeString(task);
    }
}
