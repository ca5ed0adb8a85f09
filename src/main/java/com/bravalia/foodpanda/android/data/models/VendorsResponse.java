/*
 * Holds a vendor list response that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. Gson maps the returned and available counts, the events, a banner
 * and the "items" array of vendors. The no-arg constructor starts vendors empty, so a missing
 * array yields an empty list. The Parcel constructor and writeToParcel must read and write the
 * same six fields in the same order, or every later field is read from the wrong position.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.events.LocalEvent;
import com.bravalia.foodpanda.android.data.models.vendors.Banner;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;

import java.util.ArrayList;

public class VendorsResponse implements Parcelable {
    @SerializedName("returned_count")
    private int returnedCount;

    @SerializedName("available_count")
    private int availableCount;

    @SerializedName("events")
    private LocalEvent[] events;

    @SerializedName("banner")
    private Banner banner;

    @SerializedName("items")
    private ArrayList<Vendor> vendors;

    /**
     * Has no annotation, so its JSON name comes from the Gson field naming policy; the no-arg
     * constructor leaves it null.
     */
    private ArrayList<String> tags;

    public VendorsResponse() {
        this.vendors = new ArrayList<>();
    }

    protected VendorsResponse(final Parcel in) {
        this.returnedCount = in.readInt();
        this.availableCount = in.readInt();
        this.events = in.createTypedArray(LocalEvent.CREATOR);

        // Read with the Banner class loader to match writeParcelable, which records the class name
        // ahead of the data.
        this.banner = in.readParcelable(Banner.class.getClassLoader());

        this.vendors = in.createTypedArrayList(Vendor.CREATOR);
        this.tags = in.createStringArrayList();
    }

    public ArrayList<Vendor> getVendors() {
        return this.vendors;
    }

    public LocalEvent[] getEvents() {
        return this.events;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(this.returnedCount);
        dest.writeInt(this.availableCount);
        dest.writeTypedArray(this.events, flags);

        dest.writeParcelable(this.banner, flags);
        dest.writeTypedList(vendors);
        dest.writeStringList(tags);
    }

    public static final Creator<VendorsResponse> CREATOR = new Creator<VendorsResponse>() {
        public VendorsResponse createFromParcel(final Parcel source) {
            return new VendorsResponse(source);
        }

        public VendorsResponse[] newArray(final int size) {
            return new VendorsResponse[size];
        }
    };
}
