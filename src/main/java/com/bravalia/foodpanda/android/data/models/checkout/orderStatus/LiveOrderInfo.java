/*
 * Models a live order snapshot: an order code, a list of stop locations, a rider and a status
 * string, plus helpers that classify status strings. The static predicates test any status string,
 * so callers can check a value before it is stored; the instance predicates apply the same or
 * broader tests to the stored orderStatus. Parceling writes and reads the fields in one fixed
 * order: code, locations, status, rider, then the hold flag.
 */
package com.bravalia.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LiveOrderInfo implements Parcelable {

    public static final Creator<LiveOrderInfo> CREATOR = new Creator<LiveOrderInfo>() {
        @Override
        public LiveOrderInfo createFromParcel(Parcel in) {
            return new LiveOrderInfo(in);
        }

        @Override
        public LiveOrderInfo[] newArray(int size) {
            return new LiveOrderInfo[size];
        }
    };

    @SerializedName(value = "code")
    private String code;

    @SerializedName(value = "locations")
    private List<Location> locations = null;

    @SerializedName(value = "orderStatus")
    private String orderStatus;

    @SerializedName(value = "riderInfo")
    private RiderInfo riderInfo;

    @SerializedName(value = "onHold")
    private boolean onHold;

    /**
     * Each static predicate calls equals on the string literal, so a null status yields false
     * instead of throwing.
     */
    public static boolean isPickupOnTheWay(String orderStatus) {
        return "PICKUP_ON_THE_WAY".equals(orderStatus);
    }

    public static boolean isPickupViewed(String orderStatus) {
        return "PICKUP_VIEWED".equals(orderStatus);
    }

    public static boolean isVehicleSelected(String orderStatus) {
        return "VEHICLE_SELECTED".equals(orderStatus);
    }

    public static boolean isPendingAutomatic(String orderStatus) {
        return "PENDING_AUTOMATIC".equals(orderStatus);
    }

    public static boolean isPendingManual(String orderStatus) {
        return "PENDING_MANUAL".equals(orderStatus);
    }

    public static boolean isUnassigned(String orderStatus) {
        return "UNASSIGNED".equals(orderStatus);
    }

    public static boolean isCanceled(String orderStatus) {
        return "CANCELED".equals(orderStatus);
    }

    public static boolean isPickedUp(String orderStatus) {
        return "PICKUP_COMPLETED".equals(orderStatus);
    }

    /**
     * True for either pending variant; for example "PENDING_MANUAL" fails the first test and
     * passes the second.
     */
    public static boolean isPending(String orderStatus) {
        return isPendingAutomatic(orderStatus) || isPendingManual(orderStatus);
    }

    public static boolean isQueued(String orderStatus) {
        return "QUEUED".equals(orderStatus);
    }

    public static boolean isDelivered(String orderStatus) {
        return "DELIVERY_COMPLETED".equals(orderStatus);
    }

    public static boolean isPickupArrivedOrCompleted(String orderStatus) {
        return "PICKUP_ARRIVED".equals(orderStatus) || "PICKUP_COMPLETED".equals(orderStatus);
    }

    public LiveOrderInfo() {
    }

    /**
     * A fresh list is created before readList because readList appends into the list it is given
     * rather than returning one.
     */
    protected LiveOrderInfo(Parcel in) {
        code = in.readString();
        locations = new ArrayList<>();
        in.readList(locations, Location.class.getClassLoader());
        orderStatus = in.readString();
        riderInfo = in.readParcelable(RiderInfo.class.getClassLoader());
        // The hold flag travels as one byte: any nonzero value reads back as true, and
        // writeToParcel writes 1 or 0.
        onHold = in.readByte() != 0;
    }

    public String getCode() {
        return code;
    }

    public List<Location> getLocations() {
        return locations;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public RiderInfo getRiderInfo() {
        return riderInfo;
    }

    public void setRiderInfo(RiderInfo riderInfo) {
        this.riderInfo = riderInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeList(locations);
        dest.writeString(orderStatus);
        dest.writeParcelable(riderInfo, flags);
        dest.writeByte(onHold ? (byte) 1 : (byte) 0);
    }

    public boolean isPickupOnTheWayStatus() {
        return isPickupOnTheWay(orderStatus);
    }

    /**
     * Tests the same literal as the static isPickedUp, applied to the stored status.
     */
    public boolean isPickupCompleted() {
        return "PICKUP_COMPLETED".equals(orderStatus);
    }

    public boolean isPickupArrivedOrCompletedStatus() {
        return isPickupArrivedOrCompleted(orderStatus);
    }

    /**
     * Covers the pickup leg from on the way through completed, plus the delivery leg up to
     * arrival; "DELIVERY_COMPLETED" and the pending or queued states return false.
     */
    public boolean isInProgress() {
        // A switch on a null String throws NullPointerException, so null must be handled before
        // the switch.
        if (orderStatus == null) {
            return false;
        }
        switch (orderStatus) {
            case "PICKUP_ON_THE_WAY": // fallthrough
            case "PICKUP_ARRIVED": // fallthrough
            case "PICKUP_COMPLETED": // fallthrough
            case "DELIVERY_VIEWED": // fallthrough
            case "DELIVERY_ON_THE_WAY": // fallthrough
            case "DELIVERY_ARRIVED":
                return true;
            default:
                return false;
        }
    }

    public boolean isDeliveryActive() {
        if (orderStatus == null) {
            return false;
        }
        switch (orderStatus) {
            case "DELIVERY_VIEWED": // fallthrough
            case "DELIVERY_ON_THE_WAY": // fallthrough
            case "DELIVERY_ARRIVED":
                return true;
            default:
                return false;
        }
    }

    /**
     * Requires both a status of viewed or on the way and a non-null rider; "DELIVERY_ARRIVED"
     * returns false even when a rider is present.
     */
    public boolean hasRiderOnDelivery() {
        if (orderStatus == null) {
            return false;
        }
        switch (orderStatus) {
            case "DELIVERY_VIEWED": // fallthrough
            case "DELIVERY_ON_THE_WAY":
                return riderInfo != null;
            default:
                return false;
        }
    }

    /**
     * Index 1 is returned only when the list holds at least two entries; otherwise the result is
     * null.
     */
    public Location getSecondLocation() {
        return locations != null && locations.size() > 1 ? locations.get(1) : null;
    }

    /**
     * Uses the same size test as getSecondLocation, so a list with one entry returns null here;
     * for two or more entries it returns index 0.
     */
    public Location getFirstLocation() {
        return locations != null && locations.size() > 1 ? locations.get(0) : null;
    }

    public void setOnHold(boolean onHold) {
        this.onHold = onHold;
    }
}
