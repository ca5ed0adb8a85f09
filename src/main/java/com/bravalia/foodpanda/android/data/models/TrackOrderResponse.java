/*
 * Top-level result of an order tracking request, bundling map, status, vendor, rider, order,
 * breakdown, rating, customer and delivery blocks with display flags and a polling interval, all
 * filled by Gson. Each nested block is itself Parcelable, so writeToParcel delegates to them and
 * the Parcel constructor rebuilds them in the same order. This lets the whole response be handed
 * between Android components in one piece. setOrder and setOrderBreakup replace those two blocks
 * after parsing. setError stores a VolleyError on the same instance, so one type can carry either
 * data or a failure.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.appRating.network.CheckAppRatingResponse;

import java.util.ArrayList;

public class TrackOrderResponse implements Parcelable {

    @SerializedName("type")
    private String type;

    @SerializedName("map_view")
    private TrackMapView mapView;

    @SerializedName("status")
    private TrackOrderStatus status;

    @SerializedName("vendor")
    private OrderVendor vendor;

    @SerializedName("rider")
    private OrderRider rider;

    @SerializedName("order")
    private TrackOrder order;

    @SerializedName("order_breakup")
    private TrackOrderBreakUp orderBreakup;

    /**
     * The boolean flags default to false when their keys are absent from the JSON.
     */
    @SerializedName("show_get_help")
    private boolean showGetHelp;

    @SerializedName("show_reorder")
    private boolean showReorder;

    @SerializedName("state")
    private String state;

    @SerializedName("rating")
    private TrackOrderRating rating;

    @SerializedName("refund_info")
    private String refundInfo;

    @SerializedName("customer_info")
    private CustomerInfo customerInfo;

    @SerializedName("delivered_info")
    private DeliveredInfo deliveredInfo;

    @SerializedName("rider_arrived_info")
    private String riderArrivedInfo;

    @SerializedName("show_delivery_popup")
    private boolean showDeliveryPopup;

    @SerializedName("vds_delivery_message")
    private String vdsDeliveryMessage;

    /**
     * A plain int. No unit or lower bound is enforced here, and a missing key leaves it at 0.
     */
    @SerializedName("polling_interval")
    private int pollingInterval;

    @SerializedName("customer_rule_info")
    private ArrayList<CheckAppRatingResponse> customerRuleInfo;

    /**
     * Has no SerializedName annotation and is skipped by writeToParcel, so a copy rebuilt from a
     * Parcel always has a null error.
     */
    private VolleyError error;

    public TrackOrderResponse() {
    }

    /**
     * The nested objects are read through their own class loaders, and a null written by
     * writeParcelable comes back null.
     */
    protected TrackOrderResponse(Parcel in) {
        type = in.readString();
        mapView = in.readParcelable(TrackMapView.class.getClassLoader());
        status = in.readParcelable(TrackOrderStatus.class.getClassLoader());
        vendor = in.readParcelable(OrderVendor.class.getClassLoader());
        rider = in.readParcelable(OrderRider.class.getClassLoader());
        order = in.readParcelable(TrackOrder.class.getClassLoader());
        orderBreakup = in.readParcelable(TrackOrderBreakUp.class.getClassLoader());
        // Each boolean comes back from a single byte, and any nonzero value counts as true,
        // matching the 1 or 0 written in writeToParcel.
        showGetHelp = in.readByte() != 0;
        showReorder = in.readByte() != 0;
        state = in.readString();
        rating = in.readParcelable(TrackOrderRating.class.getClassLoader());
        refundInfo = in.readString();
        customerInfo = in.readParcelable(CustomerInfo.class.getClassLoader());
        deliveredInfo = in.readParcelable(DeliveredInfo.class.getClassLoader());
        riderArrivedInfo = in.readString();
        showDeliveryPopup = in.readByte() != 0;
        vdsDeliveryMessage = in.readString();
        pollingInterval = in.readInt();
        // customerRuleInfo is read last, through CheckAppRatingResponse.CREATOR. A null list
        // written by writeTypedList comes back null.
        customerRuleInfo = in.createTypedArrayList(CheckAppRatingResponse.CREATOR);
    }

    public static final Creator<TrackOrderResponse> CREATOR = new Creator<TrackOrderResponse>() {
        @Override
        public TrackOrderResponse createFromParcel(Parcel in) {
            return new TrackOrderResponse(in);
        }

        @Override
        public TrackOrderResponse[] newArray(int size) {
            return new TrackOrderResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Every field except error is written, in the exact sequence the Parcel constructor reads.
     * Adding a field means inserting it at the same position on both sides; for example, a new
     * string written right after state must also be read right after state.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeParcelable(mapView, flags);
        dest.writeParcelable(status, flags);
        dest.writeParcelable(vendor, flags);
        dest.writeParcelable(rider, flags);
        dest.writeParcelable(order, flags);
        dest.writeParcelable(orderBreakup, flags);
        dest.writeByte((byte) (showGetHelp ? 1 : 0));
        dest.writeByte((byte) (showReorder ? 1 : 0));
        dest.writeString(state);
        dest.writeParcelable(rating, flags);
        dest.writeString(refundInfo);
        dest.writeParcelable(customerInfo, flags);
        dest.writeParcelable(deliveredInfo, flags);
        dest.writeString(riderArrivedInfo);
        dest.writeByte((byte) (showDeliveryPopup ? 1 : 0));
        dest.writeString(vdsDeliveryMessage);
        dest.writeInt(pollingInterval);
        dest.writeTypedList(customerRuleInfo);
    }

    public String getType() {
        return type;
    }

    public TrackMapView getMapView() {
        return mapView;
    }

    public TrackOrderStatus getStatus() {
        return status;
    }

    public OrderVendor getVendor() {
        return vendor;
    }

    public OrderRider getRider() {
        return rider;
    }

    public TrackOrder getOrder() {
        return order;
    }

    /**
     * Replaces the order block on this instance, and any later writeToParcel call carries the new
     * value.
     */
    public void setOrder(TrackOrder order) {
        this.order = order;
    }

    public TrackOrderBreakUp getOrderBreakup() {
        return orderBreakup;
    }

    /**
     * Replaces the breakdown block the same way setOrder replaces the order.
     */
    public void setOrderBreakup(TrackOrderBreakUp orderBreakup) {
        this.orderBreakup = orderBreakup;
    }

    public boolean isShowGetHelp() {
        return showGetHelp;
    }

    public boolean isShowReorder() {
        return showReorder;
    }

    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    public DeliveredInfo getDeliveredInfo() {
        return deliveredInfo;
    }

    public VolleyError getError() {
        return error;
    }

    public void setError(VolleyError error) {
        this.error = error;
    }

    public String getRiderArrivedInfo() {
        return riderArrivedInfo;
    }

    public boolean isShowDeliveryPopup() {
        return showDeliveryPopup;
    }

    public String getVdsDeliveryMessage() {
        return vdsDeliveryMessage;
    }

    public int getPollingInterval() {
        return pollingInterval;
    }

    public ArrayList<CheckAppRatingResponse> getCustomerRuleInfo() {
        return customerRuleInfo;
    }
}
