/*
 * Posts an order code and an amount to the deep-paytm add-money-parameters endpoint and parses the
 * reply into AddMoneyResponse. The constructor gives super an empty body and stores the two
 * values; getBody builds the real JSON from them when the request is sent.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.crashlytics.android.Crashlytics;
import com.bravalia.foodpanda.android.data.models.checkout.paytm.AddMoneyResponse;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Locale;

public class PaytmAddMoneyRequest extends FoodpandaRequest<AddMoneyResponse> {

    private double amount;
    private String orderCode;

    public PaytmAddMoneyRequest(String orderCode, double amount, ResponseCallback<AddMoneyResponse> callback) {
        // Method 1 is Volley's POST; buildUrl is static, so it can run before the fields below are
        // set.
        super(1, buildUrl(), "", callback);
        this.amount = amount;
        this.orderCode = orderCode;
        // These inherited fields attach AddMoneyResponseDeserializer to the AddMoneyResponse type
        // for parsing the reply.
        this.deserializer = new AddMoneyResponse.AddMoneyResponseDeserializer();
        this.adapterType = AddMoneyResponse.class;
    }

    private static String buildUrl() {
        return String.format(Locale.ENGLISH,
                "%s/handle-deep-payment/add-money-parameters/deep-paytm",
                getConfigValue2());
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return AddMoneyResponse.class;
    }

    @Override
    public byte[] getBody() {

        try {
            // %.2f rounds the amount to two decimals with a dot, so 99.5 becomes 99.50 and 10.005
            // may round either way due to binary doubles; the order code is inserted as is, so it
            // must contain no quote or backslash.
            return String.format(Locale.ENGLISH,
                    "{\"OrderCode\":\"%s\",\"TxnAmount\":%.2f}",
                    orderCode, amount).getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            // On an encoding failure the exception is logged to Crashlytics and null is returned
            // in place of the body.
            Crashlytics.logException(uee);
            return null;
        }
    }
}
