/*
 * Holds one deal offered by a vendor. Gson fills it from the JSON keys in the annotations, and it
 * moves between Android components as a Parcelable. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so the two must change together. Only the name, the
 * description and the discount text have getters.
 */
package com.bravalia.foodpanda.android.data.models.vendors;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Deal implements Parcelable {

    /**
     * Raw Creator that the Android framework uses to rebuild a Deal from a parcel; newArray only
     * allocates the array, and every slot starts null.
     */
    public static final Creator<Deal> CREATOR = new Creator() {
        public Deal createFromParcel(Parcel in) {
            return new Deal(in);
        }

        public Deal[] newArray(int size) {
            return new Deal[size];
        }
    };

    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("condition_type")
    private String conditionType;
    @SerializedName("condition_object")
    private int conditionObject;
    @SerializedName("minimum_order_value")
    private double minimumOrderValue;
    @SerializedName("discount_type")
    private String discountType;
    @SerializedName("discount_amount")
    private double discountAmount;
    @SerializedName("discount_text")
    private String discountText;
    @SerializedName("vendor_id")
    private int vendorId;
    @SerializedName("file_name")
    private String fileName;

    @SerializedName("end_date")
    private String endDate;

    /**
     * Reads twelve values in the order writeToParcel writes them: int, three strings, int, double,
     * string, double, string, int, two strings. Moving or dropping one read without the matching
     * write shifts every later value and can read it as the wrong type.
     */
    public Deal(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.conditionType = in.readString();
        this.conditionObject = in.readInt();
        this.minimumOrderValue = in.readDouble();
        this.discountType = in.readString();
        this.discountAmount = in.readDouble();
        this.discountText = in.readString();
        this.vendorId = in.readInt();
        this.fileName = in.readString();
        this.endDate = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Flags are ignored. A null string is written as a parcel null and comes back as null on the
     * reading side.
     */
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.id);
        out.writeString(this.name);
        out.writeString(this.description);
        out.writeString(this.conditionType);
        out.writeInt(this.conditionObject);
        out.writeDouble(this.minimumOrderValue);
        out.writeString(this.discountType);
        out.writeDouble(this.discountAmount);
        out.writeString(this.discountText);
        out.writeInt(this.vendorId);
        out.writeString(this.fileName);
        out.writeString(this.endDate);
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Returns the discount text, not the description.
     */
    public String getText() {
        return this.discountText;
    }
}
