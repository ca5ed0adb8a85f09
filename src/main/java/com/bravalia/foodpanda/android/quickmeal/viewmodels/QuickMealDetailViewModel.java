/*
 * Backs a quick meal detail view with observable data: product and vendor details read from
 * response objects held by AppState, vendor banners matched from the application-wide explore
 * listing, and results of network requests for verification, addresses, wallet credits,
 * configuration, cart totals, ordering, payment and tokens. Each public method creates its
 * MutableLiveData field on first use, then fills it or starts a request, and returns that same
 * instance, so repeated calls reach the same observers. Request methods enqueue a request with a
 * private callback, which writes either the success value or a fresh result object carrying the
 * VolleyError into the matching field. Product and vendor loading run synchronously and turn icon
 * keys into full image paths before publishing.
 */
package com.bravalia.foodpanda.android.quickmeal.viewmodels;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.data.models.AddressResult;
import com.bravalia.foodpanda.android.data.models.CheckoutResponse;
import com.bravalia.foodpanda.android.data.models.HealthAndConfiguration;
import com.bravalia.foodpanda.android.data.models.HighlightsAuditDetails;
import com.bravalia.foodpanda.android.data.models.IntegerResult;
import com.bravalia.foodpanda.android.data.models.LocationResult2;
import com.bravalia.foodpanda.android.data.models.NutritionalDetails;
import com.bravalia.foodpanda.android.data.models.OAuthData;
import com.bravalia.foodpanda.android.data.models.ProductDetails;
import com.bravalia.foodpanda.android.data.models.ProductDetailsResponse;
import com.bravalia.foodpanda.android.data.models.SalientFeature;
import com.bravalia.foodpanda.android.data.models.VendorDetails;
import com.bravalia.foodpanda.android.data.models.VendorDetailsResponse;
import com.bravalia.foodpanda.android.data.models.account.FpWalletCredits;
import com.bravalia.foodpanda.android.data.models.account.VerificationInfo;
import com.bravalia.foodpanda.android.data.models.banners.Banner2;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.bravalia.foodpanda.android.data.models.payment.GlobalPaymentResponse;
import com.bravalia.foodpanda.android.data.models.payment.PayResponse;
import com.bravalia.foodpanda.android.data.models.vendors.QuickMealVendor;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.AdyenSecureRequest;
import com.bravalia.foodpanda.android.network.requests.CalculateCartRequest;
import com.bravalia.foodpanda.android.network.requests.CustomerVerificationRequest;
import com.bravalia.foodpanda.android.network.requests.FpWalletBalanceRequest;
import com.bravalia.foodpanda.android.network.requests.GetCustomerAllAddressesRequest;
import com.bravalia.foodpanda.android.network.requests.GlobalPaymentRequest;
import com.bravalia.foodpanda.android.network.requests.HealthCheckAndGlobalConfigRequest;
import com.bravalia.foodpanda.android.network.requests.OrderRequest;
import com.bravalia.foodpanda.android.network.requests.OutdateOrderRequest;
import com.bravalia.foodpanda.android.network.requests.PreOrderAddressUpdateRequest;
import com.bravalia.foodpanda.android.network.requests.TokenRequest;
import com.bravalia.foodpanda.android.util.AppState;

import java.util.ArrayList;

import org.json.JSONObject;

