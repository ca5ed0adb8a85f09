package com.bravalia.foodpanda.android.data.models.account;

import com.google.gson.annotations.SerializedName;

/**
 * The Juspay customer token for managing saved payment methods (in.hyper.manage), as returned by
 * {@code handle-deep-payment/customer-token/juspay_seamless}.
 */
public class JuspaySeamlessResponse {

    @SerializedName("merchant_id")
    private String merchantId;
    @SerializedName("customer_id")
    private String customerId;
    @SerializedName("customer_token")
    private String customerToken;

    public JuspaySeamlessResponse(){}

    public String getMerchantId() {
        return merchantId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerToken() {
        return customerToken;
    }
}
