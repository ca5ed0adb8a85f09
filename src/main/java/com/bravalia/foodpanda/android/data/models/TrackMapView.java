/*
 * Holds the map section of an order tracking payload: customer, vendor and rider positions, an ETA
 * block and a message, filled by Gson from the keys named in the annotations. Parcelable support
 * lets the object move between Android components. writeToParcel and the Parcel constructor handle
 * the five fields in one fixed order, so CREATOR can rebuild an object with the same field values.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TrackMapView implements Parcelable {

    @SerializedName("customer")
    private Location customerLocation;

    @SerializedName("vendor")
    private Location vendorLocation;

    @SerializedName("rider")
    private RiderInfo riderInfo;

    @SerializedName("eta")
    private ETAInfo etaInfo;

    @SerializedName("message")
    private String message;

    public TrackMapView() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; reordering either side
     * shifts every later value. A null nested object survives the round trip because
     * readParcelable mirrors the null marker that writeParcelable records.
     */
    protected TrackMapView(Parcel in) {
        customerLocation = in.readParcelable(Location.class.getClassLoader());
        vendorLocation = in.readParcelable(Location.class.getClassLoader());
        riderInfo = in.readParcelable(RiderInfo.class.getClassLoader());
        etaInfo = in.readParcelable(ETAInfo.class.getClassLoader());
        message = in.readString();
    }

    public static final Creator<TrackMapView> CREATOR = new Creator<TrackMapView>() {
        @Override
        public TrackMapView createFromParcel(Parcel in) {
            return new TrackMapView(in);
        }

        @Override
        public TrackMapView[] newArray(int size) {
            return new TrackMapView[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The message string is written last, after the four nested objects, to match the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(customerLocation, flags);
        dest.writeParcelable(vendorLocation, flags);
        dest.writeParcelable(riderInfo, flags);
        dest.writeParcelable(etaInfo, flags);
        dest.writeString(message);
    }

    public Location getCustomerLocation() {
        return customerLocation;
    }

    public Location getVendorLocation() {
        return vendorLocation;
    }

    public RiderInfo getRiderInfo() {
        return riderInfo;
    }

    public ETAInfo getEtaInfo() {
        return etaInfo;
    }
}
