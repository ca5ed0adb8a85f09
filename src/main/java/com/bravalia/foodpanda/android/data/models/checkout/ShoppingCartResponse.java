/*
 * Holds the cart totals returned for checkout. Gson fills it from snake_case JSON keys through the
 * @SerializedName annotations, and it moves between Android components as a Parcelable. Amounts
 * are doubles, each vendor's part of the cart sits in vendorCart as VendorCartResult objects, and
 * applied vouchers sit in voucher. writeToParcel and the Parcel constructor must handle the fields
 * in exactly the same order. A VolleyError can be attached afterwards so a caller can pass a
 * failed request through the same type; that error is not written to the parcel.
 */
package com.bravalia.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.volley.VolleyError;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson sets the final fields after the no-argument constructor has run. Any key missing from the
 * JSON therefore keeps the constructor's default: 0 for amounts, an empty string for the two text
 * fields, and an empty list for vendorCart and voucher.
 */
public class ShoppingCartResponse implements Parcelable {
    /**
     * Used by Android to rebuild instances from a Parcel; createFromParcel delegates to the
     * protected constructor, which reads back what writeToParcel wrote.
     */
    public static final Creator<ShoppingCartResponse> CREATOR = new Creator<ShoppingCartResponse>() {
        @Override
        public ShoppingCartResponse createFromParcel(Parcel in) {
            return new ShoppingCartResponse(in);
        }

        @Override
        public ShoppingCartResponse[] newArray(int size) {
            return new ShoppingCartResponse[size];
        }
    };

    @SuppressWarnings("unused")
    @SerializedName("subtotal")
    public final double subtotal;
    @SuppressWarnings("unused")
    @SerializedName("subtotal_before_discount")
    public final double subtotalBeforeDiscount;
    @SuppressWarnings("unused")
    @SerializedName("subtotal_after_discount")
    public final double subtotalAfterDiscount;
    @SuppressWarnings("unused")
    @SerializedName("subtotal_after_discount_and_delivery_fee")
    public final double subtotalAfterDiscountAndDeliveryFee;
    @SuppressWarnings("unused")
    @SerializedName("subtotal_after_discount_and_service_fee")
    public final double subtotalAfterDiscountAndServiceFee;
    @SuppressWarnings("unused")
    @SerializedName("subtotal_after_discount_and_delivery_fee_and_service_fee")
    public final double subtotalAfterDiscountAndDeliveryFeeAndServiceFee;
    @SuppressWarnings("unused")
    @SerializedName("total_value")
    public final double totalValue;
    @SuppressWarnings("unused")
    @SerializedName("payable_amount")
    public final double payableAmount;
    @SuppressWarnings("unused")
    @SerializedName("credits_redeemed")
    public final double creditsRedeemed;
    @SuppressWarnings("unused")
    @SerializedName("credits_left")
    public final double creditsLeft;
    @SuppressWarnings("unused")
    @SerializedName("group_joiner_total")
    public final double groupJoinerTotal;
    @SuppressWarnings("unused")
    @SerializedName("container_charge")
    public final double containerCharge;
    @SuppressWarnings("unused")
    @SerializedName("delivery_fee")
    public final double deliveryFee;
    @SuppressWarnings("unused")
    @SerializedName("vat_total")
    public final double vatTotal;
    @SuppressWarnings("unused")
    @SerializedName("voucher_total")
    public final double voucherTotal;
    @SuppressWarnings("unused")
    @SerializedName("delivery_fee_discount")
    public final double deliveryFeeDiscount;
    @SuppressWarnings("unused")
    @SerializedName("service_tax_total")
    public final double serviceTaxTotal;
    @SuppressWarnings("unused")
    @SerializedName("service_fee_total")
    public final double serviceFeeTotal;
    @SuppressWarnings("unused")
    @SerializedName("discount_total")
    public final double discountTotal;
    @SuppressWarnings("unused")
    @SerializedName("is_express_delivery_available")
    public final boolean isExpressDeliveryAvailable;
    @SuppressWarnings("unused")
    @SerializedName("coins_discount")
    public final int coinsDiscount;
    @SuppressWarnings("unused")
    @SerializedName("subtotal_before_discount_with_delivery_fee")
    public final double subtotalBeforeDiscountWithDeliveryFee;
    @SuppressWarnings("unused")
    @SerializedName("total_tax")
    public final double totalTax;
    @SuppressWarnings("unused")
    @SerializedName("subtotal_before_discount_without_delivery_fee")
    public final double subtotalBeforeDiscountWithoutDeliveryFee;

