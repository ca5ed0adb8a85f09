/*
 * Shared base for order status responses: it holds the fields common to every status payload and
 * parcels them in a fixed order, which subclasses extend by calling super first. Helpers read the
 * status history to pick the first entry outside a skipped set, compare two histories entry by
 * entry, and check the order's age against the device clock through OrderStatusDate.
 */
package com.bravalia.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.Review;
import com.bravalia.foodpanda.android.util.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class OrderStatusBaseResponse implements Parcelable {

    @SerializedName(value = "order_code")
    public final String orderCode;

    @SerializedName(value = "has_been_reported_late")
    public final boolean hasBeenReportedLate;

    @SerializedName(value = "status_history")
    public final ArrayList<OrderStatusDisplay> statusHistory;

    @SerializedName(value = "ordered_at")
    public final OrderStatusDate orderedAt;

    @SerializedName(value = "confirmed_delivery_time")
    public final OrderStatusDate confirmedDeliveryTime;

    @SerializedName(value = "voucher")
    public final String voucher;

    @SerializedName(value = "sms_verification_needed")
    public final boolean smsVerificationNeeded;

    @SerializedName(value = "order_rating")
    public final Review orderRating;

    @SerializedName(value = "order_address")
    public final String orderAddress;

    @SerializedName(value = "order_id")
    public final int orderId;

    /**
     * Parcel order starts with the status history rather than the order code and must stay
     * identical to writeToParcel; subclasses read their own fields after this returns.
     */
    protected OrderStatusBaseResponse(Parcel in) {
        // createTypedArrayList pairs with writeTypedList, so a list written as null comes back as
        // null, not as an empty list.
        statusHistory = in.createTypedArrayList(OrderStatusDisplay.CREATOR);
        orderedAt = in.readParcelable(OrderStatusDate.class.getClassLoader());
        confirmedDeliveryTime = in.readParcelable(OrderStatusDate.class.getClassLoader());
        orderAddress = in.readString();
        orderRating = in.readParcelable(Review.class.getClassLoader());
        smsVerificationNeeded = in.readByte() != 0;
        orderId = in.readInt();
        orderCode = in.readString();
        voucher = in.readString();
        hasBeenReportedLate = in.readByte() != 0;
    }

    public OrderStatusBaseResponse() {
        statusHistory = null;
        orderedAt = null;
        confirmedDeliveryTime = null;
        orderAddress = null;
        orderRating = null;
        smsVerificationNeeded = false;
        orderId = 0;
        orderCode = null;
        voucher = null;
        hasBeenReportedLate = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(statusHistory);
        dest.writeParcelable(orderedAt, 0);
        dest.writeParcelable(confirmedDeliveryTime, 0);
        dest.writeString(orderAddress);
        dest.writeParcelable(orderRating, 0);
        dest.writeByte(smsVerificationNeeded ? (byte) 1 : (byte) 0);
        dest.writeInt(orderId);
        dest.writeString(orderCode);
        dest.writeString(voucher);
        dest.writeByte(hasBeenReportedLate ? (byte) 1 : (byte) 0);
    }

    /**
     * Walks the history in order and returns the first entry whose code is not in the listed set;
     * returns null when the history is null, empty, or holds only listed codes.
     */
    public OrderStatusDisplay getFirstVisibleDisplay() {
        if (statusHistory != null) {
            int size = statusHistory.size();
            for (int i = 0; i < size; i++) {
                OrderStatusDisplay display = statusHistory.get(i);
                switch (display.code) {
                    // A break in these cases ends only the switch, so the loop goes on to the next
                    // entry.
                    case -2147483646:
                    case -2147483645:
                    case -2147483644:
                    case -2147483643:
                    case -2147483642:
                    case -2147483640:
                    case -2147483636:
                        // These stages are skipped
                        break;
                    default:
                        return display;
                }
            }
        }
        return null;
    }

    /**
     * Whether less than 6 hours have passed since the order was placed.
     */
    public boolean isOrderedRecently() {
        boolean orderedRecently = false;
        if (orderedAt != null) {
            Calendar orderedAtCalendar = orderedAt.toCalendar();
            // 21600000 ms is 6 × 60 × 60 × 1000; the difference is taken between now and the order
            // time after toCalendar shifts it to device time.
            if (CalendarUtils.getUtcMillisDifference(Calendar.getInstance(), orderedAtCalendar) < 21600000) {
                orderedRecently = true;
            }
        }
        return orderedRecently;
    }

    /**
     * Requires confirmedDeliveryTime and its date to be non-null; it returns the raw epoch millis
     * with no timezone shift, unlike toCalendar.
     */
    public long getConfirmedDeliveryMillis() {
        return confirmedDeliveryTime.date.getTime();
    }

    /**
     * Both this object and the argument need a non-null history. Returns true if the sizes differ
     * or any pair at the same index is not equal by equals; for example, histories of 3 and 4
     * entries return true at once.
     */
    public boolean hasHistoryChanged(@NonNull OrderStatusBaseResponse orderStatusBaseResponse) {
        int size = statusHistory.size();
        if (size == orderStatusBaseResponse.statusHistory.size()) {
            for (int i = 0; i < size; i++) {
                if (statusHistory.get(i).equals(orderStatusBaseResponse.statusHistory.get(i))) {
                    continue;
                }

                return true;
            }
        } else {
            return true;
        }

        return false;
    }
}
