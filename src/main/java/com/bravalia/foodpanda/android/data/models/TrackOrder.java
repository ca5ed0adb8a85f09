/*
 * Carries the order summary of a tracking payload, such as code, id, address, payment details and
 * delivery pin, mapped by Gson from snake_case keys. The Parcel constructor and writeToParcel form
 * a matched pair that stores all fourteen fields in one fixed sequence. CREATOR calls that
 * constructor when Android unparcels the object. Only some fields have getters here; the others
 * are written and read by the Parcel code but have no accessor in this class.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class TrackOrder implements Parcelable {

    @SerializedName("order_code")
    private String orderCode;

    /**
     * Primitive fields such as this one stay 0 when the key is missing from the JSON, because Gson
     * only assigns fields whose keys are present.
     */
    @SerializedName("order_id")
    private int orderId;

    @SerializedName("order_address")
    private String orderAddress;

    @SerializedName("delivery_provider_type")
    private String deliveryProviderType;

    @SerializedName("expedition_type")
    private String expeditionType;

    @SerializedName("total_value")
    private double totalValue;

    @SerializedName("total_order_quantity")
    private int totalOrderQuantity;

    @SerializedName("payment_type_code")
    private String paymentTypeCode;

    @SerializedName("checkout_payment_type")
    private String checkoutPaymentType;

    @SerializedName("order_type")
    private int orderType;

    @SerializedName("order_address_type")
    private String orderAddressType;

    @SerializedName("placed_at_text")
    private String placedAtText;

    @SerializedName("delivery_pin")
    private int deliveryPin;

    @SerializedName("ordered_at")
    private OrderAt orderedAt;

    public TrackOrder() {
    }

    /**
     * Values are read back by position, so each read must line up with the matching write in
     * writeToParcel. For example, swapping the orderId and orderAddress reads would misread every
     * field after them.
     */
    protected TrackOrder(Parcel in) {
        orderCode = in.readString();
        orderId = in.readInt();
        orderAddress = in.readString();
        deliveryProviderType = in.readString();
        expeditionType = in.readString();
        totalValue = in.readDouble();
        totalOrderQuantity = in.readInt();
        paymentTypeCode = in.readString();
        checkoutPaymentType = in.readString();
        orderType = in.readInt();
        orderAddressType = in.readString();
        placedAtText = in.readString();
        deliveryPin = in.readInt();
        // The nested orderedAt object is read last, through its own class loader, matching the
        // final writeParcelable call.
        orderedAt = in.readParcelable(OrderAt.class.getClassLoader());
    }

    public static final Creator<TrackOrder> CREATOR = new Creator<TrackOrder>() {
        @Override
        public TrackOrder createFromParcel(Parcel in) {
            return new TrackOrder(in);
        }

        @Override
        public TrackOrder[] newArray(int size) {
            return new TrackOrder[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * String fields may be null; writeString records null and readString returns it, so a missing
     * address or code survives the round trip unchanged.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orderCode);
        dest.writeInt(orderId);
        dest.writeString(orderAddress);
        dest.writeString(deliveryProviderType);
        dest.writeString(expeditionType);
        dest.writeDouble(totalValue);
        dest.writeInt(totalOrderQuantity);
        dest.writeString(paymentTypeCode);
        dest.writeString(checkoutPaymentType);
        dest.writeInt(orderType);
        dest.writeString(orderAddressType);
        dest.writeString(placedAtText);
        dest.writeInt(deliveryPin);
        dest.writeParcelable(orderedAt, flags);
    }

    public String getOrderCode() {
        return orderCode;
    }

    public int getOrderId() {
        return orderId;
    }

    public String getOrderAddress() {
        return orderAddress;
    }

    public String getPaymentTypeCode() {
        return paymentTypeCode;
    }

    public String getOrderAddressType() {
        return orderAddressType;
    }

    public int getDeliveryPin() {
        return deliveryPin;
    }
}
