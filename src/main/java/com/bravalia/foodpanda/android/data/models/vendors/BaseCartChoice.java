/*
 * Holds a cart choice with an id, name, type, minimum and maximum quantity, and a mutable chosen
 * quantity that starts at 0. Identity is the id alone: equals and hashCode use only the id, so two
 * instances with different names or quantities are still equal in sets and maps. It travels as a
 * Parcelable, and subclasses such as Choice append their own data after these fields.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class BaseCartChoice implements Parcelable {

    @SerializedName(value = "id")
    public final int id;

    @SerializedName(value = "name")
    public final String name;

    @SerializedName(value = "quantity_minimum")
    private final int quantityMinimum;

    @SerializedName(value = "quantity_maximum")
    private final int quantityMaximum;

    @SerializedName(value = "type")
    public final String type;


    /**
     * This is the one value callers change after creation, since it is neither final nor mapped
     * from JSON; the parcel keeps it between quantityMaximum and type.
     */
    protected int quantity = 0;

    public BaseCartChoice(Parcel in) {
        id = in.readInt();
        name = in.readString();
        quantityMinimum = in.readInt();
        quantityMaximum = in.readInt();
        quantity = in.readInt();
        type = in.readString();
    }

    public BaseCartChoice(String type, int id, String name, int minQty, int maxQty) {
        this.type = type;
        this.id = id;
        this.name = name;
        this.quantityMinimum = minQty;
        this.quantityMaximum = maxQty;
    }

    public BaseCartChoice() {
        // Leaves type and name null and both quantity limits at zero.
        this(null, 0, null, 0, 0);
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    @Override
    public String toString() {
        return name;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        // Any BaseCartChoice with the same id, subclasses included, counts as equal; other objects
        // fall back to identity comparison.
        if (o instanceof BaseCartChoice) {
            return id == ((BaseCartChoice) o).id;
        }
        return super.equals(o);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getQuantityMinimum() {
        return quantityMinimum;
    }

    public int getQuantityMaximum() {
        return quantityMaximum;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeInt(quantityMinimum);
        dest.writeInt(quantityMaximum);
        dest.writeInt(quantity);
        dest.writeString(type);
    }

    public static final Parcelable.Creator<BaseCartChoice> CREATOR = new Parcelable.Creator<BaseCartChoice>() {
        @Override
        public BaseCartChoice createFromParcel(Parcel in) {
            return new BaseCartChoice(in);
        }

        @Override
        public BaseCartChoice[] newArray(int size) {
            return new BaseCartChoice[size];
        }
    };
}
