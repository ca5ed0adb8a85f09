/*
 * Extends the base order status response with order-detail fields: delivery provider, expedition
 * type, cancellation reason, an internal status code, totals, and an optional cart and vendor
 * history. Many predicates compare internalStatusCode or other strings case-insensitively against
 * literals, and static forms accept any code string. The Parcel constructor reads the base fields
 * via super and then this class's fields in the exact order writeToParcel writes them, with the
 * cart and vendor history each preceded by a presence byte. deriveStatusCode,
 * getHighlightedDisplay and getHighlightedDisplayCalendar scan the inherited status history.
 */
package com.bravalia.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.RefundInfo;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;

import java.util.Calendar;

public class OrderStatusDetailsResponse extends OrderStatusBaseResponse implements Parcelable {

    public static final Creator<OrderStatusDetailsResponse> CREATOR = new Creator<OrderStatusDetailsResponse>() {
        @Override
        public OrderStatusDetailsResponse createFromParcel(Parcel in) {
            return new OrderStatusDetailsResponse(in);
        }

        @Override
        public OrderStatusDetailsResponse[] newArray(int size) {
            return new OrderStatusDetailsResponse[size];
        }
    };

    @SerializedName(value = "order_cart")
    private ShoppingCartResponse orderCart;

    /**
     * Has no SerializedName, so Gson matches it to the JSON key "vendorOrderHistory", its field
     * name.
     */
    private VendorOrderHistory vendorOrderHistory;

    @SerializedName(value = "is_reviewable")
    public final boolean reviewable;

    @SerializedName(value = "expedition_type")
    public final String expeditionType;

    @SerializedName(value = "is_express_delivery")
    public final boolean expressDelivery;

    @SerializedName(value = "delivery_provider_type")
    public final String deliveryProviderType;

    /**
     * Starts as empty rather than null; the Parcel constructor overwrites it with whatever was
     * written, which may be null.
     */
    @SerializedName(value = "internal_status_code")
    public String internalStatusCode = "";

    @SerializedName(value = "order_type")
    public String orderType;

    @SerializedName(value = "total_value")
    public double totalValue;

    @SerializedName(value = "total_order_quantity")
    public int totalOrderQuantity;

    @SerializedName(value = "refund_info")
    public RefundInfo refundInfo;

    /**
     * Boxed so that an absent pin stays null; it is parceled with writeValue and readValue, which
     * carry the null as well.
     */
    @SerializedName(value = "delivery_pin")
    public Integer deliveryPin;

    // Whether the vendor is available
    @SerializedName(value = "is_vendor_available")
    public final boolean vendorAvailable;

    // Whether the user can reorder
    @SerializedName(value = "is_order_repeatable")
    public final boolean orderRepeatable;

    @SerializedName(value = "is_order_repeatable_message")
    public final String orderRepeatableMessage;

    @SerializedName(value = "error_message")
    public final String errorMessage;

    /**
     * Has no SerializedName, so Gson maps it from a JSON key named "flag"; it is still parceled,
     * after deliveryPin.
     */
    public boolean flag;

    // Why a cancelled order (status 12) was cancelled
    @SerializedName(value = "cancellation_reason")
    public String cancellationReason;

    /**
     * Assigns each final field declared here, as Java requires, and these values remain when the
     * matching JSON key is missing. The base no-arg constructor runs first.
     */
    public OrderStatusDetailsResponse() {
        vendorAvailable = false;
        orderRepeatable = false;
        orderRepeatableMessage = null;
        errorMessage = null;
        orderCart = null;
        vendorOrderHistory = null;
        reviewable = false;
        expeditionType = null;
        expressDelivery = false;
        deliveryProviderType = null;
    }

