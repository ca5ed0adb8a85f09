/*
 * Reports whether a user's mobile number is present and verified, together with the list of
 * SegmentInfo entries, as Gson reads them from the JSON reply. It travels as a Parcelable and
 * nests each SegmentInfo through that class's own CREATOR.
 */
package com.bravalia.foodpanda.android.data.models.segments;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserSegmentStatus implements Parcelable {

    public static final Creator<UserSegmentStatus> CREATOR = new Creator<UserSegmentStatus>() {
        @Override
        public UserSegmentStatus createFromParcel(final Parcel in) {
            return new UserSegmentStatus(in);
        }

        @Override
        public UserSegmentStatus[] newArray(final int size) {
            return new UserSegmentStatus[size];
        }
    };

    @SerializedName(value = "is_mobile_present")
    private boolean mobilePresent;

    @SerializedName(value = "is_mobile_verified")
    private boolean mobileVerified;

    @SerializedName(value = "segments")
    private ArrayList<SegmentInfo> segments;


    protected UserSegmentStatus(final Parcel in) {
        mobilePresent = in.readByte() != 0;
        mobileVerified = in.readByte() != 0;
        // createTypedArrayList rebuilds each element with SegmentInfo.CREATOR; a null list written
        // by writeTypedList comes back as null, not as an empty list.
        segments = in.createTypedArrayList(SegmentInfo.CREATOR);
    }

    public boolean isMobilePresent() {
        return mobilePresent;
    }

    public boolean isMobileVerified() {
        return mobileVerified;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this object and in any
     * later parcel.
     */
    public ArrayList<SegmentInfo> getSegments() {
        return segments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeByte((byte) (mobilePresent ? 1 : 0));
        dest.writeByte((byte) (mobileVerified ? 1 : 0));
        dest.writeTypedList(segments);
    }
}
