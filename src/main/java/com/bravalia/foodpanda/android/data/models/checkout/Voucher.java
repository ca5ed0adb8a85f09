/*
 * Represents one voucher applied to the cart, read by Gson from JSON and carried between Android
 * components as a Parcelable. toString turns the voucher's type and value into short discount
 * text. The parcel methods write and read the fields in matching order, storing each date as epoch
 * milliseconds with -1 for null.
 */
package com.bravalia.foodpanda.android.data.models.checkout;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.util.Date;

public class Voucher implements Parcelable {
    public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel in) {
            return new Voucher(in);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };

    @SuppressWarnings("unused")
    @SerializedName("id")
    public final int id;
    @SuppressWarnings("unused")
    @SerializedName("type")
    public final String type;
    @SuppressWarnings("unused")
    @SerializedName("code")
    public final String code;
    @SuppressWarnings("unused")
    @SerializedName("value")
    public final String value;
    @SuppressWarnings("unused")
    @SerializedName("customer_code")
    public final String customerCode;
    @SuppressWarnings("unused")
    @SerializedName("start_date")
    public final Date startDate;
    @SuppressWarnings("unused")
    @SerializedName("end_date")
    public final Date endDate;
    @SuppressWarnings("unused")
    @SerializedName("minimum_order_value")
    public final double minimumOrderValue;
    @SuppressWarnings("unused")
    @SerializedName("description")
    public final String description;
    @SuppressWarnings("unused")
    @SerializedName("value_type")
    public final String valueType;

    /**
     * Leaves every field null or 0; Gson then sets the ones present in the JSON.
     */
    public Voucher() {
        this.valueType=null;
        this.id=0;
        this.type=null;
        this.code=null;
        this.value=null;
        this.customerCode=null;
        this.startDate=null;
        this.endDate=null;
        this.minimumOrderValue=0;
        this.description=null;
    }

    protected Voucher(Parcel in) {
        id = in.readInt();
        type = in.readString();
        code = in.readString();
        value = in.readString();
        customerCode = in.readString();
        // -1 marks a missing date, matching what writeToParcel writes for null.
        long tmpStartDate = in.readLong();
        startDate = tmpStartDate == -1 ? null : new Date(tmpStartDate);
        long tmpEndDate = in.readLong();
        endDate = tmpEndDate == -1 ? null : new Date(tmpEndDate);
        minimumOrderValue = in.readDouble();
        valueType = in.readString();
        description = in.readString();
    }

    /**
     * Chooses the text by type, ignoring case. amount gives a minus sign and the value formatted
     * by CommonUtils.formatPrice; percentage gives the value with a percent sign; delivery_fee and
     * free_gift give fixed phrases; any other type, or a null one, gives an empty string. For
     * example, type percentage with value 10 gives "- 10%".
     */
    @SuppressWarnings({"PMD.CyclomaticComplexity", "PMD.NPathComplexity"})
    @Override
    public String toString() {
        StringBuilder voucherText = new StringBuilder();
        if ("amount".equalsIgnoreCase(type)) {
            // If value cannot be parsed as a number, or is null, the exception is caught and the
            // raw value is shown instead, so type amount with value abc gives "- abc".
            try {
                double d = Double.valueOf(value);
                voucherText.append("- ").append(CommonUtils.formatPrice(d));
            } catch (Exception e) {
                voucherText.append("- ").append(value);
            }
        } else if ("percentage".equalsIgnoreCase(type)) {
            voucherText.append("- ").append(value).append("%");
        } else if ("delivery_fee".equalsIgnoreCase(type)) {
            voucherText.append("Free delivery");
        } else if ("free_gift".equalsIgnoreCase(type)) {
            voucherText.append("Free gift");
        }
        return voucherText.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(type);
        dest.writeString(code);
        dest.writeString(value);
        dest.writeString(customerCode);
        // Dates travel as getTime milliseconds; null becomes -1 so the reader can restore null.
        dest.writeLong(startDate != null ? startDate.getTime() : -1);
        dest.writeLong(endDate != null ? endDate.getTime() : -1);
        dest.writeDouble(minimumOrderValue);
        // valueType is written before description, matching the reader's order rather than the
        // declaration order.
        dest.writeString(valueType);
        dest.writeString(description);
    }
}