    /**
     * super(in) must run first because writeToParcel writes the base fields before these; every
     * read below matches one write in the same position.
     */
    public OrderStatusDetailsResponse(Parcel in) {
        super(in);
        internalStatusCode = in.readString();
        vendorAvailable = in.readByte() != 0;
        orderRepeatable = in.readByte() != 0;
        orderRepeatableMessage = in.readString();
        errorMessage = in.readString();
        reviewable = in.readByte() != 0;
        expeditionType = in.readString();
        expressDelivery = in.readByte() != 0;
        deliveryProviderType = in.readString();
        refundInfo = in.readParcelable(RefundInfo.class.getClassLoader());
        cancellationReason = in.readString();
        orderType = in.readString();
        totalValue = in.readDouble();
        totalOrderQuantity = in.readInt();
        // readValue returns Object, so the cast is needed; a null written by writeValue reads back
        // as null.
        deliveryPin = (Integer) in.readValue(Integer.class.getClassLoader());
        flag = in.readByte() != 0;

        // The presence byte lets a null cart round-trip. ShoppingCartResponse is read through its
        // CREATOR directly because writeToParcel writes it without a class name.
        if (in.readByte() == 1) {
            orderCart = ShoppingCartResponse.CREATOR.createFromParcel(in);
        } else {
            orderCart = null;
        }

        if (in.readByte() == 1) {
            vendorOrderHistory = VendorOrderHistory.CREATOR.createFromParcel(in);
        } else {
            vendorOrderHistory = null;
        }
    }

    /**
     * Static status tests call equalsIgnoreCase on the literal, so a null code returns false.
     */
    public static boolean isStatus614(String internalStatusCode) {
        return "614".equalsIgnoreCase(internalStatusCode);
    }

    public static boolean isStatus71(String internalStatusCode) {
        return "71".equalsIgnoreCase(internalStatusCode);
    }

    public static boolean isStatus61Or41(String internalStatusCode) {
        return "61".equalsIgnoreCase(internalStatusCode) ||
                "41".equalsIgnoreCase(internalStatusCode);
    }

    public static boolean isStatus62(String internalStatusCode) {
        return "62".equalsIgnoreCase(internalStatusCode);
    }

    public static boolean isStatus615(String internalStatusCode) {
        return "615".equalsIgnoreCase(internalStatusCode);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(internalStatusCode);
        // Booleans are written as one byte each and read back as nonzero-means-true.
        dest.writeByte(vendorAvailable ? (byte) 1 : (byte) 0);
        dest.writeByte(orderRepeatable ? (byte) 1 : (byte) 0);
        dest.writeString(orderRepeatableMessage);
        dest.writeString(errorMessage);
        dest.writeByte(reviewable ? (byte) 1 : (byte) 0);
        dest.writeString(expeditionType);
        dest.writeByte(expressDelivery ? (byte) 1 : (byte) 0);
        dest.writeString(deliveryProviderType);
        // Written with writeParcelable, so the class name precedes the data and readParcelable can
        // find RefundInfo's CREATOR; a null refund round-trips as null.
        dest.writeParcelable(refundInfo, flags);
        dest.writeString(cancellationReason);
        dest.writeString(orderType);
        dest.writeDouble(totalValue);
        dest.writeInt(totalOrderQuantity);
        dest.writeValue(deliveryPin);
        dest.writeByte(flag ? (byte) 1 : (byte) 0);

        // Writes 0 for null, or 1 followed by the cart's own fields, mirroring the read in the
        // Parcel constructor.
        if (orderCart == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            orderCart.writeToParcel(dest, flags);
        }

        if (vendorOrderHistory == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            vendorOrderHistory.writeToParcel(dest, flags);
        }
    }

