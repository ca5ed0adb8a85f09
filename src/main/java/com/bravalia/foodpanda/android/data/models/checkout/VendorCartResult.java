/*
 * Holds one vendor's part of the cart: its amounts, minimum-order figures, wallet points and the
 * VendorCartProductResult lines in products. Gson fills it from the JSON keys named by
 * @SerializedName, and it moves between Android components as a Parcelable. writeToParcel writes
 * products last and the Parcel constructor reads them last. ShoppingCartResponse holds a list of
 * these and parcels them through this class's CREATOR.
 */
package com.bravalia.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VendorCartResult implements Parcelable {
    /**
     * Lets createTypedArrayList in ShoppingCartResponse rebuild each vendor entry from a parcel.
     */
    public static final Creator<VendorCartResult> CREATOR = new Creator<VendorCartResult>() {
        @Override
        public VendorCartResult createFromParcel(Parcel in) {
            return new VendorCartResult(in);
        }

        @Override
        public VendorCartResult[] newArray(int size) {
            return new VendorCartResult[size];
        }
    };

    @SuppressWarnings("unused")
    @SerializedName("subtotal")
    public final double subtotal;
    @SuppressWarnings("unused")
    @SerializedName("products")
    public final ArrayList<VendorCartProductResult> products;
    @SuppressWarnings("unused")
    @SerializedName("subtotal_before_discount")
    public final double subtotalBeforeDiscount;
    /**
     * Unlike the other amounts, this one can be set through the public constructor; the JSON key
     * minimum_order_amount_difference overrides it when present.
     */
    @SuppressWarnings("unused")
    @SerializedName("minimum_order_amount_difference")
    public final double minimumOrderAmountDifference;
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
    @SerializedName("discount_total")
    public final double discountTotal;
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
    @SerializedName("vendor_id")
    public final int vendorId;
    @SuppressWarnings("unused")
    @SerializedName("minimum_order_amount")
    public final double minimumOrderAmount;
    @SuppressWarnings("unused")
    @SerializedName("discount_text")
    public final String discountText;
    @SuppressWarnings("unused")
    @SerializedName("wallet_confirmed_points_to_earn")
    public final int walletConfirmedPointsToEarn;
    @SuppressWarnings("unused")
    @SerializedName("wallet_pending_points_to_earn")
    public final int walletPendingPointsToEarn;

    /**
     * Builds an empty vendor cart whose minimum-order difference is 0.
     */
    public VendorCartResult() {
        this(0);
    }

    /**
     * Sets only minimumOrderAmountDifference from the argument. Every other amount, vendorId and
     * both point counts are 0, discountText is null and products is a new empty list. For example,
     * new VendorCartResult(4.5) yields a cart with no products and a difference of 4.5.
     */
    public VendorCartResult(double difference) {
        this.subtotal = 0;
        this.products = new ArrayList<>();
        this.subtotalBeforeDiscount = 0;
        this.minimumOrderAmountDifference = difference;
        this.subtotalAfterDiscount = 0;
        this.subtotalAfterDiscountAndDeliveryFee = 0;
        this.subtotalAfterDiscountAndServiceFee = 0;
        this.subtotalAfterDiscountAndDeliveryFeeAndServiceFee = 0;
        this.totalValue = 0;
        this.containerCharge = 0;
        this.deliveryFee = 0;
        this.vatTotal = 0;
        this.voucherTotal = 0;
        this.discountTotal = 0;
        this.deliveryFeeDiscount = 0;
        this.serviceTaxTotal = 0;
        this.serviceFeeTotal = 0;
        this.vendorId = 0;
        this.minimumOrderAmount = 0;
        this.discountText = null;
        this.walletConfirmedPointsToEarn = 0;
        this.walletPendingPointsToEarn = 0;
    }

    /**
     * Reads in the order writeToParcel writes, which differs from the declaration order:
     * minimumOrderAmountDifference follows minimumOrderAmount, pending points come before
     * confirmed points, and products come last. Both methods must be changed together, or every
     * later read picks up the wrong value.
     */
    protected VendorCartResult(Parcel in) {
        subtotal = in.readDouble();
        subtotalBeforeDiscount = in.readDouble();
        subtotalAfterDiscount = in.readDouble();
        subtotalAfterDiscountAndDeliveryFee = in.readDouble();
        subtotalAfterDiscountAndServiceFee = in.readDouble();
        subtotalAfterDiscountAndDeliveryFeeAndServiceFee = in.readDouble();
        totalValue = in.readDouble();
        containerCharge = in.readDouble();
        deliveryFee = in.readDouble();
        vatTotal = in.readDouble();
        voucherTotal = in.readDouble();
        discountTotal = in.readDouble();
        deliveryFeeDiscount = in.readDouble();
        serviceTaxTotal = in.readDouble();
        serviceFeeTotal = in.readDouble();
        vendorId = in.readInt();
        minimumOrderAmount = in.readDouble();
        minimumOrderAmountDifference = in.readDouble();
        discountText = in.readString();
        // Pending is read before confirmed. Both are ints, so reordering only one side would
        // silently swap the two counts instead of failing.
        walletPendingPointsToEarn = in.readInt();
        walletConfirmedPointsToEarn = in.readInt();
        // A null products list written by writeTypedList reads back as null here, not as an empty
        // list.
        products = in.createTypedArrayList(VendorCartProductResult.CREATOR);
    }

    /**
     * Returns 0 because nothing in the parcel is a file descriptor.
     */
    @SuppressWarnings("PMD.OnlyOneReturn")
    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("PMD.OnlyOneReturn")
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(subtotal);
        dest.writeDouble(subtotalBeforeDiscount);
        dest.writeDouble(subtotalAfterDiscount);
        dest.writeDouble(subtotalAfterDiscountAndDeliveryFee);
        dest.writeDouble(subtotalAfterDiscountAndServiceFee);
        dest.writeDouble(subtotalAfterDiscountAndDeliveryFeeAndServiceFee);
        dest.writeDouble(totalValue);
        dest.writeDouble(containerCharge);
        dest.writeDouble(deliveryFee);
        dest.writeDouble(vatTotal);
        dest.writeDouble(voucherTotal);
        dest.writeDouble(discountTotal);
        dest.writeDouble(deliveryFeeDiscount);
        dest.writeDouble(serviceTaxTotal);
        dest.writeDouble(serviceFeeTotal);
        dest.writeInt(vendorId);
        dest.writeDouble(minimumOrderAmount);
        dest.writeDouble(minimumOrderAmountDifference);
        dest.writeString(discountText);
        // Same pending-then-confirmed order as the reader.
        dest.writeInt(walletPendingPointsToEarn);
        dest.writeInt(walletConfirmedPointsToEarn);
        // writeTypedList records the list size and then each element through
        // VendorCartProductResult.writeToParcel, which the reader's createTypedArrayList undoes.
        dest.writeTypedList(products);
    }
}
