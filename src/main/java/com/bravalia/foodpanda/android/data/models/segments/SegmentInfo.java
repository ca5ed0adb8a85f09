/*
 * Describes one segment entry: its name and type plus two whitelist flags for mobile and device.
 * Gson fills these from the matching keys, and the entry is sent between components as a
 * Parcelable.
 */
package com.bravalia.foodpanda.android.data.models.segments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SegmentInfo implements Parcelable {

    public static final Parcelable.Creator<SegmentInfo> CREATOR = new Parcelable.Creator<SegmentInfo>() {
        @Override
        public SegmentInfo createFromParcel(final Parcel in) {
            return new SegmentInfo(in);
        }

        @Override
        public SegmentInfo[] newArray(final int size) {
            return new SegmentInfo[size];
        }
    };


    @SerializedName(value = "is_mobile_whitelisted")
    private boolean mobileWhitelisted;

    @SerializedName(value = "is_device_whitelisted")
    private boolean deviceWhitelisted;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "type")
    private String type;


    /**
     * This is the only constructor, so instances come either from a parcel or from Gson, which can
     * allocate objects without calling it. Fields are read in writeToParcel's order.
     */
    protected SegmentInfo(final Parcel in) {
        mobileWhitelisted = in.readByte() != 0;
        deviceWhitelisted = in.readByte() != 0;
        name = in.readString();
        type = in.readString();
    }

    public boolean isMobileWhitelisted() {
        return mobileWhitelisted;
    }

    public boolean isDeviceWhitelisted() {
        return deviceWhitelisted;
    }

    public String getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Each boolean goes out as one byte, 1 or 0, and the constructor treats any nonzero byte
        // as true.
        dest.writeByte((byte) (mobileWhitelisted ? 1 : 0));
        dest.writeByte((byte) (deviceWhitelisted ? 1 : 0));
        dest.writeString(name);
        dest.writeString(type);
    }
}