public class QuickMealDetailViewModel extends AndroidViewModel {
    /**
     * Only this field is created at declaration, because setProductText writes to it directly and
     * never creates it.
     */
    public MutableLiveData<String> textLiveData = new MutableLiveData<>();
    /**
     * Each field below stays null until its loader method first runs. Every callback writes to a
     * field that its loader created before enqueuing the request, so the callbacks never find
     * their field null.
     */
    public MutableLiveData<ProductDetails> productDetailsLiveData;
    public MutableLiveData<VendorDetails> vendorDetailsLiveData;
    public MutableLiveData<VerificationInfo> verificationLiveData;
    public MutableLiveData<LocationResult2> preOrderAddressLiveData;
    public MutableLiveData<FpWalletCredits> walletLiveData;
    public MutableLiveData<HealthAndConfiguration> healthConfigLiveData;
    public MutableLiveData<AddressResult> customerAddressesLiveData;
    public MutableLiveData<CheckoutResponse> checkoutLiveData;
    public MutableLiveData<GlobalPaymentResponse> globalPaymentLiveData;
    public MutableLiveData<IntegerResult> outdateOrderLiveData;
    public MutableLiveData<PayResponse> payLiveData;
    public MutableLiveData<OAuthData> tokenLiveData;
    public MutableLiveData<ShoppingCartResponse> cartLiveData;
    /**
     * Kept apart from checkoutLiveData, so observers of one order method never receive the other's
     * response even though both send the same kind of order request.
     */
    public MutableLiveData<CheckoutResponse> checkoutResultLiveData;
    public MutableLiveData<ArrayList<Banner2>> bannersLiveData;

    public QuickMealDetailViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Publishes synchronously from the product details response held by AppState. The variant map
     * is tried first with productId; if that has no entry, the product map is tried with the
     * vendor's base product id. Text is always written to textLiveData, taken from the found
     * details' description or from the matching variation. A missing response, or one with an
     * error, publishes null details.
     */
    public MutableLiveData<ProductDetails> loadProductDetails(int productId, QuickMealVendor quickMealVendor) {
        if (productDetailsLiveData == null) {
            productDetailsLiveData = new MutableLiveData<>();
        }

        ProductDetailsResponse productDetailsResponse = AppState.getInstance().getProductDetails();
        if (productDetailsResponse != null && productDetailsResponse.getError() == null) {
            // Map keys are strings, so productId 12 is looked up as "12".
            ProductDetails details = productDetailsResponse.getVariants().get(String.valueOf(productId));

            // Falls back to the base product when the variant has no details
            if (details == null) {
                // Example: productId 15 is missing from variants and the base product id is 9, so
                // products is looked up under "9". The base product's description and images are
                // then shown for variant 15.
                ProductDetails details1 = productDetailsResponse.getProducts().get(String.valueOf(quickMealVendor.product.productId));
                if (details1 != null) {
                    setProductText(productId, quickMealVendor, details1.getDescription());
                    resolveProductImages(details1, productDetailsResponse);
                } else {
                    // A null description makes setProductText fall back to the vendor's variation
                    // list.
                    setProductText(productId, quickMealVendor, null);
                    productDetailsLiveData.setValue(null);
                }
            } else {
                setProductText(productId, quickMealVendor, details.getDescription());
                resolveProductImages(details, productDetailsResponse);
            }

        } else {
            setProductText(productId, quickMealVendor, null);
            productDetailsLiveData.setValue(null);
        }
        return productDetailsLiveData;
    }

    /**
     * A non-null description is published as is, even when empty. For null, the vendor's
     * variations are scanned for a variationId equal to productId and that variation's description
     * is published. If nothing matches, textLiveData keeps its previous value. If several match,
     * the last one wins, because each match calls setValue.
     */
    private void setProductText(int productId, QuickMealVendor quickMealVendor, String description) {
        if (description == null) {
            for (int i = 0; i < quickMealVendor.product.variations.size(); i++) {
                if (productId == quickMealVendor.product.variations.get(i).variationId) {
                    textLiveData.setValue(quickMealVendor.product.variations.get(i).description);
                }
            }
        } else {
            textLiveData.setValue(description);
        }
    }

