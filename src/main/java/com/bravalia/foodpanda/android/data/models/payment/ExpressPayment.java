/*
 * Describes one express payment method (wallet balance and state, link status, offer, logo and
 * button text) as decoded from JSON by Gson and moved between components as a Parcelable. The
 * Parcel constructor and writeToParcel must handle the fields in the same order and with the same
 * types. That order is not the declaration order, so a field added in one place but not the other,
 * or at a different position, shifts every later read. The nested offer is parcelled by
 * PaymentOfferDetails itself.
 */
package com.bravalia.foodpanda.android.data.models.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ExpressPayment implements Parcelable {

    @SerializedName("id")
    private int paymentId;
    @SerializedName("type")
    private String paymentType;
    @SerializedName("payment_type_id")
    private int paymentTypeId;
    @SerializedName("name")
    private String paymentName;
    /**
     * Taken as sent; nothing here compares it with currentBalance.
     */
    @SerializedName("low_balance")
    private boolean lowBalance;
    @SerializedName("wallet_text")
    private String walletText;

    @SerializedName("linked")
    private boolean linked;

    @SerializedName("token")
    private String authToken;
    @SerializedName("current_balance")
    private double currentBalance;
    @SerializedName("voucher_applicable")
    private boolean voucherApplicable;
    @SerializedName("last_refreshed")
    private String lastRefreshed;
    @SerializedName("offers_data")
    private PaymentOfferDetails offerDetails;
    @SerializedName("logo_url")
    private String logoUrl;
    @SerializedName("cta_text")
    private String ctaText;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Builds a method from name, type and type id only: id and balance stay 0, the three flags
     * false, and the other strings and the offer null.
     */
    public ExpressPayment(String paymentName, String paymentType, int paymentTypeId) {
        this.paymentName = paymentName;
        this.paymentType = paymentType;
        this.paymentTypeId = paymentTypeId;
    }

    /**
     * Reads in exactly the order writeToParcel writes. For example, linked is read after
     * currentBalance, not after lowBalance as it is declared.
     */
    protected ExpressPayment(Parcel in) {
        paymentId = in.readInt();
        paymentType = in.readString();
        paymentTypeId = in.readInt();
        paymentName = in.readString();
        // Booleans travel as one byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        lowBalance = in.readByte() != 0;
        walletText = in.readString();
        authToken = in.readString();
        currentBalance = in.readDouble();
        linked = in.readByte() != 0;
        voucherApplicable = in.readByte() != 0;
        lastRefreshed = in.readString();
        // The class loader lets the Parcel rebuild the nested offer; a null offer written by
        // writeParcelable reads back as null.
        offerDetails= in.readParcelable(PaymentOfferDetails.class.getClassLoader());
        logoUrl = in.readString();
        ctaText = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(paymentId);
        dest.writeString(paymentType);
        dest.writeInt(paymentTypeId);
        dest.writeString(paymentName);
        dest.writeByte((byte) (lowBalance ? 1 : 0));
        dest.writeString(walletText);
        dest.writeString(authToken);
        dest.writeDouble(currentBalance);
        dest.writeByte((byte) (linked ? 1 : 0));
        dest.writeByte((byte) (voucherApplicable ? 1 : 0));
        dest.writeString(lastRefreshed);
        // writeParcelable stores the class name before the offer's fields, or a null marker when
        // there is no offer.
        dest.writeParcelable(offerDetails, flags);
        dest.writeString(logoUrl);
        dest.writeString(ctaText);
    }

    /**
     * Used by Parcel to rebuild instances, including each element of ExpressPaymentDetails' typed
     * array.
     */
    public static final Creator<ExpressPayment> CREATOR = new Creator<ExpressPayment>() {
        @Override
        public ExpressPayment createFromParcel(Parcel in) {
            return new ExpressPayment(in);
        }

        @Override
        public ExpressPayment[] newArray(int size) {
            return new ExpressPayment[size];
        }
    };

    public int getPaymentId() {
        return paymentId;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public int getPaymentTypeId() {
        return paymentTypeId;
    }

    public String getPaymentName() {
        return paymentName;
    }

    public boolean isLowBalance() {
        return lowBalance;
    }

    public String getWalletText() {
        return walletText;
    }

    public double getCurrentBalance() {
        return currentBalance;
    }

    public boolean isLinked() {
        return linked;
    }

    public boolean isVoucherApplicable() {
        return voucherApplicable;
    }

    public String getLastRefreshed() {
        return lastRefreshed;
    }

    public PaymentOfferDetails getOfferDetails() {
        return offerDetails;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getCtaText() {
        return ctaText;
    }
}
