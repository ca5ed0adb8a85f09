/*
 * Parcelable model of the vendors metadata response, which Gson fills from available_count,
 * returned_count, events, items and banner. Getters are provided for the banner, events and items.
 * writeToParcel and the Parcel constructor share one fixed order: returnedCount, availableCount,
 * then events and items each behind a presence byte, then the banner. Changing the order on one
 * side without the other misreads every later field.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.events.LocalEvent;
import com.bravalia.foodpanda.android.data.models.vendors.Banner;
import com.bravalia.foodpanda.android.data.models.vendors.MetaDataParent;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;

import java.util.ArrayList;

public class VendorsMetadataResponse implements Parcelable
{

    public static final android.os.Parcelable.Creator<VendorsMetadataResponse> CREATOR = new android.os.Parcelable.Creator() {

        public VendorsMetadataResponse create(Parcel parcel)
        {
            return new VendorsMetadataResponse(parcel);
        }

        public VendorsMetadataResponse[] createArray(int i)
        {
            return new VendorsMetadataResponse[i];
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
    @SerializedName("available_count")
    private int availableCount;
    @SerializedName("banner")
    private Banner banner;
    @SerializedName("events")
    private ArrayList<LocalEvent> events;
    @SerializedName("items")
    private ArrayList<MetaDataParent> items;
    @SerializedName("returned_count")
    private int returnedCount;

    protected VendorsMetadataResponse(Parcel parcel)
    {
        returnedCount = parcel.readInt();
        availableCount = parcel.readInt();
        // Presence is tested against 1, which matches the 1 that writeToParcel writes for a
        // non-null list; a 0 restores null.
        if (parcel.readByte() == 1)
        {
            events = new ArrayList<>();
            parcel.readList(events, LocalEvent.class.getClassLoader());
        } else
        {
            events = null;
        }
        if (parcel.readByte() == 1)
        {
            items = new ArrayList<>();
            parcel.readList(items, Vendor.class.getClassLoader());
        } else
        {
            items = null;
        }
        // The banner is last in the stream; readParcelable gives null back when a null banner was
        // written.
        banner = (Banner)parcel.readParcelable(Banner.class.getClassLoader());
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    public Banner getBanner()
    {
        return banner;
    }

    public ArrayList<LocalEvent> getEvents()
    {
        return events;
    }

    public ArrayList<MetaDataParent> getItems()
    {
        return items;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Any change to this sequence must be mirrored in the Parcel constructor, or later fields
        // are read from the wrong positions.
        parcel.writeInt(returnedCount);
        parcel.writeInt(availableCount);
        if (events == null)
        {
            parcel.writeByte((byte)0);
        } else
        {
            parcel.writeByte((byte)1);
            parcel.writeList(events);
        }
        if (items == null)
        {
            parcel.writeByte((byte)0);
        } else
        {
            parcel.writeByte((byte)1);
            parcel.writeList(items);
        }
        // The write flags passed in are forwarded so the banner is written under the same flags as
        // its parent.
        parcel.writeParcelable(banner, i);
    }
}
