/*
 * Holds a vendor menu with its categories, opening and closing times and disabled state. Gson
 * fills it from JSON, and it travels in parcels with its dates stored as strings of epoch
 * milliseconds.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;

public class Menu implements Parcelable {

    public static final Creator<Menu> CREATOR = new Creator() {
        public Menu createFromParcel(Parcel in) {
            return new Menu(in);
        }

        public Menu[] newArray(int size) {
            return new Menu[size];
        }
    };

    @SerializedName("menu_categories")
    private ArrayList<MenuCategory> menuCategories;
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("opening_time")
    private Date openingTime;
    @SerializedName("closing_time")
    private Date closingTime;
    @SerializedName("disabled")
    private boolean disabled;
    @SerializedName("disabled_cta")
    private String disabledCta;

    /**
     * Starts with an empty category list, so getMenuCategories is non-null until it is replaced.
     */
    public Menu() {
        this.menuCategories = new ArrayList();
    }

    /**
     * The empty list assigned first is replaced by readArrayList, which uses MenuCategory's class
     * loader to rebuild the items that writeList wrote. The read order matches writeToParcel.
     */
    public Menu(Parcel in) {
        this.menuCategories = new ArrayList();
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        // Each time is read as a string of milliseconds since the epoch; a null time stays null.
        this.openingTime = parseDate(in.readString());
        this.closingTime = parseDate(in.readString());
        this.menuCategories = in.readArrayList(MenuCategory.class.getClassLoader());
        // The boolean travels as a byte, where any nonzero value means true.
        this.disabled = in.readByte() != (byte) 0;
        this.disabledCta = in.readString();
    }

    public String getName() {
        return this.name;
    }

    public boolean isDisabled() {
        return this.disabled;
    }

    public String getDisabledCta() {
        return this.disabledCta;
    }

    public String toString() {
        return this.name;
    }

    public ArrayList<MenuCategory> getMenuCategories() {
        return this.menuCategories;
    }

    public void setMenuCategories(ArrayList<MenuCategory> categories) {
        this.menuCategories = categories;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reverses formatDate. A null string gives null; otherwise Long.parseLong is used, which
     * throws NumberFormatException on non-numeric text. Example: "1500" gives a Date 1500 ms after
     * the epoch.
     */
    private Date parseDate(String str) {
        if (str == null) {
            return null;
        }
        return new Date(Long.parseLong(str));
    }

    /**
     * Example: a Date 1500 ms after the epoch becomes "1500", and null stays null.
     */
    private String formatDate(Date dateFrom) {
        if (dateFrom == null) {
            return null;
        }
        return String.valueOf(dateFrom.getTime());
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeString(this.name);
        out.writeString(this.description);
        out.writeString(formatDate(this.openingTime));
        out.writeString(formatDate(this.closingTime));
        // writeList records each category's class name with its data, so readArrayList can find
        // the matching CREATOR.
        out.writeList(this.menuCategories);
        out.writeByte(this.disabled ? (byte) 1 : (byte) 0);
        out.writeString(this.disabledCta);
    }
}