    public ShoppingCartResponse getOrderCart() {
        return orderCart;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * equalsIgnoreCase with null returns false, so a missing provider type counts as not
     * third-party.
     */
    public boolean isNotThirdPartyDelivery() {
        return !"vendor_delivery_third_party".equalsIgnoreCase(deliveryProviderType);
    }

    public boolean isPickup() {
        // True for "pickup" in any letter case; a null expeditionType gives false.
        return "pickup".equalsIgnoreCase(expeditionType);
    }

    // Delivered by foodpanda's own riders (not by the vendor)
    public boolean isFpds() {
        return "platform_delivery".equalsIgnoreCase(deliveryProviderType);
    }

    /**
     * Cancellation reason checks are case-insensitive, and each returns false when
     * cancellationReason is null.
     */
    public boolean isReplaced() {
        return "replaced".equalsIgnoreCase(cancellationReason);
    }

    public boolean isPaymentFailed() {
        return "payment_failed".equalsIgnoreCase(cancellationReason);
    }

    public boolean isDeclined() {
        return "declined".equalsIgnoreCase(cancellationReason);
    }

    public boolean isExpired() {
        return "expired".equalsIgnoreCase(cancellationReason);
    }

    public boolean isCancelledByCustomer() {
        return "customer".equalsIgnoreCase(cancellationReason);
    }

    public boolean isIncomplete() {
        return "incomplete".equalsIgnoreCase(cancellationReason);
    }

    /**
     * Instance status checks compare the stored internalStatusCode; an empty or null code matches
     * none of them.
     */
    public boolean isStatus68() {
        return "68".equalsIgnoreCase(internalStatusCode);
    }

    public boolean isStatus612() {
        return "612".equalsIgnoreCase(internalStatusCode);
    }

    public boolean isStatus621Or622() {
        return "622".equalsIgnoreCase(internalStatusCode) ||
                "621".equalsIgnoreCase(internalStatusCode);
    }

    /**
     * Sets "621" for any provider other than the third-party value, including null, and "622" only
     * for the third-party value; isStatus621Or622 is then true either way.
     */
    public void updateVendorStatus() {
        internalStatusCode = isNotThirdPartyDelivery() ? "621" :
                "622";
    }

    public boolean isStatus52() {
        return "52".equalsIgnoreCase(internalStatusCode);
    }

    public boolean isStatus53() {
        return "53".equalsIgnoreCase(internalStatusCode);
    }

    public boolean isNotReviewable() {
        return !reviewable;
    }

    public boolean isStatus67() {
        return "67".equalsIgnoreCase(internalStatusCode);
    }

    public boolean isStatus631() {
        return "631".equalsIgnoreCase(internalStatusCode);
    }

    public boolean isStatus64() {
        return "64".equalsIgnoreCase(internalStatusCode);
    }

    public boolean isStatus59Family() {
        return "592".equalsIgnoreCase(internalStatusCode) ||
                "59".equalsIgnoreCase(internalStatusCode) ||
                "591".equalsIgnoreCase(internalStatusCode);
    }

    public boolean isStatus65() {
        return "65".equalsIgnoreCase(internalStatusCode);
    }

    public boolean isStatus681() {
        return "681".equalsIgnoreCase(internalStatusCode);
    }

    /**
     * Instance wrappers delegate to the static forms, so both paths share one comparison.
     */
    public boolean isStatus614Code() {
        return isStatus614(internalStatusCode);
    }

    public boolean isStatus71Code() {
        return isStatus71(internalStatusCode);
    }

    public boolean isStatus61Or41Code() {
        return isStatus61Or41(internalStatusCode);
    }

    public boolean isStatus49() {
        return "49".equalsIgnoreCase(internalStatusCode);
    }

    public boolean isStatus62Code() {
        return isStatus62(internalStatusCode);
    }

    public boolean isStatus615Code() {
        return isStatus615(internalStatusCode);
    }

    /**
     * Throws if statusHistory is null, unlike getHighlightedDisplayCalendar, which checks for it;
     * returns the first entry whose isPreparing() is true, or null.
     */
    public OrderStatusDisplay getHighlightedDisplay() {
        int size = statusHistory.size();
        for (int i = 0; i < size; i++) {
            OrderStatusDisplay display = statusHistory.get(i);
            if (display.isPreparing()) {
                return display;
            }
        }

        return null;
    }

    // Maps the first known display code in the history to a status code, "61" otherwise
    public String deriveStatusCode() {
        // An empty or null history returns the same fallback as a history with no matching code.
        if (statusHistory == null || statusHistory.isEmpty()) {
            return "61";
        }

        int size = statusHistory.size();
        for (int i = 0; i < size; i++) {
            // Codes outside the cases fall to the default break, which leaves only the switch, so
            // scanning continues; for example, codes [1, 11, 4] return "62" from the second entry.
            switch (statusHistory.get(i).code) {
                case 2:
                    return "61";
                case 4:
                    return "71";
                case 11:
                    return "62";
                case 12:
                case 13:
                    return "631";
                case 14:
                    return "614";
                case 15:
                    return "615";
                default:
                    break;
            }
        }

        return "61";
    }

    /**
     * Returns the changedAt time of the first preparing entry, converted to device time by
     * OrderStatusDate.toCalendar; that entry's changedAt must be non-null.
     */
    public Calendar getHighlightedDisplayCalendar() {
        if (statusHistory == null || statusHistory.isEmpty()) {
            return null;
        }

        int size = statusHistory.size();
        for (int i = 0; i < size; i++) {
            OrderStatusDisplay display = statusHistory.get(i);
            if (display.isPreparing()) {
                return display.changedAt.toCalendar();
            }
        }

        return null;
    }
}
