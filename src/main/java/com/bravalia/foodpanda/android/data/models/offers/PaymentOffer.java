/*
 * Holds one payment-method offer with a title, a description and an image address, which Gson
 * parses from the entries of OffersResponse's payment_offers. @Expose marks each field for Gson
 * setups that skip unexposed fields. Getters return null for any key the JSON lacks.
 */
package com.bravalia.foodpanda.android.data.models.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentOffer {
    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

}
