/*
 * Describes one payment method. Most fields are final and are set by Gson, by the minimal
 * constructor, or by copying from a GlobalPayment; the object is then carried as a Parcelable.
 * Static and instance predicates classify a method by its case-insensitive payment type code as
 * cash on delivery, wallet, no payment or online. That classification drives the order compareTo
 * produces. Equality uses only the numeric id.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.data.models.payment.GlobalPayment;

public class PaymentType implements Parcelable, Comparable {

    @SerializedName("id")
    public final int id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("file_name")
    public final String fileName;

    @SerializedName("payment_type_code")
    public final String paymentTypeCode;

    @SerializedName("checkout_text")
    public final String checkoutText;

    @SerializedName("has_need_for_change")
    public final boolean hasNeedForChange;

    @SerializedName("is_need_for_change_required")
    public final boolean needForChangeRequired;

    @SerializedName("is_using_juspay")
    public final boolean usingJuspay;

    /**
     * Starts as true. The GlobalPayment constructor overwrites it, and Gson replaces it only when
     * the key is present in the JSON.
     */
    @SerializedName("is_enabled_for_wallet")
    public boolean walletEnabled = true;

    /**
     * Unlike the other keys, this JSON key is camel case. It starts as true, and none of the
     * non-parcel constructors change it.
     */
    @SerializedName("isEnabled")
    public boolean enabled = true;

    @SerializedName("isHosted")
    public final boolean hosted;

    @SerializedName("is_express_delivery_eligible")
    public final boolean expressDeliveryEligible;

    @SerializedName("image_url")
    public String imageUrl;

    /**
     * Gson calls this constructor and then overwrites fields, including final ones, by reflection.
     * Anything absent from the JSON keeps these defaults.
     */
    public PaymentType() {
        this.id = 0;
        this.name = null;
        this.description = null;
        this.fileName = null;
        this.paymentTypeCode = null;
        this.checkoutText = null;
        this.hasNeedForChange = false;
        this.needForChangeRequired = false;
        this.usingJuspay = false;
        this.expressDeliveryEligible = false;
        this.hosted = false;
        this.imageUrl = null;
    }

    /**
     * Builds a minimal entry with only id, name and express-delivery eligibility. Because
     * paymentTypeCode is null, every code predicate returns false and isOnlinePayment returns
     * true.
     */
    public PaymentType(int id, String name, boolean expressDeliveryEligible) {
        this.id = id;
        this.name = name;
        this.description = null;
        this.fileName = null;
        this.paymentTypeCode = null;
        this.checkoutText = null;
        this.hasNeedForChange = false;
        this.needForChangeRequired = false;
        this.usingJuspay = false;
        this.expressDeliveryEligible = expressDeliveryEligible;
        this.hosted = false;
        this.imageUrl = null;
    }

    /**
     * Copies id, name, description, code, the wallet flag and the image URL from a GlobalPayment.
     * The other flags stay false, and enabled keeps its default of true.
     */
    public PaymentType(GlobalPayment payment) {
        this.id = payment.getPaymentId();
        this.name = payment.getPaymentName();
        this.description = payment.getDescription();
        this.fileName = null;
        this.paymentTypeCode = payment.getPaymentCode();
        this.checkoutText = null;
        this.hasNeedForChange = false;
        this.needForChangeRequired = false;
        this.usingJuspay = false;
        this.expressDeliveryEligible = false;
        this.hosted = false;
        this.walletEnabled = payment.isEnabledForWallet();
        this.imageUrl = payment.getImageUrl();
    }

    /**
     * Mirrors writeToParcel: expressDeliveryEligible comes before usingJuspay in both. Each of the
     * seven booleans is a single byte, where any non-zero value means true.
     */
    protected PaymentType(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        fileName = in.readString();
        paymentTypeCode = in.readString();
        checkoutText = in.readString();
        hasNeedForChange = in.readByte() != 0;
        needForChangeRequired = in.readByte() != 0;
        expressDeliveryEligible = in.readByte() != 0;
        usingJuspay = in.readByte() != 0;
        hosted = in.readByte() != 0;
        walletEnabled = in.readByte() != 0;
        enabled = in.readByte() != 0;
        imageUrl = in.readString();
    }

    public static final Creator<PaymentType> CREATOR = new Creator<PaymentType>() {
        @Override
        public PaymentType createFromParcel(Parcel in) {
            return new PaymentType(in);
        }

        @Override
        public PaymentType[] newArray(int size) {
            return new PaymentType[size];
        }
    };

    /**
     * The static forms take a raw code, so callers can classify a method without an instance.
     * equalsIgnoreCase returns false for null.
     */
    public static boolean isCod(String paymentTypeCode) {
        return "cod".equalsIgnoreCase(paymentTypeCode);
    }

    public static boolean isWallet(String paymentTypeCode) {
        return "deep-paytm".equalsIgnoreCase(paymentTypeCode)
                || "freecharge".equalsIgnoreCase(paymentTypeCode)
                || "mobikwik".equalsIgnoreCase(paymentTypeCode);
    }

    public static boolean isNoPayment(String paymentTypeCode) {
        return "no_payment".equalsIgnoreCase(paymentTypeCode);
    }

    @Override
    public String toString() {
        return paymentTypeCode;
    }

    public boolean isAdyen() {
        return "adyen".equalsIgnoreCase(paymentTypeCode);
    }

    /**
     * Anything that is neither a wallet nor cash on delivery counts as online, including
     * "no_payment" and a null code.
     */
    public boolean isOnlinePayment() {
        return !(isWallet() || isCashOnDelivery());
    }

    public boolean isWallet() {
        return "deep-paytm".equalsIgnoreCase(paymentTypeCode)
                || "freecharge".equalsIgnoreCase(paymentTypeCode)
                || "mobikwik".equalsIgnoreCase(paymentTypeCode);
    }

    /**
     * Compares this id with the static defaultPaymentId.
     */
    public boolean isDefault() {
        return defaultPaymentId == id;
    }

    public boolean isDeepPaytm() {
        return "deep-paytm".equalsIgnoreCase(paymentTypeCode);
    }

    public boolean isCashOnDelivery() {
        return "cod".equalsIgnoreCase(paymentTypeCode);
    }

    @Override
    public boolean equals(Object obj) {
        // Compares only the id, so two entries with the same id but different names or codes are
        // equal.
        return obj == this || (obj instanceof PaymentType && id == ((PaymentType) obj).id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(fileName);
        dest.writeString(paymentTypeCode);
        dest.writeString(checkoutText);
        dest.writeByte((byte) (hasNeedForChange ? 1 : 0));
        dest.writeByte((byte) (needForChangeRequired ? 1 : 0));
        dest.writeByte((byte) (expressDeliveryEligible ? 1 : 0));
        dest.writeByte((byte) (usingJuspay ? 1 : 0));
        dest.writeByte((byte) (hosted ? 1 : 0));
        dest.writeByte((byte) (walletEnabled ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeString(imageUrl);
    }

    private int getSortRank() {
        // Gives rank 0 to online methods, 1 to wallets and 2 to the rest. Since online covers
        // everything that is neither a wallet nor cash on delivery, rank 2 means cash on delivery.
        return isOnlinePayment() ? 0 : (isWallet() ? 1 : 2);
    }

    public int compareRank(@NonNull PaymentType another) {
        // The result is negative when this method sorts first. For example, "no_payment" (rank 0)
        // against "cod" (rank 2) gives -2, so online methods come before wallets, and wallets
        // before cash on delivery. Ranks run from 0 to 2, so the subtraction cannot overflow.
        return getSortRank() - another.getSortRank();
    }

    public static final int defaultPaymentId = "live".equalsIgnoreCase("live") ? 26 : 31;

    @Override
    public int compareTo(@NonNull Object another) {
        // This is a raw Comparable, so passing anything that is not a PaymentType throws
        // ClassCastException at the cast.
        return compareRank((PaymentType) another);
    }
}
