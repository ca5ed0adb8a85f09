/*
 * Carries a status change for an order: the order code, the previous and new status strings, and a
 * hold flag. These map from the JSON keys "code", "old", "new" and "onHold" and are parceled in
 * that same order.
 */
package com.bravalia.foodpanda.android.data.models.checkout.orderStatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderStatus implements Parcelable {

    public static final Creator<OrderStatus> CREATOR = new Creator<OrderStatus>() {
        @Override
        public OrderStatus createFromParcel(Parcel in) {
            return new OrderStatus(in);
        }

        @Override
        public OrderStatus[] newArray(int size) {
            return new OrderStatus[size];
        }
    };

    @SerializedName(value = "code")
    private String code;

    @SerializedName(value = "old")
    private String oldStatus;

    @SerializedName(value = "new")
    private String newStatus;

    @SerializedName(value = "onHold")
    private boolean onHold;

    public OrderStatus() {
    }

    /**
     * The read order mirrors writeToParcel field for field; the hold flag is a single byte where
     * any nonzero value means true.
     */
    protected OrderStatus(Parcel in) {
        code = in.readString();
        oldStatus = in.readString();
        newStatus = in.readString();
        onHold = in.readByte() != 0;
    }

    public String getCode() {
        return code;
    }

    /**
     * Returns false when the JSON had no "onHold" key, since that is the primitive default.
     */
    public boolean getOnHold() {
        return onHold;
    }

    public String getNewStatus() {
        return newStatus;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(oldStatus);
        dest.writeString(newStatus);
        dest.writeByte(onHold ? (byte) 1 : (byte) 0);
    }
}
