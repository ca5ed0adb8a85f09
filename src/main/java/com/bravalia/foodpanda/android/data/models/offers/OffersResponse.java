/*
 * Holds the top-level offers payload: voucher offers under "items" and payment offers under
 * "payment_offers". Both lists start null and stay null when their key is missing, so callers must
 * check them before iterating.
 */
package com.bravalia.foodpanda.android.data.models.offers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OffersResponse {

    @SerializedName("items")
    @Expose
    private List<OfferItem> items = null;

    @SerializedName("payment_offers")
    @Expose
    private List<PaymentOffer> paymentOffers = null;

    public List<OfferItem> getItems() {
        return items;
    }

    public List<PaymentOffer> getPaymentOffers(){
        return paymentOffers;
    }
}
