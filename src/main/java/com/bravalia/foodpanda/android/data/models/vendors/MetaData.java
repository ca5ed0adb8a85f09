/*
 * Holds a vendor's availability flags, opening data, events and tag ids, filled from JSON through
 * the Gson field names and carried between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must keep one field order. The boolean flags travel as single bytes (1 or
 * 0), and the lists travel as typed lists rebuilt through their element types' CREATOR objects.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.events.LocalEvent;

import java.util.ArrayList;

public class MetaData implements Parcelable {
    @SerializedName("tag_ids")
    public final int[] tagIds;
    /**
     * Non-final, unlike most fields here, so code can change it after construction; it starts
     * false.
     */
    @SerializedName("is_delivery_available")
    public boolean deliveryAvailable = false;
    @SerializedName("has_discount")
    public final boolean hasDiscount;
    @SerializedName("is_pickup_available")
    public boolean pickupAvailable = false;
    @SerializedName("opening_times")
    public final String openingTimes;
    @SerializedName("timezone")
    public final String timezone;
    @SerializedName("events")
    public final ArrayList<LocalEvent> events;
    @SerializedName("is_express_delivery_available")
    public final boolean expressDeliveryAvailable;
    @SerializedName("opening_hours")
    public final ArrayList<VendorOpening> openingHours;
    @SerializedName("is_open")
    public boolean open;
    @SerializedName("is_preorder_available")
    public boolean preorderAvailable;
    @SerializedName("skip_address")
    public boolean skipAddress;

    /**
     * Gives the final fields known defaults: opening hours and tag ids start empty rather than
     * null, while events, opening times and time zone stay null.
     */
    public MetaData() {
        hasDiscount = false;
        openingTimes = null;
        timezone = null;
        events = null;
        expressDeliveryAvailable = false;
        openingHours = new ArrayList<>();
        tagIds = new int[0];
    }

    public static final Creator<MetaData> CREATOR = new Creator<MetaData>() {
        @Override
        public MetaData createFromParcel(Parcel in) {
            return new MetaData(in);
        }

        @Override
        public MetaData[] newArray(int size) {
            return new MetaData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, which differs from the field declarations, is the wire format. The Parcel
        // constructor reads in exactly this sequence, and reordering only one side shifts every
        // later value.
        dest.writeByte((byte) (hasDiscount ? 1 : 0));
        dest.writeString(openingTimes);
        dest.writeString(timezone);
        dest.writeTypedList(events);
        dest.writeByte((byte) (expressDeliveryAvailable ? 1 : 0));
        dest.writeTypedList(openingHours);
        dest.writeByte((byte) (deliveryAvailable ? 1 : 0));
        dest.writeByte((byte) (pickupAvailable ? 1 : 0));
        dest.writeIntArray(this.tagIds);
        dest.writeByte((byte) (open ? 1 : 0));
        dest.writeByte((byte) (preorderAvailable ? 1 : 0));
        dest.writeByte((byte) (skipAddress ? 1 : 0));
    }

    /**
     * Mirrors writeToParcel step by step; each readByte() != 0 turns the stored 1 or 0 back into a
     * boolean.
     */
    protected MetaData(Parcel in) {
        hasDiscount = in.readByte() != 0;
        openingTimes = in.readString();
        timezone = in.readString();
        // A null list written with writeTypedList comes back as null here, so events stays null
        // after a round trip if it was null before.
        events = in.createTypedArrayList(LocalEvent.CREATOR);
        expressDeliveryAvailable = in.readByte() != 0;
        openingHours = in.createTypedArrayList(VendorOpening.CREATOR);
        deliveryAvailable = in.readByte() != 0;
        pickupAvailable = in.readByte() != 0;
        tagIds = in.createIntArray();
        open = in.readByte() != 0;
        preorderAvailable = in.readByte() != 0;
        skipAddress = in.readByte() != 0;
    }
}