    @SuppressWarnings("unused")
    @SerializedName("subtotal_after_discount_without_delivery_fee")
    public final double subtotalAfterDiscountWithoutDeliveryFee;
    @SuppressWarnings("unused")
    @SerializedName("subtotal_after_discount_including_voucher_total")
    public final double subtotalAfterDiscountIncludingVoucherTotal;
    @SuppressWarnings("unused")
    @SerializedName("extra_charges_string")
    public final String extraChargesString;
    @SuppressWarnings("unused")
    @SerializedName("vendor_cart")
    public final ArrayList<VendorCartResult> vendorCart;

    @SuppressWarnings("unused")
    @SerializedName("voucher")
    public final ArrayList<Voucher> voucher;
    @SuppressWarnings("unused")
    @SerializedName("discount_cap_message")
    public final String discountCapMessage;
    /**
     * Unlike the other response fields, voucherInfo is not final and neither public constructor
     * sets it, so it stays null unless the JSON carries voucher_info or a parcel supplies it.
     */
    @SuppressWarnings("unused")
    @SerializedName("voucher_info")
    public VoucherInfo voucherInfo;

    /**
     * Builds an empty cart with zero total and zero delivery fee by delegating to the two-argument
     * constructor.
     */
    public ShoppingCartResponse() {
        this(0.0, 0.0);
    }

    /**
     * Sets only totalValue and deliveryFee from the arguments. Every other amount is 0, the flag
     * is false, both strings are empty and both lists are new empty lists, so callers can iterate
     * vendorCart and voucher without null checks. For example, new ShoppingCartResponse(12.5, 2.0)
     * gives totalValue 12.5 and deliveryFee 2.0, with payableAmount still 0.
     */
    public ShoppingCartResponse(double totalValue, double deliveryFee) {
        this.subtotal = 0;
        this.subtotalBeforeDiscount = 0;
        this.subtotalAfterDiscount = 0;
        this.subtotalAfterDiscountAndDeliveryFee = 0;
        this.subtotalAfterDiscountAndServiceFee = 0;
        this.subtotalAfterDiscountAndDeliveryFeeAndServiceFee = 0;
        this.totalValue = totalValue;
        this.payableAmount = 0;
        this.creditsRedeemed = 0;
        this.creditsLeft = 0;
        this.groupJoinerTotal = 0;
        this.containerCharge = 0;
        this.deliveryFee = deliveryFee;
        this.vatTotal = 0;
        this.voucherTotal = 0;
        this.deliveryFeeDiscount = 0;
        this.serviceTaxTotal = 0;
        this.serviceFeeTotal = 0;
        this.discountTotal = 0;
        this.isExpressDeliveryAvailable = false;
        this.coinsDiscount = 0;
        this.subtotalBeforeDiscountWithDeliveryFee = 0;
        this.totalTax = 0;
        this.subtotalBeforeDiscountWithoutDeliveryFee = 0;
        this.subtotalAfterDiscountWithoutDeliveryFee = 0;
        this.subtotalAfterDiscountIncludingVoucherTotal = 0;
        this.extraChargesString = "";
        this.vendorCart = new ArrayList<>();
        this.voucher = new ArrayList<>();
        this.discountCapMessage = "";
    }