    // Replaces image keys with full image URLs from the response's image map
    private void resolveProductImages(ProductDetails productDetails, ProductDetailsResponse response) {
        // A null productDetails skips all rewriting but is still published as null below.
        if (productDetails != null) {

            if (productDetails.getSalientFeatures() != null && productDetails.getSalientFeatures().size() > 0) {
                for (int i = 0; i < productDetails.getSalientFeatures().size(); i++) {
                    SalientFeature salientFeature = productDetails.getSalientFeatures().get(i);
                    // Only keys found in the paths map are rewritten, and unknown keys stay as
                    // they are. Example: with basePath "B/" and paths mapping "leaf" to
                    // "ic/leaf.png", icon key "leaf" becomes "B/ic/leaf.png".
                    if (response.getImages().getPaths().get(salientFeature.getIconKey()) != null) {
                        productDetails.getSalientFeatures().get(i).setIconKey(response.getImages().getBasePath() + response.getImages()
                                .getPaths().get(salientFeature.getIconKey()));
                    }
                }
            }

            if (productDetails.getNutritionInfo() != null) {

                // The nutrition block has its own icon, which is resolved before the icon of each
                // nutrition detail row.
                if (response.getImages().getPaths().get(productDetails.getNutritionInfo().getIconKey()) != null) {
                    productDetails.getNutritionInfo().setIconKey(response.getImages().getBasePath() + response.getImages()
                            .getPaths().get(productDetails.getNutritionInfo().getIconKey()));
                }

                if (productDetails.getNutritionInfo().getDetails() != null && productDetails.getNutritionInfo().getDetails().size() > 0) {

                    for (int i = 0; i < productDetails.getNutritionInfo().getDetails().size(); i++) {
                        NutritionalDetails details = productDetails.getNutritionInfo().getDetails().get(i);
                        if (response.getImages().getPaths().get(details.getIconKey()) != null) {
                            productDetails.getNutritionInfo().getDetails().get(i).setIconKey(response.getImages().getBasePath() + response.getImages()
                                    .getPaths().get(details.getIconKey()));
                        }
                    }
                }
            }

            // The rating uses an image key rather than an icon key, but it is resolved in the same
            // way.
            if (productDetails.getRating() != null) {
                if (response.getImages().getPaths().get(productDetails.getRating().getImageKey()) != null) {
                    productDetails.getRating().setImageKey(response.getImages().getBasePath() + response.getImages()
                            .getPaths().get(productDetails.getRating().getImageKey()));
                }
            }

        }
        // Published only after every rewrite, so the value set here already holds the joined paths
        // instead of raw keys.
        productDetailsLiveData.setValue(productDetails);
    }

    /**
     * The vendor is looked up by vendorCode as a string key. A vendor missing from the map gives
     * null details, which resolveVendorImages publishes as null. A missing response, or one with
     * an error, also publishes null.
     */
    public MutableLiveData<VendorDetails> loadVendorDetails(int vendorCode) {
        if (vendorDetailsLiveData == null) {
            vendorDetailsLiveData = new MutableLiveData<>();
        }
        VendorDetailsResponse response = AppState.getInstance().getVendorDetails();
        if (response != null && response.getError() == null) {
            VendorDetails details = response.getVendors().get(String.valueOf(vendorCode));

            resolveVendorImages(details, response);

        } else {
            vendorDetailsLiveData.setValue(null);
        }
        return vendorDetailsLiveData;
    }

