/*
 * Describes one product line in a vendor's cart, as Gson reads it from JSON and as it passes
 * between Android components through a Parcel. Options arrive as two lists, choices and toppings,
 * which getAllOptions merges once into a cached list. toString and getLabel then turn the name,
 * variation and that merged list into display text through joinOptions. Items sort by productId
 * through compareTo.
 */
package com.bravalia.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class VendorCartProductResult implements Parcelable, Comparable<VendorCartProductResult> {
    public static final Creator<VendorCartProductResult> CREATOR = new Creator<VendorCartProductResult>() {
        @Override
        public VendorCartProductResult createFromParcel(Parcel in) {
            return new VendorCartProductResult(in);
        }

        @Override
        public VendorCartProductResult[] newArray(int size) {
            return new VendorCartProductResult[size];
        }
    };
    @SuppressWarnings("unused")
    @SerializedName(value = "product_variation_id")
    public final int productVariationId;
    @SuppressWarnings("unused")
    @SerializedName("total_price_before_discount")
    public final double totalPriceBeforeDiscount;
    @SuppressWarnings("unused")
    @SerializedName("total_price")
    private double totalPrice;
    @SuppressWarnings("unused")
    @SerializedName("quantity")
    public final int quantity;
    @SuppressWarnings("unused")
    @SerializedName("name")
    public final String name;

    @SuppressWarnings("unused")
    @SerializedName("variation_name")
    public final String variationName;

    @SuppressWarnings({"PMD.ImmutableField", "unused"})
    @SerializedName("group_order_user_name")
    private String groupOrderUserName;

    @SuppressWarnings("PMD.UnusedPrivateField")
    @SerializedName("group_order_user_code")
    public final String groupOrderUserCode;

    @SuppressWarnings("unused")
    @SerializedName("is_available")
    public final boolean isAvailable;

    @SuppressWarnings("unused")
    @SerializedName("toppings")
    public final ArrayList<CartOption> toppings;
    @SuppressWarnings("unused")
    @SerializedName("choices")
    public final ArrayList<CartOption> choices;
    @SuppressWarnings("unused")
    @SerializedName("is_express_item")
    public final boolean isExpressItem;
    /**
     * Cache of choices followed by toppings, built on the first getAllOptions call. It is parceled
     * as well, so a rebuilt object keeps the cached list if one had been built.
     */
    private ArrayList<CartOption> allOptions;
    private String extraInfo;
    /**
     * Not final and not set by the no-argument constructor, so it is 0 unless the JSON has
     * product_id or a parcel supplies it.
     */
    @SuppressWarnings("unused")
    @SerializedName("product_id")
    private int productId;

    /**
     * Starts every field at zero, false or null. Unlike the cart response, toppings and choices
     * start null, so code that reads them directly must expect null when the JSON omits them.
     */
    public VendorCartProductResult() {
        this.productVariationId = 0;
        this.totalPrice = 0;
        this.totalPriceBeforeDiscount = 0;
        this.quantity = 0;
        this.name = null;
        this.variationName = null;
        this.groupOrderUserName = null;
        this.groupOrderUserCode = null;
        this.isAvailable = false;
        this.toppings = null;
        this.choices = null;
        this.isExpressItem = false;
    }

    /**
     * Reads fields in the order writeToParcel writes them. allOptions comes back null if it had
     * not been built before writing, and getAllOptions then rebuilds it.
     */
    protected VendorCartProductResult(Parcel in) {
        productVariationId = in.readInt();
        totalPriceBeforeDiscount = in.readDouble();
        quantity = in.readInt();
        name = in.readString();
        variationName = in.readString();
        isAvailable = in.readByte() != 0;
        toppings = in.createTypedArrayList(CartOption.CREATOR);
        choices = in.createTypedArrayList(CartOption.CREATOR);
        groupOrderUserCode = in.readString();
        isExpressItem = in.readByte() != 0;
        groupOrderUserName = in.readString();
        totalPrice = in.readDouble();
        allOptions = in.createTypedArrayList(CartOption.CREATOR);
        extraInfo = in.readString();
        productId = in.readInt();
    }

    /**
     * Joins the string form of each option with a comma and a space, skipping any whose text is
     * empty, so a separator falls only between kept items. For example, options printing as
     * Cheese, an empty string and Onion give "Cheese, Onion". A null or empty list gives an empty
     * string.
     */
    @SuppressWarnings("PMD.ConfusingTernary")
    public static String joinOptions(final List<?> options) {
        StringBuilder string = new StringBuilder();
        if (options != null) {
            boolean firstItem = true;
            String str;
            for (final Object object : options) {
                str = object.toString();
                if (!TextUtils.isEmpty(str)) {
                    if (!firstItem) {
                        string.append(", ");
                    }
                    string.append(str);
                    firstItem = false;
                }
            }
        }
        return string.toString();
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * Builds the merged list only while the cache is null, putting choices before toppings and
     * skipping either list if it is null. Later calls return the same list object, so edits made
     * to it persist, and changes to choices or toppings after the first call are not reflected.
     */
    public ArrayList<CartOption> getAllOptions() {
        if (allOptions == null) {
            allOptions = new ArrayList<>(5);
            if (choices != null) {
                allOptions.addAll(choices);
            }
            if (toppings != null) {
                allOptions.addAll(toppings);
            }
        }
        return allOptions;
    }

    public int getProductId() {
        return productId;
    }

    /**
     * Builds the line text from four parts: a quantity prefix only when quantity is above 1, then
     * the name, then the variation in parentheses when it is not empty, then the joined options
     * after a space. For example, quantity 2, name Pizza, variation Large and options Cheese and
     * Onion give "2 x Pizza (Large) Cheese, Onion"; with quantity 1 the text starts at Pizza. A
     * null name appends the text null.
     */
    @Override
    public String toString() {
        StringBuilder result = new StringBuilder();
        // quantity
        if (quantity > 1) {
            result.append(quantity).append(" x ");
        }
        // product name
        result.append(name);
        // variant name
        if (!TextUtils.isEmpty(variationName)) {
            result.append(" (").append(variationName).append(")");
        }
        // join options
        String optionText = joinOptions(getAllOptions());
        if (!TextUtils.isEmpty(optionText)) {
            result.append(" ").append(optionText);
        }
        return result.toString();
    }

    /**
     * Same text as toString but never with the quantity prefix, so the example above gives "Pizza
     * (Large) Cheese, Onion".
     */
    public String getLabel() {
        StringBuilder result = new StringBuilder();
        // product name
        result.append(name);
        // variant name
        if (!TextUtils.isEmpty(variationName)) {
            result.append(" (").append(variationName).append(")");
        }
        // join options
        String optionText = joinOptions(getAllOptions());
        if (!TextUtils.isEmpty(optionText)) {
            result.append(" ").append(optionText);
        }
        return result.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @SuppressWarnings("PMD.CyclomaticComplexity")
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productVariationId);
        dest.writeDouble(totalPriceBeforeDiscount);
        dest.writeInt(quantity);
        dest.writeString(name);
        dest.writeString(variationName);
        dest.writeByte((byte) (isAvailable ? 1 : 0));
        dest.writeTypedList(toppings);
        dest.writeTypedList(choices);
        dest.writeString(groupOrderUserCode);
        dest.writeByte((byte) (isExpressItem ? 1 : 0));
        dest.writeString(groupOrderUserName);
        dest.writeDouble(totalPrice);
        dest.writeTypedList(allOptions);
        dest.writeString(extraInfo);
        dest.writeInt(productId);
    }

    /**
     * Natural order is by productId alone, so items with equal ids compare as 0 even when other
     * fields differ.
     */
    @Override
    public int compareTo(@NonNull VendorCartProductResult other) {
        return this.compareProductId(other);
    }

    /**
     * Orders cart items by their product id.
     */
    public int compareProductId(@NonNull VendorCartProductResult other) {
        // The sign of the id difference gives the order: ids 3 and 7 give -4, which places this
        // item first.
        return productId - other.productId;
    }
}
