/*
 * Carries whether the customer is new, plus an accompanying message, as Gson parses them, and
 * passes both between Android components as a Parcel.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CustomerInfo implements Parcelable {
    @SerializedName("is_new_customer")
    private boolean isNewCustomer;

    @SerializedName("new_customer_message")
    private String newCustomerMessage;

    public CustomerInfo() {
    }

    /**
     * The flag is true only for a byte of exactly 1. writeToParcel writes only 1 or 0, so the
     * round trip keeps the value. Reads follow the write order: flag first, then message.
     */
    protected CustomerInfo(Parcel in) {
        isNewCustomer = in.readByte() == 1;
        newCustomerMessage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isNewCustomer ? 1 : 0));
        dest.writeString(newCustomerMessage);
    }

    public static final Creator<CustomerInfo> CREATOR = new Creator<CustomerInfo>() {
        @Override
        public CustomerInfo createFromParcel(Parcel in) {
            return new CustomerInfo(in);
        }

        @Override
        public CustomerInfo[] newArray(int size) {
            return new CustomerInfo[size];
        }
    };

    public boolean isNewCustomer() {
        return isNewCustomer;
    }

    public String getNewCustomerMessage() {
        return newCustomerMessage;
    }

}
