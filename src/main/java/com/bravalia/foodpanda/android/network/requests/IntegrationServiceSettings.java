/*
 * Holds five capability flags that Gson reads from JSON through the SerializedName keys and that
 * Android passes between components as a Parcelable. Each flag travels as one byte, 1 for true and
 * 0 for false. writeToParcel and the Parcel constructor must therefore keep the same field order.
 */
package com.bravalia.foodpanda.android.network.requests;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IntegrationServiceSettings implements Parcelable {

    @SerializedName("hasLocator")
    private boolean hasLocator;
    @SerializedName("hasGeoLocator")
    private boolean hasGeoLocator;
    @SerializedName("hasCart")
    private boolean hasCart;
    @SerializedName("hasMenu")
    private boolean hasMenu;
    @SerializedName("hasItemAvailability")
    private boolean hasItemAvailability;

    /**
     * Reads the bytes in the order writeToParcel wrote them; any non-zero byte reads as true.
     */
    protected IntegrationServiceSettings(Parcel in) {
        hasLocator = in.readByte() != 0;
        hasGeoLocator = in.readByte() != 0;
        hasCart = in.readByte() != 0;
        hasMenu = in.readByte() != 0;
        hasItemAvailability = in.readByte() != 0;
    }

    /**
     * Android requires this static CREATOR to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<IntegrationServiceSettings> CREATOR = new Creator<IntegrationServiceSettings>() {
        @Override
        public IntegrationServiceSettings createFromParcel(Parcel in) {
            return new IntegrationServiceSettings(in);
        }

        @Override
        public IntegrationServiceSettings[] newArray(int size) {
            return new IntegrationServiceSettings[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (hasLocator ? 1 : 0));
        dest.writeByte((byte) (hasGeoLocator ? 1 : 0));
        dest.writeByte((byte) (hasCart ? 1 : 0));
        dest.writeByte((byte) (hasMenu ? 1 : 0));
        dest.writeByte((byte) (hasItemAvailability ? 1 : 0));
    }

    public boolean getHasLocator() {
        return hasLocator;
    }

    public boolean getHasGeoLocator() {
        return hasGeoLocator;
    }
}
