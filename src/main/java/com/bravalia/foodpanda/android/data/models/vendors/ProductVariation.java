/*
 * Models one variation of a product: its prices with and without delivery charge, choices and
 * toppings, diet flags, characteristics, images and details. Price display strings are formatted
 * lazily from the without-delivery-charge prices and cached, and getAllChoices builds and caches a
 * merged list of choices and toppings. All three caches are parcelled, so a restored variation
 * keeps them. Variations compare by priceWithoutDeliveryCharge and are equal by variationId alone.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductVariation implements Parcelable, Comparable {
    @SerializedName("id")
    public final int variationId;
    @SerializedName("name")
    public final String name;
    @SerializedName("description")
    public final String description;
    @SerializedName("portion_size")
    public final String portionSize;
    @SerializedName("spiciness")
    public final String spiciness;
    @SerializedName("price_before_discount")
    public final double priceBeforeDiscount;
    @SerializedName("price")
    public final double price;
    @SerializedName("price_without_delivery_charge")
    public final double priceWithoutDeliveryCharge;
    @SerializedName("price_before_discount_without_delivery_charge")
    public final double priceBeforeDiscountWithoutDeliveryCharge;
    @SerializedName("discounted_price")
    public final double discountedPrice;
    @SerializedName("choices")
    public final ArrayList<Choice> choices;
    @SerializedName("toppings")
    public final ArrayList<Choice> toppings;
    @SerializedName("is_vegetarian")
    public final boolean vegetarian;
    @SerializedName("is_nonvegetarian")
    public final boolean nonVegetarian;
    @SerializedName("characteristics")
    public final List<ProductCharacteristic> characteristics;
    @SerializedName("images")
    public final ArrayList<String> images;
    @SerializedName("tag_ids")
    public final int[] tagIds;
    @SerializedName("details")
    public final ArrayList<ProductVariationDetails> details;
    /**
     * Caches filled on first use by the getters below; null means not yet built.
     */
    private String formattedPriceBeforeDiscount;
    private String formattedPrice;
    private ArrayList<Choice> allChoices;

    /**
     * Casts to ProductVariation, so comparing with another type throws ClassCastException; the
     * ordering is the same as compareByPrice.
     */
    @Override
    public int compareTo(@NonNull Object o) {
        return compareByPrice((ProductVariation) o);
    }

    /**
     * Collections start empty rather than null, while name and description stay null.
     */
    public ProductVariation() {
        variationId = 0;
        name = null;
        description = null;
        portionSize = "";
        spiciness = "";
        priceBeforeDiscount = 0;
        price = 0;
        priceWithoutDeliveryCharge = 0;
        priceBeforeDiscountWithoutDeliveryCharge = 0;
        discountedPrice = 0;
        choices = new ArrayList<>();
        toppings = new ArrayList<>();
        characteristics = new ArrayList<>();
        vegetarian = false;
        nonVegetarian = false;
        images = new ArrayList<>();
        tagIds = new int[0];
        details = new ArrayList<>();
    }

    /**
     * Reads in exactly the order writeToParcel writes, which groups the fields differently from
     * their declarations. The two without-delivery-charge prices and discountedPrice come near the
     * end, so a new field must be added at the same position on both sides.
     */
    protected ProductVariation(Parcel in) {
        variationId = in.readInt();
        name = in.readString();
        description = in.readString();
        priceBeforeDiscount = in.readDouble();
        price = in.readDouble();
        choices = in.createTypedArrayList(Choice.CREATOR);
        toppings = in.createTypedArrayList(Choice.CREATOR);
        portionSize = in.readString();
        formattedPriceBeforeDiscount = in.readString();
        formattedPrice = in.readString();
        // The cached merged choice list is restored too. If it had not been built before
        // parcelling, it comes back null and is rebuilt on the first call.
        allChoices = in.createTypedArrayList(Choice.CREATOR);
        vegetarian = in.readByte() != 0;
        nonVegetarian = in.readByte() != 0;
        spiciness = in.readString();
        characteristics = in.createTypedArrayList(ProductCharacteristic.CREATOR);
        priceWithoutDeliveryCharge = in.readDouble();
        priceBeforeDiscountWithoutDeliveryCharge = in.readDouble();
        images = in.createStringArrayList();
        tagIds = in.createIntArray();
        details = in.createTypedArrayList(ProductVariationDetails.CREATOR);
        discountedPrice = in.readDouble();
    }

    /**
     * True when either list has at least one entry.
     */
    public boolean hasChoices() {
        return (choices != null && choices.size() > 0) || (toppings != null && toppings.size() > 0);
    }

    /**
     * Builds the list once. Every choice is first set to quantity 1, then choices are added,
     * followed by toppings. So a variation with 2 choices and 3 toppings yields 5 entries, with
     * the choices at indexes 0 and 1. The quantity change is made on the Choice objects
     * themselves, which the choices list shares. Later changes to choices or toppings are not
     * reflected, because the cached list is returned.
     */
    public ArrayList<Choice> getAllChoices() {
        if (allChoices == null) {
            allChoices = new ArrayList<>();

            if (choices != null) {
                for (Choice c : choices) {
                    c.setQuantity(1);
                }
                allChoices.addAll(choices);
            }

            if (toppings != null) {
                allChoices.addAll(toppings);
            }
        }

        return allChoices;
    }

    /**
     * Formats the before-discount price without delivery charge, not priceBeforeDiscount, and
     * caches the result.
     */
    public String getFormattedPriceBeforeDiscount() {
        if (formattedPriceBeforeDiscount == null) {
            formattedPriceBeforeDiscount = CommonUtils.formatPrice(priceBeforeDiscountWithoutDeliveryCharge);
        }
        return formattedPriceBeforeDiscount;
    }

    /**
     * Uses priceWithoutDeliveryCharge rather than price; formatting happens once per instance.
     */
    public String getFormattedPrice() {
        if (formattedPrice == null) {
            formattedPrice = CommonUtils.formatPrice(priceWithoutDeliveryCharge);
        }
        return formattedPrice;
    }

    /**
     * Unformatted text from Double.toString; for example, 12.5 gives 12.5 and 10 gives 10.0.
     */
    public String getRawPrice() {
        return Double.toString(priceWithoutDeliveryCharge);
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int hashCode() {
        return variationId;
    }

    /**
     * Equality uses variationId only, matching hashCode; for any other type it falls back to
     * Object.equals.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof ProductVariation) {
            return this.variationId == ((ProductVariation) o).variationId;
        }
        return super.equals(o);
    }

    public int getVariationId() {
        return variationId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(variationId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeDouble(priceBeforeDiscount);
        dest.writeDouble(price);
        dest.writeTypedList(choices);
        dest.writeTypedList(toppings);
        dest.writeString(portionSize);
        dest.writeString(formattedPriceBeforeDiscount);
        dest.writeString(formattedPrice);
        dest.writeTypedList(allChoices);
        dest.writeByte((byte) (vegetarian ? 1 : 0));
        dest.writeByte((byte) (nonVegetarian ? 1 : 0));
        dest.writeString(spiciness);
        dest.writeTypedList(characteristics);
        dest.writeDouble(priceWithoutDeliveryCharge);
        dest.writeDouble(priceBeforeDiscountWithoutDeliveryCharge);
        dest.writeStringList(images);
        dest.writeIntArray(tagIds);
        dest.writeTypedList(details);
        dest.writeDouble(discountedPrice);
    }

    public static final Parcelable.Creator<ProductVariation> CREATOR = new Parcelable.Creator<ProductVariation>() {
        @Override
        public ProductVariation createFromParcel(Parcel source) {
            return new ProductVariation(source);
        }

        @Override
        public ProductVariation[] newArray(int size) {
            return new ProductVariation[size];
        }
    };

    /**
     * Returns 1, -1 or 0 by priceWithoutDeliveryCharge; for example, 4.0 against 6.5 gives -1. If
     * either price is NaN, both comparisons fail and the result is 0.
     */
    public int compareByPrice(@NonNull ProductVariation another) {
        return (priceWithoutDeliveryCharge > another.priceWithoutDeliveryCharge) ? 1 :
                (priceWithoutDeliveryCharge < another.priceWithoutDeliveryCharge) ? -1 : 0;
    }
}
