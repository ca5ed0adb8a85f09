/*
 * Fetches the payment configuration for a checkout with an authenticated GET and applies it to the
 * vendor of the current cart. The constructor builds a query from vendor, area, city, total,
 * response group, voucher and instrument. After the reply is mapped to a GlobalPaymentResponse,
 * postProcess runs applyPayments. applyPayments replaces the cart vendor's payment types with
 * those in the reply, which changes shared application state as a side effect of parsing.
 */
package com.bravalia.foodpanda.android.network.requests;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.PaymentType;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.payment.GlobalPayment;
import com.bravalia.foodpanda.android.data.models.payment.GlobalPaymentResponse;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.network.base.FoodpandaRequest;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Locale;

public class GlobalPaymentRequest extends FoodpandaRequest {

    /**
     * Chooses the cart that applyPayments rewrites: true uses the static pending cart, and false
     * uses FoodpandaApplication.getCart().
     */
    private boolean useGlobalCart;

    /**
     * Runs the cart update on each parsed reply. The cast relies on the reply being the
     * GlobalPaymentResponse that getResponseType reports.
     */
    @Override
    protected Object postProcess(Object response) throws VolleyError {
        return applyPayments((GlobalPaymentResponse) response);
    }

    public GlobalPaymentRequest(boolean useGlobalCart, int vendorId, String areaId, int cityId,
            double payableTotal, String responseGroup, String voucherCode, Integer instrumentId,
            ResponseCallback<GlobalPaymentResponse> callback) {
        super(Request.Method.GET, buildUrl(vendorId, areaId, cityId, payableTotal, responseGroup,
                voucherCode, instrumentId), null, callback);
        this.useGlobalCart = useGlobalCart;
    }

    private static String buildUrl(int vendorId, String areaId, int cityId,
            double payableTotal,
            String responseGroup,
            String voucherCode,
            Integer instrumentId) {

        // Every value is inserted with %s and none is URL-encoded. A payableTotal of 12.5 appears
        // as 12.5, and a null voucherCode or instrumentId appears as the text null. The replace
        // call swaps every v6 in the base URL for v9.
        return String.format(Locale.ENGLISH,
                "%s/user-payments-configuration?vendor_id=%s&area_id=%s&city_id=%s&payable_total=%s&response_group=%s&voucher_code=%s&instrument_id=%s",
                getApiBaseUrl().replace("v6","v9"),
                vendorId,
                areaId,
                cityId,
                payableTotal,
                responseGroup,
                voucherCode,
                String.valueOf(instrumentId));
    }

    @Override
    protected boolean requiresAuth() {
        return true;
    }

    /**
     * Rewrites the payment types of the cart's vendor in place and returns the reply unchanged. A
     * null cart or vendor leaves everything as it was. Otherwise an existing list is cleared
     * first, so a null reply leaves it empty. With a reply, a new list holds the entries of the
     * first array followed by those of the second. For example, arrays of two and one entries give
     * three PaymentType objects in that order, and a null array is skipped.
     */
    protected GlobalPaymentResponse applyPayments(GlobalPaymentResponse globalPaymentResponse) {
        ShoppingCart cart;
        if(useGlobalCart) {
            cart = FoodpandaApplication.pendingCart;
        }
        else {
            cart = FoodpandaApplication.getCart();
        }


        if(cart != null) {
            Vendor vendor = cart.getVendor();
            if(vendor != null) {
                if(vendor.paymentTypes != null) {
                    vendor.paymentTypes.clear();
                }
                if(globalPaymentResponse != null) {
                    GlobalPayment[] foodpandaPayments = globalPaymentResponse.getFoodpandaPayment();
                    GlobalPayment[] juspayPayment = globalPaymentResponse.getJuspayPayment();

                    ArrayList<PaymentType> paymentTypes = new ArrayList<>();

                    if(foodpandaPayments != null) {
                        for(GlobalPayment p : foodpandaPayments) {
                            paymentTypes.add(new PaymentType(p));
                        }
                    }

                    if(juspayPayment != null) {
                        for(GlobalPayment p : juspayPayment) {
                            paymentTypes.add(new PaymentType(p));
                        }
                    }
                    // The vendor receives a fresh list rather than a refill of the cleared one.
                    vendor.paymentTypes = paymentTypes;
                }
            }
        }

        return globalPaymentResponse;
    }

    @Override
    protected Type getResponseType() {
        return GlobalPaymentResponse.class;
    }
}
