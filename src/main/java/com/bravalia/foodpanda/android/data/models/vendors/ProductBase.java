/*
 * Supplies the fields shared by product types (id, name, texts, availability, display price), with
 * their Gson keys, and forms the first part of the parcel layout. Subclasses call
 * super.writeToParcel before writing their own fields and super(in) before reading them, so the
 * base block always comes first. Equality and hash code depend only on productId.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Product base class
 */
public abstract class ProductBase implements Parcelable {

    @SerializedName("id")
    public final int productId;
    @SerializedName("name")
    public final String name;
    @SerializedName("description")
    public final String description;
    @SerializedName("file_path")
    public final String filePath;

    /**
     * Initialized to true, so it stays true unless parsing or the parcel sets it otherwise.
     */
    @SerializedName("is_available")
    public boolean available = true;

    @SerializedName("error_message")
    public final String errorMessage;

    @SerializedName("half_type")
    public final String halfType;
    @SerializedName("is_express_item")
    public final boolean expressItem;
    /**
     * Has no SerializedName annotation and is set through setInstructions; it is parcelled along
     * with the annotated fields.
     */
    protected String instructions;

    @SerializedName("display_price")
    public final String displayPrice;
    @SerializedName("is_popular")
    public final boolean popular;

    public ProductBase() {
        productId = 0;
        name = null;
        description = null;
        filePath = null;
        halfType = null;
        expressItem = false;
        errorMessage = null;
        displayPrice = null;
        popular = false;
    }

    protected ProductBase(Parcel in) {
        productId = in.readInt();
        name = in.readString();
        description = in.readString();
        filePath = in.readString();
        available = in.readByte() != 0;
        errorMessage = in.readString();
        halfType = in.readString();
        expressItem = in.readByte() != 0;
        displayPrice = in.readString();
        instructions = in.readString();
        popular = in.readByte() != 0;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int hashCode() {
        return productId;
    }

    @Override
    public boolean equals(Object o) {
        // Any two ProductBase instances with the same productId are equal, even if they are
        // different subclasses or differ in name or price.
        return (o instanceof ProductBase) && (this.productId == ((ProductBase) o).productId);
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor; subclasses append their fields after this
        // block.
        dest.writeInt(productId);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(filePath);
        dest.writeByte((byte) (available ? 1 : 0));
        dest.writeString(errorMessage);
        dest.writeString(halfType);
        dest.writeByte((byte) (expressItem ? 1 : 0));
        dest.writeString(displayPrice);
        dest.writeString(instructions);
        dest.writeByte((byte) (popular ? 1 : 0));
    }
}
