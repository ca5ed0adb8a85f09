/*
 * A customer rule filled by Gson from the JSON fields type, is_enabled and
 * customer_rule_processor_id. It can also be passed between components as a Parcelable. The Parcel
 * constructor and writeToParcel must keep the same field order: type, then enabled as a byte, then
 * the processor id. Any field added to one must be added at the same position in the other.
 */
package com.bravalia.foodpanda.android.appRating.network;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A customer rule of the customer-rules service (also "customer_rule_info" of orders/{id}/track): the
 * "app_rating" rule tells whether the app-rating card is shown, and its processor id goes back with the answer.
 */
public class CheckAppRatingResponse implements Parcelable {

    @SerializedName("type")
    private String type;

    @SerializedName("is_enabled")
    private boolean enabled;

    @SerializedName("customer_rule_processor_id")
    private int customerRuleProcessorId;

    /**
     * No-argument constructor from which Gson can create instances before setting the annotated
     * fields.
     */
    public CheckAppRatingResponse() {
    }

    protected CheckAppRatingResponse(Parcel in) {
        type = in.readString();
        // The boolean travels as a byte, 1 or 0; any nonzero byte reads back as true.
        enabled = in.readByte() != 0;
        customerRuleProcessorId = in.readInt();
    }

    public static final Creator<CheckAppRatingResponse> CREATOR = new Creator<CheckAppRatingResponse>() {
        @Override
        public CheckAppRatingResponse createFromParcel(Parcel in) {
            return new CheckAppRatingResponse(in);
        }

        @Override
        public CheckAppRatingResponse[] newArray(int size) {
            return new CheckAppRatingResponse[size];
        }
    };

    @Override
    public int describeContents() {
        // The object holds no file descriptors, so no special contents are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeByte((byte) (enabled ? 1 : 0));
        dest.writeInt(customerRuleProcessorId);
    }

    public String getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getCustomerRuleProcessorId() {
        return customerRuleProcessorId;
    }
}
