/*
 * Models a voucher code with a title, a description, an expiry timestamp and a COD flag. An
 * instance is built from a JSON element through PushVoucherDeserializer, from a bare code string,
 * or from a Parcel. The JSON path reads each key by hand with defaults of empty string and zero,
 * so a missing key never leaves a null. The expiry is kept both as raw milliseconds and as a
 * lazily built Date, and both travel through the Parcel.
 */
package com.bravalia.foodpanda.android.data.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.Date;

public class PushVoucher implements Parcelable {

    @SerializedName("voucher")
    private final String voucher;
    @SerializedName("description")
    private final String description;
    @SerializedName("expiration_date")
    private final long expirationTime;
    @SerializedName("title")
    private final String title;
    @SerializedName("COD_Disabled")
    private final boolean codDisabled;

    private Date expirationDate;

    /**
     * Called by PushVoucherDeserializer.parseVoucher. A JSON object yields codDisabled false. Any
     * other element, such as an array, a primitive or JSON null, yields empty strings, zero expiry
     * and codDisabled true.
     */
    PushVoucher(final JsonElement voucherByLocationResponse) {
        if (voucherByLocationResponse.isJsonObject()) {
            JsonObject voucherByLocationObject = voucherByLocationResponse.getAsJsonObject();
            this.title = getStringOrEmpty(voucherByLocationObject, "title");
            this.voucher = getStringOrEmpty(voucherByLocationObject, "voucher");
            this.description = getStringOrEmpty(voucherByLocationObject, "description");
            this.expirationTime = getLongOrZero(voucherByLocationObject, "expiration_date");
            this.codDisabled = false;
        } else {
            // Every final field must be assigned on this branch as well, so the three strings all
            // receive the empty string in one statement.
            this.voucher = this.description = this.title = "";
            this.expirationTime = 0;
            this.codDisabled = true;
        }
    }

    /**
     * Wraps a code alone, with an empty title and description and zero expiry. With zero expiry,
     * getExpirationDate falls back to the time of its first call.
     */
    public PushVoucher(final String voucher) {
        this.title = "";
        this.voucher = voucher;
        this.description = "";
        this.expirationTime = 0;
        this.codDisabled = true;
    }

    protected PushVoucher(final Parcel in) {
        this.voucher = in.readString();
        this.description = in.readString();
        this.expirationTime = in.readLong();
        this.title = in.readString();
        this.codDisabled = in.readByte() != 0;
        // writeToParcel writes -1 when expirationDate was still null, so a date that was never
        // built stays unbuilt after unparcelling.
        long tmpExpirationDate = in.readLong();
        this.expirationDate = tmpExpirationDate != -1 ? new Date(tmpExpirationDate) : null;
    }

    private static String getStringOrEmpty(final JsonObject basicObject,
            final String key) {
        return basicObject.has(key) ? basicObject.get(key).getAsString() : "";
    }

    private static long getLongOrZero(final JsonObject basicObject,
            final String key) {
        long longValue = 0;
        if (basicObject.has(key)) {
            JsonElement timestampResponse = basicObject.get(key);
            // Only a primitive under the key is read. An object or array leaves the result at 0.
            if (timestampResponse.isJsonPrimitive()) {
                longValue = timestampResponse.getAsLong();
            }
        }
        return longValue;
    }

    /**
     * Builds the Date once and caches it. For example, expirationTime 1500000000000 gives that
     * instant. A value of 0 or less gives the current time at the first call, and later calls keep
     * returning that same time.
     */
    public Date getExpirationDate() {
        if (expirationDate == null) {
            if (expirationTime > 0) {
                expirationDate = new Date(expirationTime);
            } else {
                expirationDate = new Date();
            }
        }
        return expirationDate;
    }

    @Override
    public String toString() {
        return description;
    }

    public String getVoucher() {
        return voucher;
    }

    @Override
    public boolean equals(Object other) {
        // Compares codes only, ignoring case, so "SAVE10" equals "save10" whatever their titles or
        // expiry.
        return (other instanceof PushVoucher) && ((PushVoucher) other).getVoucher()
                                                                      .equalsIgnoreCase(voucher);
    }

    public String getTitle() {
        return title;
    }

    public boolean isCodDisabled() {
        return codDisabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.voucher);
        dest.writeString(this.description);
        dest.writeLong(this.expirationTime);
        dest.writeString(this.title);
        dest.writeByte(this.codDisabled ? (byte) 1 : (byte) 0);
        dest.writeLong(this.expirationDate != null ? this.expirationDate.getTime() : -1);
    }

    public static final Parcelable.Creator<PushVoucher> CREATOR = new Parcelable.Creator<PushVoucher>() {
        @Override
        public PushVoucher createFromParcel(Parcel source) {
            return new PushVoucher(source);
        }

        @Override
        public PushVoucher[] newArray(int size) {
            return new PushVoucher[size];
        }
    };

    /**
     * Turns any JSON element into a PushVoucher by calling the package-private JSON constructor.
     * The typeOfT and context arguments are passed along but never used.
     */
    public static class PushVoucherDeserializer implements JsonDeserializer {

        @Override
        public PushVoucher deserialize(JsonElement json,
                Type typeOfT,
                JsonDeserializationContext context) throws JsonParseException {
            return parseVoucher(json, typeOfT, context);
        }

        public PushVoucher parseVoucher(final JsonElement voucherByLocationResponse,
                final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {
            return new PushVoucher(voucherByLocationResponse);
        }
    }
}