    /**
     * Uses the same basePath-plus-path joining as resolveProductImages. It covers the salient
     * features, the highlights icon, the audit icon and each audit detail, and only keys present
     * in the response's paths map are replaced.
     */
    private void resolveVendorImages(VendorDetails details, VendorDetailsResponse vendorDetailsResponse) {

        if (details != null) {

            if (details.getSalientFeatures() != null && details.getSalientFeatures().size() > 0) {
                for (int i = 0; i < details.getSalientFeatures().size(); i++) {
                    SalientFeature salientFeature = details.getSalientFeatures().get(i);
                    if (vendorDetailsResponse.getImages().getPaths().get(salientFeature.getIconKey()) != null) {
                        details.getSalientFeatures().get(i).setIconKey(vendorDetailsResponse.getImages().getBasePath() + vendorDetailsResponse.getImages()
                                .getPaths().get(salientFeature.getIconKey()));
                    }
                }
            }
            if (details.getHighlights() != null) {

                if (vendorDetailsResponse.getImages().getPaths().get(details.getHighlights().getIconKey()) != null) {
                    details.getHighlights().setIconKey(vendorDetailsResponse.getImages().getBasePath() +
                            vendorDetailsResponse.getImages().getPaths().get(details.getHighlights().getIconKey()));
                }

                if (details.getHighlights().getAudit() != null) {

                    if (vendorDetailsResponse.getImages().getPaths().get(details.getHighlights().getAudit().getIconKey()) != null) {
                        details.getHighlights().getAudit().setIconKey(vendorDetailsResponse.getImages().getBasePath() +
                                vendorDetailsResponse.getImages().getPaths().get(details.getHighlights().getAudit().getIconKey()));
                    }

                    if (details.getHighlights().getAudit().getDetails() != null && details.getHighlights().getAudit().getDetails().size() > 0) {

                        for (int i = 0; i < details.getHighlights().getAudit().getDetails().size(); i++) {
                            HighlightsAuditDetails highlightsAuditDetails = details.getHighlights().getAudit().getDetails().get(i);
                            // Audit detail rows store their key in the icon URL field, so that
                            // field is both the lookup key and the target that gets overwritten.
                            if (vendorDetailsResponse.getImages().getPaths().get(highlightsAuditDetails.getIconUrl()) != null) {
                                details.getHighlights().getAudit().getDetails().get(i).setIconUrl(vendorDetailsResponse.getImages().getBasePath()
                                        + vendorDetailsResponse.getImages().getPaths().get(highlightsAuditDetails.getIconUrl()));
                            }
                        }

                    }

                }
            }

        }

        vendorDetailsLiveData.setValue(details);
    }

    /**
     * Builds the banner list from the vendor's metadata tag ids. Each tag id is looked up in the
     * explore listing's tag map, and the tag's banner id picks banners from the listing's banner
     * list. A new list is built and published on every call.
     */
    public MutableLiveData<ArrayList<Banner2>> loadVendorBanners(Vendor vendor) {
        ArrayList<Banner2> banners = new ArrayList<>();
        for (int i = 0; i < vendor.getMetadata().tagIds.length; i++) {
            // Concatenating with "" turns the numeric tag id into the string key the tag map uses.
            if (FoodpandaApplication.exploreListing.tags.get("" + vendor.getMetadata().tagIds[i]) != null) {
                String string = FoodpandaApplication.exploreListing.tags.get("" + vendor.getMetadata().tagIds[i]).getBannerId();
                // Tags with a null or empty banner id add nothing.
                if (string != null && !string.isEmpty()) {
                    for (int j = 0; j < FoodpandaApplication.exploreListing.getBanners().size(); j++) {
                        // Comparison ignores case, and every banner with a matching id is added. A
                        // banner named by two tags appears twice. The order follows tag order
                        // first and then banner list order.
                        if (string.equalsIgnoreCase(FoodpandaApplication.exploreListing.getBanners().get(j).getId())) {
                            banners.add(FoodpandaApplication.exploreListing.getBanners().get(j));
                        }
                    }
                }
            }
        }
        // The field is created only after the list is built. Each call replaces the previously
        // published list, which may be empty.
        if (bannersLiveData == null) {
            bannersLiveData = new MutableLiveData<>();
        }
        bannersLiveData.setValue(banners);
        return bannersLiveData;
    }

    /**
     * Returns at once; the value arrives later through VerificationCallback. Calling again
     * enqueues another request, and each response overwrites the stored value.
     */
    public MutableLiveData<VerificationInfo> loadVerification() {
        if (verificationLiveData == null) {
            verificationLiveData = new MutableLiveData<>();
        }
        new CustomerVerificationRequest(new VerificationCallback()).enqueue();
        return verificationLiveData;
    }

