/*
 * Models one order status entry that Gson reads and Android components pass around as a
 * Parcelable: a numeric code, a message, a type, a change time and an internal status code. The
 * is* predicates classify the status by comparing code with fixed values. Ordering goes through
 * compareByChangedAt, so a sorted list puts the newest change first. toString, hashCode, equals
 * and getChangedAt all dereference changedAt, so it must be non-null before any of them runs.
 */
package com.bravalia.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Locale;

public class OrderStatusDisplay implements Parcelable, Comparable {
    /**
     * Holds the code isAccepted checks and the two codes isInactive treats as inactive.
     */
    public static final int[] statusCodes = new int[]{4, 12, 13};

    @SerializedName("code")
    public int code;

    @SerializedName("message")
    public String message;

    @SerializedName("type")
    public final String type;

    @SerializedName("changedAt")
    public final OrderStatusDate changedAt;

    @SerializedName("internal_status_code")
    public String internalStatusCode;

    public OrderStatusDisplay(int code, String message, String type,
                              OrderStatusDate changedAt) {
        this.code = code;
        this.message = message;
        this.type = type;
        this.changedAt = changedAt;
        // The four-argument constructor starts internalStatusCode empty, while the Parcel
        // constructor takes whatever was written.
        internalStatusCode = "";
    }

    @Override
    public int hashCode() {
        // Hashes the formatted toString output, so code, message, type and change time all feed
        // into the hash.
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%d_%s_%s_%s",
                code,
                message,
                type,
                changedAt.toCalendar().toString());
    }

    public int compareByChangedAt(@NonNull OrderStatusDisplay other) {
        // Compares the other entry's time against this one's, which reverses natural order: if
        // this entry changed at 10:00 and the other at 9:00, the result is negative and this entry
        // sorts first. A null time on the other entry gives -1, so the entry that has a time sorts
        // ahead.
        return other.changedAt != null ? other.changedAt.toCalendar().compareTo(this.changedAt.toCalendar()) : -1;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        // The cast means comparing with anything other than an OrderStatusDisplay throws
        // ClassCastException.
        return compareByChangedAt((OrderStatusDisplay) o);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof OrderStatusDisplay)) return false;
        OrderStatusDisplay otherStatus = (OrderStatusDisplay) obj;
        // Two statuses match when they share a code and a changedAt.date value, even if their
        // message or type differ.
        return (this.code == otherStatus.code && this.changedAt.date.equals(otherStatus.changedAt.date));
    }

    public boolean isInactive() {
        return (code == 12 || code == 13);
    }

    public boolean isCancelled() {
        return code == 13;
    }

    public boolean isFailed() {
        // This value is one above Integer.MIN_VALUE, which is the value isUnknown checks, so the
        // two predicates never both hold.
        return code == -2147483647;
    }

    /** Cancelled because the vendor declined the order. */
    public boolean isVendorDeclined() {
        return isCancelled() && "vendor_declined".equalsIgnoreCase(type);
    }

    public boolean isDelivered() {
        return code == 16;
    }

    /** Finished for good (12, 13 or delivered): the order's status no longer changes. */
    public boolean isTerminal() {
        return isInactive() || isDelivered();
    }

    public boolean isConfirmed() {
        return code == 2;
    }

    public boolean isRated() {
        return code == 17;
    }

    public Calendar getChangedAt() {
        return changedAt.toCalendar();
    }

    public boolean isPreparing() {
        return code == 11;
    }

    public boolean isAccepted() {
        return code == 4;
    }

    public boolean isOnTheWay() {
        return code == 612;
    }

    public boolean isUnknown() {
        return code == Integer.MIN_VALUE;
    }

    protected OrderStatusDisplay(Parcel in) {
        code = in.readInt();
        message = in.readString();
        type = in.readString();
        // writeValue and readValue tag the value with its type, so changedAt must be a type
        // Parcel.writeValue can write; a null written here reads back as null.
        changedAt = (OrderStatusDate) in.readValue(OrderStatusDate.class.getClassLoader());
        internalStatusCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, because reordering
        // either side shifts every later read.
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(type);
        dest.writeValue(changedAt);
        dest.writeString(internalStatusCode);
    }

    public static final Parcelable.Creator<OrderStatusDisplay> CREATOR = new Parcelable.Creator<OrderStatusDisplay>() {
        @Override
        public OrderStatusDisplay createFromParcel(Parcel in) {
            return new OrderStatusDisplay(in);
        }

        @Override
        public OrderStatusDisplay[] newArray(int size) {
            return new OrderStatusDisplay[size];
        }
    };
}
