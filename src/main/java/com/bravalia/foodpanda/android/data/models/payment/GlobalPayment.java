/*
 * Describes one payment option, decoded from JSON by Gson and passed between components as a
 * Parcelable. It holds an id, name, description, code, image and whether the option may be used
 * with the wallet. Reader and writer handle the six fields in the same order: id, name, wallet
 * flag, description, code, image.
 */
package com.bravalia.foodpanda.android.data.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class GlobalPayment implements Parcelable {

    /**
     * Because a no-arg constructor exists, Gson runs the field initializers, so enabledForWallet
     * keeps its true default when the JSON omits the key.
     */
    public GlobalPayment() {
    }

    @SerializedName("id")
    private int paymentId;

    @SerializedName("name")
    private String paymentName;

    /**
     * Defaults to true; only an explicit false in the JSON turns it off.
     */
    @SerializedName("is_enabled_for_wallet")
    private boolean enabledForWallet = true;

    @SerializedName("description")
    private String description;

    @SerializedName("payment_code")
    private String paymentCode;

    @SerializedName("image_url")
    private String imageUrl;

    protected GlobalPayment(Parcel in) {
        paymentId = in.readInt();
        paymentName = in.readString();
        // Byte 1 or 0 as written by writeToParcel; any non-zero byte counts as true.
        enabledForWallet = in.readByte() != 0;
        description = in.readString();
        paymentCode = in.readString();
        imageUrl = in.readString();
    }

    public static final Creator<GlobalPayment> CREATOR = new Creator<GlobalPayment>() {
        @Override
        public GlobalPayment createFromParcel(Parcel in) {
            return new GlobalPayment(in);
        }

        @Override
        public GlobalPayment[] newArray(int size) {
            return new GlobalPayment[size];
        }
    };

    public int getPaymentId() {
        return paymentId;
    }

    public String getPaymentName() {
        return paymentName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isEnabledForWallet() {
        return enabledForWallet;
    }

    public String getDescription() {
        return description;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(paymentId);
        dest.writeString(paymentName);
        dest.writeByte((byte) (enabledForWallet ? 1 : 0));
        dest.writeString(description);
        dest.writeString(paymentCode);
        dest.writeString(imageUrl);
    }
}