    /**
     * Reads fields in the order writeToParcel writes them, which is not the declaration order:
     * subtotalBeforeDiscountWithDeliveryFee and totalTax come right after subtotalAfterDiscount,
     * and several amounts follow the two lists. Changing one side without the other shifts every
     * later read onto the wrong field.
     */
    protected ShoppingCartResponse(Parcel in) {
        subtotal = in.readDouble();
        subtotalBeforeDiscount = in.readDouble();
        subtotalAfterDiscount = in.readDouble();
        subtotalBeforeDiscountWithDeliveryFee = in.readDouble();
        subtotalAfterDiscountAndDeliveryFee = in.readDouble();
        totalTax = in.readDouble();
        subtotalAfterDiscountAndServiceFee = in.readDouble();
        subtotalAfterDiscountAndDeliveryFeeAndServiceFee = in.readDouble();
        payableAmount = in.readDouble();
        creditsRedeemed = in.readDouble();
        creditsLeft = in.readDouble();
        totalValue = in.readDouble();
        groupJoinerTotal = in.readDouble();
        containerCharge = in.readDouble();
        deliveryFee = in.readDouble();
        vatTotal = in.readDouble();
        voucherTotal = in.readDouble();
        deliveryFeeDiscount = in.readDouble();
        serviceTaxTotal = in.readDouble();
        serviceFeeTotal = in.readDouble();
        discountTotal = in.readDouble();
        coinsDiscount = in.readInt();
        // The boolean travels as a byte, 1 for true and 0 for false, so any non-zero byte reads
        // back as true.
        isExpressDeliveryAvailable = in.readByte() != 0;
        // createTypedArrayList returns null when the writer passed a null list, so lists that were
        // null before parceling come back null rather than empty.
        vendorCart = in.createTypedArrayList(VendorCartResult.CREATOR);
        voucher = in.createTypedArrayList(Voucher.CREATOR);
        subtotalBeforeDiscountWithoutDeliveryFee = in.readDouble();
        subtotalAfterDiscountWithoutDeliveryFee = in.readDouble();
        extraChargesString = in.readString();
        subtotalAfterDiscountIncludingVoucherTotal = in.readDouble();
        discountCapMessage = in.readString();
        // Passing the VoucherInfo class loader lets the nested Parcelable be found; a null
        // voucherInfo written by writeParcelable reads back as null.
        voucherInfo = in.readParcelable(VoucherInfo.class.getClassLoader());
    }

    public VoucherInfo getVoucherInfo() {
        return voucherInfo;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the same sequence the Parcel constructor reads. coinsDiscount is the only int
     * among the amounts and must stay writeInt to match readInt.
     */
    @SuppressWarnings("PMD.OnlyOneReturn")
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(subtotal);
        dest.writeDouble(subtotalBeforeDiscount);
        dest.writeDouble(subtotalAfterDiscount);
        dest.writeDouble(subtotalBeforeDiscountWithDeliveryFee);
        dest.writeDouble(subtotalAfterDiscountAndDeliveryFee);
        dest.writeDouble(totalTax);
        dest.writeDouble(subtotalAfterDiscountAndServiceFee);
        dest.writeDouble(subtotalAfterDiscountAndDeliveryFeeAndServiceFee);
        dest.writeDouble(payableAmount);
        dest.writeDouble(creditsRedeemed);
        dest.writeDouble(creditsLeft);
        dest.writeDouble(totalValue);
        dest.writeDouble(groupJoinerTotal);
        dest.writeDouble(containerCharge);
        dest.writeDouble(deliveryFee);
        dest.writeDouble(vatTotal);
        dest.writeDouble(voucherTotal);
        dest.writeDouble(deliveryFeeDiscount);
        dest.writeDouble(serviceTaxTotal);
        dest.writeDouble(serviceFeeTotal);
        dest.writeDouble(discountTotal);
        dest.writeInt(coinsDiscount);
        dest.writeByte((byte) (isExpressDeliveryAvailable ? 1 : 0));
        dest.writeTypedList(vendorCart);
        dest.writeTypedList(voucher);
        dest.writeDouble(subtotalBeforeDiscountWithoutDeliveryFee);
        dest.writeDouble(subtotalAfterDiscountWithoutDeliveryFee);
        dest.writeString(extraChargesString);
        dest.writeDouble(subtotalAfterDiscountIncludingVoucherTotal);
        dest.writeString(discountCapMessage);
        dest.writeParcelable(voucherInfo, flags);
    }

    //================================================================================
    // Error
    //================================================================================

    private VolleyError error;

    /**
     * Returns the error attached with setError, or null if none was set. It is not restored after
     * a parcel round trip because writeToParcel leaves it out.
     */
    public VolleyError getError() {
        return error;
    }

    /**
     * Attaches a request failure to this instance only; it is dropped when the object is parceled.
     */
    public void setError(VolleyError error) {
        this.error = error;
    }
}