    /**
     * The address id and coordinates go to the request unchanged; the result or error arrives in
     * preOrderAddressLiveData.
     */
    public MutableLiveData<LocationResult2> updatePreOrderAddress(int addressId, double longitude, double latitude) {
        if (preOrderAddressLiveData == null) {
            preOrderAddressLiveData = new MutableLiveData<>();
        }
        new PreOrderAddressUpdateRequest(addressId, longitude, latitude, new PreOrderAddressCallback()).enqueue();
        return preOrderAddressLiveData;
    }

    /**
     * The balance arrives through WalletCallback; on failure, observers get a credits object whose
     * error is set.
     */
    public MutableLiveData<FpWalletCredits> loadWalletCredits() {
        if (walletLiveData == null) {
            walletLiveData = new MutableLiveData<>();
        }
        new FpWalletBalanceRequest(new WalletCallback()).enqueue();
        return walletLiveData;
    }

    public MutableLiveData<HealthAndConfiguration> loadHealthConfig() {
        if (healthConfigLiveData == null) {
            healthConfigLiveData = new MutableLiveData<>();
        }
        // The request is given the current time in milliseconds at the moment of the call.
        new HealthCheckAndGlobalConfigRequest(System.currentTimeMillis(), new HealthConfigCallback()).enqueue();
        return healthConfigLiveData;
    }

    /**
     * The response is a plain address list that CustomerAddressesCallback wraps in an
     * AddressResult before publishing.
     */
    public MutableLiveData<AddressResult> loadCustomerAddresses(int vendorCode) {
        if (customerAddressesLiveData == null) {
            customerAddressesLiveData = new MutableLiveData<>();
        }
        new GetCustomerAllAddressesRequest(vendorCode, new CustomerAddressesCallback()).enqueue();
        return customerAddressesLiveData;
    }

    public MutableLiveData<CheckoutResponse> placeOrder(boolean isFpWallet, ShoppingCartResponse cartResponse) {
        if (checkoutLiveData == null) {
            checkoutLiveData = new MutableLiveData<>();
        }
        // The order body is built by the application-wide pending cart from the cart response's
        // payable amount, total value and express delivery flag, with null and false passed as the
        // last two arguments. cartResponse is dereferenced here, so it must not be null.
        JSONObject jsonObject = FoodpandaApplication.pendingCart.buildOrderRequest(isFpWallet, cartResponse.payableAmount, cartResponse.totalValue, cartResponse.isExpressDeliveryAvailable, null, false);
        new OrderRequest(jsonObject, new OrderCallback()).enqueue();
        return checkoutLiveData;
    }

    public MutableLiveData<GlobalPaymentResponse> loadGlobalPayment(int selectedCard, String orderType, int scheduleDay, double orderValue) {
        if (globalPaymentLiveData == null) {
            globalPaymentLiveData = new MutableLiveData<>();
        }

        // Only the card, order type, schedule day and order value come from the caller; the other
        // arguments are fixed for every call.
        new GlobalPaymentRequest(true, selectedCard, orderType, scheduleDay, orderValue, "SMALL",
                null, null, new GlobalPaymentCallback()).enqueue();
        return globalPaymentLiveData;
    }

    public MutableLiveData<IntegerResult> loadOutdateOrder(String cartUniqueId) {
        if (outdateOrderLiveData == null) {
            outdateOrderLiveData = new MutableLiveData<>();
        }
        // Success yields an Integer that OutdateOrderCallback wraps in an IntegerResult.
        new OutdateOrderRequest(cartUniqueId, new OutdateOrderCallback()).enqueue();
        return outdateOrderLiveData;
    }

    public MutableLiveData<PayResponse> loadAdyenPayment() {
        if (payLiveData == null) {
            payLiveData = new MutableLiveData<>();
        }
        // The order code is read from the pending cart when this is called, so the request uses
        // whatever code that cart holds at that moment.
        new AdyenSecureRequest(FoodpandaApplication.pendingCart.getOrderCode(), new PayCallback()).enqueue();
        return payLiveData;
    }

