/*
 * Holds the open and closed vendor id lists that Gson fills from the "open" and "closed" keys, and
 * carries them through a Parcel. Each list is written as a presence byte followed by the list
 * contents, open first and then closed. The Parcel constructor reads them back in the same order,
 * so a null list comes back as null rather than as an empty list.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AllVendorIds implements Parcelable
{

    public static final android.os.Parcelable.Creator<AllVendorIds> CREATOR = new android.os.Parcelable.Creator() {

        public AllVendorIds create(Parcel parcel)
        {
            return new AllVendorIds(parcel);
        }

        public AllVendorIds[] createArray(int i)
        {
            return new AllVendorIds[i];
        }

        @Override
        public Object createFromParcel(Parcel parcel)
        {
            return create(parcel);
        }

        @Override
        public Object[] newArray(int i)
        {
            return createArray(i);
        }
    };
    @SerializedName("closed")
    public ArrayList<String> closedVendorIds;

    @SerializedName("open")
    public ArrayList<String> openVendorIds;

    protected AllVendorIds(Parcel parcel)
    {
        // A non-zero byte means writeToParcel found the list non-null; the two bytes must be read
        // in the same order they were written, or the lists swap or misread.
        if (parcel.readByte() != 0)
        {
            openVendorIds = new ArrayList<>();
            parcel.readList(openVendorIds, String.class.getClassLoader());
        } else
        {
            openVendorIds = null;
        }
        if (parcel.readByte() != 0)
        {
            closedVendorIds = new ArrayList<>();
            parcel.readList(closedVendorIds, String.class.getClassLoader());
            return;
        } else
        {
            closedVendorIds = null;
            return;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Writing 0 without the list lets the reader restore null, while an empty list writes 1
        // followed by an empty list and comes back empty.
        if (openVendorIds == null)
        {
            parcel.writeByte((byte)0);
        } else
        {
            parcel.writeByte((byte)1);
            parcel.writeList(openVendorIds);
        }
        if (closedVendorIds == null)
        {
            parcel.writeByte((byte)0);
            return;
        } else
        {
            parcel.writeByte((byte)1);
            parcel.writeList(closedVendorIds);
            return;
        }
    }
}
