/*
 * Holds a single voucher offer with its code, title and description, which Gson reads as one
 * element of OffersResponse's items. @Expose marks each field for Gson setups that handle only
 * exposed fields. Each getter returns the raw value, which is null when the JSON lacks the key.
 */
package com.bravalia.foodpanda.android.data.models.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OfferItem {

    @SerializedName("voucher")
    @Expose
    private String voucher;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    public String getVoucher() {
        return voucher;
    }


    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }


}