    public MutableLiveData<OAuthData> loadOAuthToken() {
        if (tokenLiveData == null) {
            tokenLiveData = new MutableLiveData<>();
        }
        new TokenRequest(new TokenCallback()).enqueue();
        return tokenLiveData;
    }

    public MutableLiveData<ShoppingCartResponse> calculateCart(JSONObject jsonObject) {
        if (cartLiveData == null) {
            cartLiveData = new MutableLiveData<>();
        }
        // The JSON body is passed through unchanged; the computed cart, or an error-carrying cart
        // object, arrives in cartLiveData.
        new CalculateCartRequest(jsonObject, new CartCallback()).enqueue();
        return cartLiveData;
    }

    public MutableLiveData<CheckoutResponse> placeOrderWithCheckout(boolean useFp, ShoppingCartResponse response) {
        if (checkoutResultLiveData == null) {
            checkoutResultLiveData = new MutableLiveData<>();
        }
        // Builds the same order body as placeOrder from the pending cart, but routes the response
        // through CheckoutCallback into checkoutResultLiveData.
        JSONObject jsonObject = FoodpandaApplication.pendingCart.buildOrderRequest(useFp, response.payableAmount, response.totalValue, response.isExpressDeliveryAvailable, null, false);
        new OrderRequest(jsonObject, new CheckoutCallback()).enqueue();
        return checkoutResultLiveData;
    }

    private class VerificationCallback implements ResponseCallback<VerificationInfo> {
        @Override
        public void onError(VolleyError error) {
            // Success and failure share one LiveData, so observers tell them apart by the error
            // field of this otherwise empty object.
            VerificationInfo verificationInfo = new VerificationInfo();
            verificationInfo.setError(error);
            // LiveData.setValue works only on the main thread, and every callback here publishes
            // with setValue.
            verificationLiveData.setValue(verificationInfo);
        }

        @Override
        public void onSuccess(VerificationInfo result) {
            verificationLiveData.setValue(result);
        }
    }

    private class PreOrderAddressCallback implements ResponseCallback<LocationResult2> {
        @Override
        public void onError(VolleyError error) {
            // As with verification, a failed address update is published as an empty result that
            // carries the error.
            LocationResult2 locationResult2 = new LocationResult2();
            locationResult2.setError(error);
            preOrderAddressLiveData.setValue(locationResult2);
        }

        @Override
        public void onSuccess(LocationResult2 result) {
            preOrderAddressLiveData.setValue(result);
        }
    }

    private class WalletCallback implements ResponseCallback<FpWalletCredits> {
        @Override
        public void onError(VolleyError error) {
            // A failed balance request still publishes a credits object, with only the error set.
            FpWalletCredits wallet = new FpWalletCredits();
            wallet.setError(error);
            walletLiveData.setValue(wallet);
        }

        @Override
        public void onSuccess(FpWalletCredits result) {
            walletLiveData.setValue(result);
        }
    }

    private class HealthConfigCallback implements ResponseCallback<HealthAndConfiguration> {
        @Override
        public void onError(VolleyError error) {
            // The configuration object is created here only to carry the failure.
            HealthAndConfiguration configuration = new HealthAndConfiguration();
            configuration.setError(error);
            healthConfigLiveData.setValue(configuration);
        }

        @Override
        public void onSuccess(HealthAndConfiguration result) {
            healthConfigLiveData.setValue(result);
        }
    }

    /**
     * Typed on a raw address list but publishes AddressResult, so the wrapper is built on both
     * paths and observers get one type.
     */
    private class CustomerAddressesCallback implements ResponseCallback<ArrayList<Address>> {
        @Override
        public void onError(VolleyError error) {
            AddressResult addressResult = new AddressResult();
            addressResult.setError(error);
            customerAddressesLiveData.setValue(addressResult);
        }

