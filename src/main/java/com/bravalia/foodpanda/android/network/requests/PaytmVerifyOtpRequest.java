/*
 * Sends a user-entered one-time code to the deep-paytm verify-otp endpoint and parses the reply
 * into PaytmBalance. The constructor stores the code, and getBody wraps it as {"otp":"..."} when
 * the POST is sent.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.crashlytics.android.Crashlytics;
import com.bravalia.foodpanda.android.data.models.checkout.paytm.PaytmBalance;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Locale;

public class PaytmVerifyOtpRequest extends FoodpandaRequest<PaytmBalance> {

    private String otp;

    public PaytmVerifyOtpRequest(String otp, ResponseCallback<PaytmBalance> callback) {
        // The empty string given to super is only a placeholder; getBody below supplies the real
        // body.
        super(1, buildUrl(), "", callback);
        this.otp = otp;
    }

    private static String buildUrl() {
        return String.format(Locale.ENGLISH,
                "%s/handle-deep-payment/verify-otp/deep-paytm",
                getConfigValue2());
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    @Override
    protected Type getResponseType() {
        return PaytmBalance.class;
    }

    @Override
    public byte[] getBody() {

        try {
            // The code is inserted as is into a JSON string, so it must contain no quote or
            // backslash; with digits only, 123456 becomes {"otp":"123456"}.
            return String.format("{\"otp\":\"%s\"}", otp).getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            // On an encoding failure the exception is logged to Crashlytics and null is returned
            // in place of the body.
            Crashlytics.logException(uee);
            return null;
        }
    }
}
