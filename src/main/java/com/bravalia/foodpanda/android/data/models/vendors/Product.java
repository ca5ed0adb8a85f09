/*
 * Models a menu product on top of ProductBase, adding its variations, vendor id, tags and local UI
 * state (selection and comment). Prices shown for the product come from one variation picked by
 * cheapestVariation, which caches its pick in selectedVariation, so the format methods and the
 * discount check all use the same variation. Parcelling writes the base fields first through
 * super, then this class's fields in a fixed order that the Parcel constructor repeats. Cart
 * quantity is looked up in the application-wide cart rather than stored here.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.util.ArrayList;

public class Product extends ProductBase {
    @SerializedName("is_active")
    public boolean active;
    @SerializedName("vendor_id")
    public int vendorId;
    @SerializedName("product_variations")
    public final ArrayList<ProductVariation> variations;
    @SerializedName("preparation_time")
    public int preparationTime;
    @SerializedName("max_quantity_in_single_order")
    public int maxQuantityInSingleOrder;
    @SerializedName("tags")
    public ArrayList<String> tags;

    @SerializedName("tag_id")
    public Long tagId;
    /**
     * Cache for the price-bearing variation. It is set by cheapestVariation and parcelled, so it
     * survives a round trip.
     */
    private ProductVariation selectedVariation;
    String comment;
    boolean selected;

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getVendorId() {
        return vendorId;
    }

    /**
     * Starts with an empty variation list rather than null.
     */
    public Product() {
        super();
        variations = new ArrayList<>();
    }

    protected Product(Parcel in) {
        // Base fields are read first because writeToParcel writes them first through super.
        super(in);
        variations = in.createTypedArrayList(ProductVariation.CREATOR);
        selectedVariation = in.readParcelable(ProductVariation.class.getClassLoader());
        preparationTime = in.readInt();
        maxQuantityInSingleOrder = in.readInt();
        tags = in.readArrayList(String.class.getClassLoader());
        active = in.readByte() != 0;
        vendorId = in.readInt();
        // readValue pairs with writeValue, which tags the value's type, so a null tagId
        // round-trips as null.
        tagId = (Long) in.readValue(Long.class.getClassLoader());
    }

    public int getProductId() {
        return productId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(variations);
        dest.writeParcelable(selectedVariation, flags);
        dest.writeInt(preparationTime);
        dest.writeInt(maxQuantityInSingleOrder);
        dest.writeList(tags);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeInt(vendorId);
        dest.writeValue(tagId);
    }

    /**
     * On the first call, picks the variation with the lowest priceWithoutDeliveryCharge and keeps
     * it in selectedVariation. Later calls return the cached pick without rescanning, and a value
     * already set (for example, restored from a parcel) is returned as is. Ties keep the earlier
     * entry because the comparison is strict: for prices 5.0, 3.0, 3.0 the first 3.0 wins. With no
     * variations it returns null.
     */
    private ProductVariation cheapestVariation() {
        if (selectedVariation == null && hasVariations()) {
            for (ProductVariation variation : variations) {
                if (selectedVariation == null || variation.priceWithoutDeliveryCharge < selectedVariation
                        .priceWithoutDeliveryCharge) {
                    selectedVariation = variation;
                }
            }
        }
        return selectedVariation;
    }

    public boolean hasChoices() {
        final int variationCount = variations.size();
        for (int i = 0; i < variationCount; i++) {
            if (variations.get(i).hasChoices()) {
                return true;
            }
        }
        return false;
    }

    private ProductVariation firstVariation() {
        return hasVariations() ? variations.get(0) : null;
    }

    public String formatDescription() {
        return CommonUtils.nullToEmpty(description);
    }

    public String formatName() {
        return CommonUtils.nullToEmpty(name);
    }

    public String formatFilePath() {
        return CommonUtils.nullToEmpty(filePath);
    }

    /**
     * Only the first variation is checked. When both of its flags are set, neither isVegetarian
     * nor isNonVegetarian returns true.
     */
    public boolean isVegetarian() {
        final ProductVariation variation = firstVariation();
        return (variation != null) && (variation.vegetarian && !variation.nonVegetarian);
    }

    public boolean isNonVegetarian() {
        final ProductVariation variation = firstVariation();
        return (variation != null) && (variation.nonVegetarian && !variation.vegetarian);
    }

    /**
     * Returns 0 when the application has no cart.
     */
    public int getCartQuantity() {
        final ShoppingCart cart = FoodpandaApplication.getCart();
        return cart != null ? cart.getProductQuantity(this) : 0;
    }

    public String getDisplayPrice() {
        return displayPrice;
    }

    public boolean hasVariations() {
        return variations != null && !variations.isEmpty();
    }

    public boolean hasMultipleVariations() {
        return hasVariations() && variations.size() > 1;
    }

    /**
     * A discount counts only when the cheapest variation's before-discount price is non-zero and
     * differs from its current price. For example, 8.0 before and 6.0 now gives true, while 0
     * before gives false.
     */
    private boolean hasPriceDiscount() {
        if (hasVariations()) {
            final ProductVariation variation = cheapestVariation();
            return variation.priceWithoutDeliveryCharge != variation.priceBeforeDiscountWithoutDeliveryCharge &&
                    variation.priceBeforeDiscountWithoutDeliveryCharge != 0;
        }
        return false;
    }

    public String formatPriceBeforeDiscount() {
        return hasPriceDiscount() ? CommonUtils.nullToEmpty(cheapestVariation().
                getFormattedPriceBeforeDiscount()) : "";
    }

    /**
     * Returns an empty string instead of null when there is no variation.
     */
    public String formatPrice() {
        final ProductVariation variation = cheapestVariation();
        return CommonUtils.nullToEmpty(variation == null ? null : variation.getFormattedPrice());
    }

    public String getRawPriceText() {
        final ProductVariation variation = cheapestVariation();
        return CommonUtils.nullToEmpty(variation == null ? null : variation.getRawPrice());
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