        @Override
        public void onSuccess(ArrayList<Address> result) {
            // A new wrapper is created for each response, so earlier results are never changed in
            // place.
            AddressResult addressResult = new AddressResult();
            addressResult.setAddresses(result);
            customerAddressesLiveData.setValue(addressResult);
        }
    }

    private class OrderCallback implements ResponseCallback<CheckoutResponse> {
        @Override
        public void onError(VolleyError error) {
            // Writes only to checkoutLiveData; CheckoutCallback mirrors this for
            // checkoutResultLiveData.
            CheckoutResponse checkoutResponse = new CheckoutResponse();
            checkoutResponse.setError(error);
            checkoutLiveData.setValue(checkoutResponse);
        }

        @Override
        public void onSuccess(CheckoutResponse result) {
            checkoutLiveData.setValue(result);
        }
    }

    private class GlobalPaymentCallback implements ResponseCallback<GlobalPaymentResponse> {
        @Override
        public void onError(VolleyError error) {
            // The error is wrapped the same way as in the other callbacks, here for the global
            // payment field.
            GlobalPaymentResponse globalPaymentResponse = new GlobalPaymentResponse();
            globalPaymentResponse.setError(error);
            globalPaymentLiveData.setValue(globalPaymentResponse);
        }

        @Override
        public void onSuccess(GlobalPaymentResponse result) {
            globalPaymentLiveData.setValue(result);
        }
    }

    /**
     * Receives a boxed Integer that is wrapped in an IntegerResult on both the error and success
     * paths.
     */
    private class OutdateOrderCallback implements ResponseCallback<Integer> {
        @Override
        public void onError(VolleyError error) {
            IntegerResult integerResult = new IntegerResult();
            integerResult.setError(error);
            outdateOrderLiveData.setValue(integerResult);
        }

        @Override
        public void onSuccess(Integer result) {
            IntegerResult integerResult = new IntegerResult();
            integerResult.setValue(result);
            outdateOrderLiveData.setValue(integerResult);
        }
    }

    private class PayCallback implements ResponseCallback<PayResponse> {
        @Override
        public void onError(VolleyError error) {
            // A failed secure payment request publishes a pay response that carries the
            // VolleyError.
            PayResponse payResponse = new PayResponse();
            payResponse.setError(error);
            payLiveData.setValue(payResponse);
        }

        @Override
        public void onSuccess(PayResponse result) {
            payLiveData.setValue(result);
        }
    }

    private class TokenCallback implements ResponseCallback<OAuthData> {
        @Override
        public void onError(VolleyError error) {
            // A failed token request still publishes an OAuthData object, with only its error set.
            OAuthData oAuthData = new OAuthData();
            oAuthData.setError(error);
            tokenLiveData.setValue(oAuthData);
        }

        @Override
        public void onSuccess(OAuthData result) {
            tokenLiveData.setValue(result);
        }
    }

    private class CartCallback implements ResponseCallback<ShoppingCartResponse> {
        @Override
        public void onError(VolleyError error) {
            // A failed calculation publishes a cart response holding only the error, so observers
            // must check it before reading totals.
            ShoppingCartResponse shoppingCartResponse = new ShoppingCartResponse();
            shoppingCartResponse.setError(error);
            cartLiveData.setValue(shoppingCartResponse);
        }

        @Override
        public void onSuccess(ShoppingCartResponse result) {
            cartLiveData.setValue(result);
        }
    }

    private class CheckoutCallback implements ResponseCallback<CheckoutResponse> {
        @Override
        public void onError(VolleyError error) {
            // Failures of placeOrderWithCheckout reach only checkoutResultLiveData and never
            // checkoutLiveData.
            CheckoutResponse response = new CheckoutResponse();
            response.setError(error);
            checkoutResultLiveData.setValue(response);
        }

        @Override
        public void onSuccess(CheckoutResponse result) {
            checkoutResultLiveData.setValue(result);
        }
    }
}
