/*
 * Holds the state behind a single-dish quick-meal screen and drives it from adding the dish to
 * handing off payment. The screen sets the vendor, dish, collection, cart response and addresses,
 * then calls methods that publish their outcomes through the MutableLiveData fields instead of
 * returning them. The dish cart lives in the application-wide static pendingCart, which most
 * methods read or change and clearCartSession discards. The checkout path runs from
 * onCheckoutClicked through the availability and rain-popup checks to payment selection, and ends
 * in onCheckoutCompleted, which builds the payment Bundle. The track methods send analytics events
 * along the way.
 */
package com.bravalia.foodpanda.android.quickmeal.viewmodels;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.checkout.fragments.CheckoutFragment;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.CheckoutResponse;
import com.bravalia.foodpanda.android.data.models.City;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.DeliveryAreaInfo;
import com.bravalia.foodpanda.android.data.models.HealthAndConfiguration;
import com.bravalia.foodpanda.android.data.models.NutritionalDetails;
import com.bravalia.foodpanda.android.data.models.OrderSummary;
import com.bravalia.foodpanda.android.data.models.PaymentType;
import com.bravalia.foodpanda.android.data.models.ProductDetails;
import com.bravalia.foodpanda.android.data.models.ProductState;
import com.bravalia.foodpanda.android.data.models.PushVoucher;
import com.bravalia.foodpanda.android.data.models.RainPopup;
import com.bravalia.foodpanda.android.data.models.SalientFeature;
import com.bravalia.foodpanda.android.data.models.LocationSelection;
import com.bravalia.foodpanda.android.data.models.MapPosition;
import com.bravalia.foodpanda.android.data.models.CountedItem;
import com.bravalia.foodpanda.android.data.models.RectBounds;
import com.bravalia.foodpanda.android.data.models.ScalarHolder;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.data.models.availability.Scenario;
import com.bravalia.foodpanda.android.data.models.checkout.CartChoice;
import com.bravalia.foodpanda.android.data.models.checkout.CartOption;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCartResponse;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartProductResult;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartResult;
import com.bravalia.foodpanda.android.data.models.checkout.Voucher;
import com.bravalia.foodpanda.android.data.models.payment.GlobalPayment;
import com.bravalia.foodpanda.android.data.models.payment.GlobalPaymentResponse;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.data.models.vendors.Option;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.ProductVariation;
import com.bravalia.foodpanda.android.data.models.vendors.QuickMealVendor;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.quickmeal.QuickMealDetailActivityV3;
import com.bravalia.foodpanda.android.split.SplitTreatments;
import com.bravalia.foodpanda.android.uiUtils.CustomTypefaceSpan;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.SessionManager;
import com.bravalia.foodpanda.android.vendorProducts.activities.AddProductActivity;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many methods dereference activity, vendor and quickMealVendor.product without null checks, so
 * the matching setters must run before the cart, tracking and checkout methods are used.
 */
public class QuickMealViewModel extends AndroidViewModel {

    /**
     * Built once from the class literal, so it follows any rename of the detail activity.
     */
    public static final String QUICK_MEAL_ACTIVITY_NAME = QuickMealDetailActivityV3.class.getName();
    /**
     * Plain strong reference set by setActivity. It is used for string lookup and the
     * minimum-amount toast, and changeQuantity passes it to updateCartItem for the launch
     * fallback.
     */
    private QuickMealDetailActivityV3 activity;

    private QuickMealVendor quickMealVendor;
    private Vendor vendor;
    private ExploreCollection exploreCollection;
    /**
     * Holds the first variation's price, and variantDiscount holds its pre-discount price rather
     * than a difference. updateVariationPrices fills both, and the dish analytics events send
     * them.
     */
    private double variantPrice;
    private double variantDiscount;
    /**
     * The quantity the screen reports through setCartQuantity. Every increase is checked against
     * maxQuantity, and updateProductState resets it to 0 when the pending cart empties.
     */
    private int cartQuantity = 0;

    private ArrayList<Address> addresses;
    private Address selectedAddress;

    private ShoppingCartResponse shoppingCart;
    private PushVoucher pushVoucher;
    /**
     * The per-order cap taken from the dish by refreshMaxQuantity. It stays 0 until then, and with
     * 0 any increase hits the max-quantity toast, because 0 is always less than cartQuantity + 1.
     */
    private int maxQuantity;

    private CheckoutResponse checkoutResponse;
    /**
     * Payment options supplied by setPaymentResponse. proceedToPaymentOptions reads only its first
     * payment, and only when money is still owed.
     */
    private GlobalPaymentResponse paymentResponse = null;

    private boolean loggedIn;
    private boolean customizing;
    /**
     * Copied from loggedIn by loadSession. When true, a zero payable amount skips payment
     * selection, and the chosen payment must be enabled for the wallet.
     */
    public boolean walletEnabled;

    private double walletBalance = 0.0;
    private SessionManager session;
    /**
     * The last minimum-amount toast, kept so checkVendorMinimum can cancel it before it shows the
     * next one.
     */
    private Toast toast;
    private String selectedCategory;
    /**
     * One of NONE, ADD, PLUS or MINUS. Cart changes set it, and trackItemAdded sends it as the
     * method field.
     */
    private String lastAction = "NONE";

    /**
     * Each LiveData carries one outcome to the screen. setValue must be called on the main thread,
     * so every method that posts here must run there too. messageData uses flag 1 for a button
     * label, 2 for a status text and 5 for the maximum quantity.
     */
    public MutableLiveData<CountedItem> messageData = new MutableLiveData<>();
    /**
     * Posts 1 when a logged-in user has no address and 2 when the user still has to log in.
     */
    public MutableLiveData<Integer> cartStepData = new MutableLiveData<>();
    public MutableLiveData<ShoppingCartResponse> cartLiveData = new MutableLiveData<>();
    public MutableLiveData<String> couponData = new MutableLiveData<>();
    public MutableLiveData<Boolean> addressAddedData = new MutableLiveData<>();
    public MutableLiveData<ProductState> productDialogData = new MutableLiveData<>();
    public MutableLiveData<RectBounds> addToCartData = new MutableLiveData<>();
    public MutableLiveData<RainPopup> rainPopupData = new MutableLiveData<>();
    /**
     * Posts 1 when the pending cart is missing or empty and 2 otherwise.
     */
    public MutableLiveData<Integer> screenStateData = new MutableLiveData<>();
    public MutableLiveData<Integer> addressIndexData = new MutableLiveData<>();
    /**
     * Codes posted: 1 no usable payment method, 2 no saved addresses to list, 3 no cart response,
     * 4 no vendor cart, 5 location update not possible.
     */
    public MutableLiveData<Integer> errorCodeData = new MutableLiveData<>();
    public MutableLiveData<ArrayList<Address>> addressListData = new MutableLiveData<>();
    public MutableLiveData<ShoppingCartResponse> checkoutCartData = new MutableLiveData<>();
    public MutableLiveData<OrderSummary> paymentData = new MutableLiveData<>();
    public MutableLiveData<Boolean> addressSavedData = new MutableLiveData<>();
    public MutableLiveData<LocationSelection> locationUpdateData = new MutableLiveData<>();
    public MutableLiveData<DeliveryAreaInfo> deliveryAreaData = new MutableLiveData<>();
    public MutableLiveData<Boolean> failureData = new MutableLiveData<>();
    public MutableLiveData<Bundle> paymentBundleData = new MutableLiveData<>();


    public QuickMealViewModel(@NonNull Application application) {
        super(application);
    }

    public void setActivity(QuickMealDetailActivityV3 activity) {
        this.activity = activity;
    }

    public void setCartQuantity(int cartQuantity) {
        this.cartQuantity = cartQuantity;
    }

    public int getMaxQuantity() {
        return maxQuantity;
    }

    public void setSelectedCategory(String category) {
        this.selectedCategory = category;
    }

    public String getSelectedCategory() {
        return selectedCategory;
    }

    public SessionManager getSession() {
        return session;
    }

    public void setPaymentResponse(GlobalPaymentResponse response) {
        paymentResponse = response;
    }

    public void setCheckoutResponse(CheckoutResponse response) {
        checkoutResponse = response;
    }

    public Address getSelectedAddress() {
        return selectedAddress;
    }

    public CheckoutResponse getCheckoutResponse() {
        return checkoutResponse;
    }

    public ArrayList<Address> getAddresses() {
        return addresses;
    }

    public void setQuickMealVendor(QuickMealVendor quickMealVendor) {
        this.quickMealVendor = quickMealVendor;
    }

    public void setVendor(Vendor vendor) {
        this.vendor = vendor;
    }

    public void setExploreCollection(ExploreCollection exploreCollection) {
        this.exploreCollection = exploreCollection;
    }

    public double getVariantPrice() {
        return variantPrice;
    }

    public void setVariantPrice(double variantPrice) {
        this.variantPrice = variantPrice;
    }

    public double getVariantDiscount() {
        return variantDiscount;
    }

    public void setVariantDiscount(double variantDiscount) {
        this.variantDiscount = variantDiscount;
    }

    public ShoppingCartResponse getShoppingCart() {
        return shoppingCart;
    }

    public void setShoppingCart(ShoppingCartResponse shoppingCart) {
        this.shoppingCart = shoppingCart;
    }

    public void setCustomizing(boolean customizing) {
        this.customizing = customizing;
    }

    public PushVoucher getPushVoucher(){
        return pushVoucher;
    }

    public void setPushVoucher(PushVoucher pushVoucher){
        this.pushVoucher = pushVoucher;
    }

    public int getCartQuantity() {
        return cartQuantity;
    }

    public String getLastAction() {
        return lastAction;
    }

    public boolean isCustomizing(){return customizing;}

    /**
     * Reads the customer comment from the pending cart, and returns null when no cart exists.
     */
    public String getComment() {
        return FoodpandaApplication.pendingCart != null ? FoodpandaApplication.pendingCart.getCustomerComment() : null;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setSelectedAddress(Address selectedAddress) {
        this.selectedAddress = selectedAddress;
    }

    /**
     * Stores the response first. If it carries a hosted payment redirect, builds the payment
     * Bundle and posts it on paymentBundleData; a null response or a missing redirect posts
     * failureData instead.
     */
    public void onCheckoutCompleted(CheckoutResponse checkoutResponse) {
        setCheckoutResponse(checkoutResponse);
        if (checkoutResponse != null && checkoutResponse.hostedPaymentPageRedirect != null) {

            // The pay-now click is logged as a success before the Bundle is built.
            trackPaymentClicked("success", null, true);

            HashMap<String, String> keyValueMap = checkoutResponse.hostedPaymentPageRedirect.getParameters();
            HashMap<String, Object> extremeBundle = getCheckoutResponse().hostedPaymentPageRedirect.getPgParams();
            Bundle payBundle = new Bundle();
            // Customer fields are added only when session data exists. getSession returns null
            // until loadSession has run.
            UserData data = getSession().getCustomerData();
            if (data != null) {
                payBundle.putString("customer_email", data.getEmail());
                payBundle.putString("customer_phone_number", data.getMobileNumber());
                payBundle.putString("customer_id", data.code);
            }

            ShoppingCartResponse shoppingCartResponse = getShoppingCart();
            if (shoppingCartResponse != null && shoppingCartResponse.vendorCart != null) {
                // Only the first vendor cart is counted, by summing the quantities of its
                // products. For example, lines of 2 and 1 give udf_itemCount "3".
                ArrayList<VendorCartProductResult> products = shoppingCartResponse.vendorCart.get(0).products;
                int count = 0;
                for (int i = 0; i < products.size(); i++) {
                    count += products.get(i).quantity;
                }

                payBundle.putString("udf_itemCount", Integer.toString(count));
            }

            Vendor vendor = FoodpandaApplication.pendingCart.getVendor();

            // Token, key, order id and amount come from the redirect parameters. A key missing
            // from the HashMap puts null into the Bundle under that name.
            if (keyValueMap != null) {
                payBundle.putString("sessionToken", keyValueMap.get("token"));
                payBundle.putString("merchant_id", keyValueMap.get("key"));
                payBundle.putString("order_id", keyValueMap.get("order_id"));
                payBundle.putString("amount", keyValueMap.get("amount"));
                payBundle.putString("client_id", "foodpanda_android");
            }

            // Copies the gateway parameters by runtime type: strings, lists, booleans and doubles
            // are kept, and any other value type is skipped. A failing cast is logged and stops
            // copying the remaining entries.
            if (extremeBundle != null) {
                try {
                    for (Map.Entry entry : extremeBundle.entrySet()) {
                        if (entry.getValue() instanceof String) {
                            payBundle.putString((String) entry.getKey(), entry.getValue().toString());
                        } else if (entry.getValue() instanceof List) {
                            payBundle.putCharSequenceArrayList((String) entry.getKey(), (ArrayList) entry.getValue());
                        } else if (entry.getValue() instanceof Boolean) {
                            payBundle.putBoolean((String) entry.getKey(), (Boolean) entry.getValue());
                        } else if (entry.getValue() instanceof Double) {
                            payBundle.putDouble((String) entry.getKey(), (Double) entry.getValue());
                        }
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
            }
            // With a voucher, udf_cashDisabled follows the pending voucher's cash-on-delivery
            // flag, or "true" when the pending cart holds no voucher object. Without one, it
            // follows whether the vendor has no payment options.
            if (shoppingCartResponse.voucher != null && !shoppingCartResponse.voucher.isEmpty()) {
                Voucher voucher = shoppingCartResponse.voucher.get(0);
                payBundle.putBoolean("offerApplied", true);
                payBundle.putString("offerCode", voucher.code);
                PushVoucher pushVoucher = FoodpandaApplication.pendingCart.getVoucher();
                payBundle.putString("udf_cashDisabled", pushVoucher != null ? String.valueOf(pushVoucher.isCodDisabled()) : Boolean.TRUE.toString());

            } else {
                payBundle.putBoolean("offerApplied", false);
                payBundle.putString("udf_cashDisabled", Boolean.toString(CheckoutFragment.hasNoPaymentOptions(vendor)));
            }
            // Runs after the voucher branch, so any redeemed credits force "true" whichever value
            // was set above.
            if (shoppingCartResponse.creditsRedeemed > 0) {
                payBundle.putString("udf_cashDisabled", Boolean.TRUE.toString());
            }
            payBundle.putString("service", "in.hyper.pay");

            // With environment set to "live", the case-insensitive comparison sends "prod"; any
            // other value would send "sandbox".
            String environment = "live";
            payBundle.putString("environment", "live".equalsIgnoreCase(environment) ? "prod" : "sandbox");
            paymentBundleData.setValue(payBundle);

            // Records the payable amount under the cart_sent_for_payment key.
            SplitTreatments.trackValue("cart_sent_for_payment", shoppingCartResponse.payableAmount);

        } else {
            failureData.setValue(true);
        }
    }

    /**
     * Gates checkout on availability. A null response only shows a toast, and missing availability
     * data goes straight to the rain-popup check. A disabled default scenario, or the all-disabled
     * flag, posts DeliveryAreaInfo and stops.
     */
    public void applyConfiguration(HealthAndConfiguration response) {

        if (response == null) {
            FoodpandaApplication.showToast(activity.getString(R.string.something_went_wrong));
        } else if (response.availability == null) {
            checkRainPopup();
        } else {

            // Any exception here, such as a missing default scenario, is swallowed, and the flow
            // goes on to the rain-popup check as if delivery were available.
            try {
                Scenario sc = (Scenario) response.availability.getScenarios().get("default");

                // The default scenario is checked before the global flag, so its title, subtitle
                // and message win when both are disabled.
                if (sc.getDisabled()) {
                    deliveryAreaData.setValue(new DeliveryAreaInfo(sc.getTitle(), sc.getSubtitle(), sc.getMessage()));
                    return;
                }
                if (response.availability.getAllDisable()) {
                    deliveryAreaData.setValue(new DeliveryAreaInfo(response.availability.getAllTitle(), response.availability.getAllSubtitle(), response.availability.getAllMessage()));
                    return;
                }
            } catch (Exception e) {
            }
            checkRainPopup();
        }
    }

    /**
     * Applies a plus or minus directly only when the pending cart holds exactly one line for this
     * dish. Every other case records ADD, logs the customization event and opens
     * AddProductActivity with the ids and the click state.
     */
    public void updateCartItem(FoodpandaActivity activity, int id, int categoryIndex, int menuIndex, int clickState) {
        ArrayList<LocalShoppingCartProduct> items = FoodpandaApplication.pendingCart.findCartProducts(quickMealVendor.product);
        // clickState 2 decreases and 1 increases; any other value goes straight to the launch
        // below.
        if (clickState == 2) {
            if (items.size() == 1) {
                int amount = items.get(0).getQuantity();
                // Removing the last unit also drops the voucher from both this model and the
                // pending cart. For example, quantity 1 becomes 0 with no voucher left.
                if (amount == 1) {
                    pushVoucher = null;
                    FoodpandaApplication.pendingCart.setVoucher((PushVoucher) null);
                }
                FoodpandaApplication.pendingCart.setProductQuantity(items.get(0), amount - 1);
                lastAction = "MINUS";
                updateProductState();
                return;
            }
        } else if (clickState == 1) {
            // This branch also needs the pending cart to exist, because its quantity is changed
            // directly.
            if (FoodpandaApplication.pendingCart != null && items != null && items.size() == 1) {
                int amount = items.get(0).getQuantity();
                FoodpandaApplication.pendingCart.setProductQuantity(items.get(0), amount + 1);
                lastAction = "PLUS";
                updateProductState();
                return;
            }
        }

        // A minus with zero or several matching lines also ends here, and opens the add screen
        // with click_state 2.
        lastAction = "ADD";
        trackCustomizationScreenLoad();
        Bundle bundle = new Bundle();
        bundle.putInt("product_id", id);
        bundle.putInt("category_index", categoryIndex);
        bundle.putInt("menu_index", menuIndex);
        bundle.putString("screen", "Vendor Menu Screen");
        bundle.putInt("click_state", clickState);
        // The zero animation extras, plus overridePendingTransition(0, 0) after the launch, keep
        // the screen switch free of transition animation.
        bundle.putInt("enterAnimation", 0);
        bundle.putInt("exitAnimation", 0);
        bundle.putString("flow", "dish_flow");
        activity.launchActivity(AddProductActivity.class, bundle, false);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Adds the address returned under new_address, selects it and notifies the screen. An intent
     * without that extra changes nothing.
     */
    public void onNewAddressResult(Intent data) {
        Address address = data.getParcelableExtra("new_address");
        if (address != null) {
            if (addresses == null) {
                addresses = new ArrayList<>(3);
            }

            addresses.add(address);
            selectedAddress = address;

            // Posts on the same LiveData that checkVendorMinimum uses, so observers cannot tell
            // the two sources apart from the value.
            addressAddedData.setValue(true);
            trackScreenEvent("qm-addresslist.loaded");
        }
    }

    /**
     * Returns Yes or No by whether a logged-in user has saved addresses, and na when logged out.
     */
    public String getSavedAddressesStatus() {

        if (loggedIn) {
            if (addresses != null && addresses.size() > 0) {
                return "Yes";
            } else {
                return "No";
            }
        } else {
            return "na";
        }

    }

    /**
     * Packs the flag, label and count into a CountedItem and posts it on messageData.
     */
    private void postMessage(int flag, String message, int quantity) {
        CountedItem item = new CountedItem();
        item.setCount(quantity);
        item.setCode(flag);
        item.setLabel(message);
        messageData.setValue(item);
    }

    /**
     * Recomputes the dish button and the screen state after a cart change. A selected product
     * shows its comment, an unavailable one shows Sold out, and otherwise the button reads
     * Customize when the product or its first variation has choices, else Add.
     */
    public void updateProductState() {
        Product product = quickMealVendor.product;
        if (product.getSelected()) {
            postMessage(2, product.getComment(), 0);

        } else {
            if (!product.available) {
                postMessage(2, "Sold out", 0);
            } else {
                if (product.hasChoices()) {
                    postMessage(1, "Customize", 0);
                    // The dialog state carries whether the dish needs customizing, plus its
                    // current quantity in the pending cart, or 0 when there is no cart.
                    postProductDialog(true, FoodpandaApplication.pendingCart == null ? 0 : FoodpandaApplication.pendingCart.getProductQuantity(product), product);
                } else {
                    if (product.variations.get(0).hasChoices()) {
                        postMessage(1, "Customize", 0);
                        postProductDialog(true, FoodpandaApplication.pendingCart == null ? 0 : FoodpandaApplication.pendingCart.getProductQuantity(product), product);
                    } else {
                        postMessage(1, "Add", 0);
                        postProductDialog(false, FoodpandaApplication.pendingCart == null ? 0 : FoodpandaApplication.pendingCart.getProductQuantity(product), product);
                    }
                }
            }
        }

        // An empty cart resets cartQuantity and the shown prices. If the cart was emptied by a
        // MINUS, lastAction is reset to NONE and then a successful item event is logged.
        if (FoodpandaApplication.pendingCart == null || FoodpandaApplication.pendingCart.isEmpty()) {
            cartQuantity = 0;
            screenStateData.setValue(1);
            updateVariationPrices();

            if (lastAction.equalsIgnoreCase("MINUS")) {
                resetLastAction();
                trackItemAdded("SUCCESS", shoppingCart);
            }

        } else {
            screenStateData.setValue(2);
        }

    }

    /**
     * The hasVariation flag is stored through setAvailable, together with the dish quantity and
     * the product itself.
     */
    private void postProductDialog(boolean hasVariation, int quantity, Product product) {
        ProductState state = new ProductState();
        state.setAvailable(hasVariation);
        state.setQuantity(quantity);
        state.setProduct(product);
        productDialogData.setValue(state);
    }

    /**
     * Entry point for the dish stepper. It caps increases, makes sure the pending cart belongs to
     * this vendor, then hands over to updateCartItem.
     */
    public void changeQuantity(int quantity) {
        Product product = quickMealVendor.product;
        if (product.hasVariations()) {

            // Only an increase is capped. With maxQuantity 3 and cartQuantity 3, 3 < 4 shows the
            // toast; with cartQuantity 2, 3 < 3 is false and the change proceeds.
            if (maxQuantity < (cartQuantity + 1) && quantity == 1) {
                FoodpandaApplication.showToast(R.string.max_quantity_reached);

            } else {

                AnalyticsTracker2.endSession();
                int productId = product.productId;
                // A missing cart is created for this vendor. A cart from another vendor is
                // replaced only when it is empty.
                if (FoodpandaApplication.pendingCart == null) {
                    FoodpandaApplication.createPendingCart(vendor);
                } else if (FoodpandaApplication.pendingCart.getVendor().id != vendor.id) {
                    if (!FoodpandaApplication.pendingCart.isEmpty()) {
                        // A non-empty cart from another vendor is left untouched. The product id
                        // (left) and quantity (bottom) are packed into RectBounds and posted on
                        // addToCartData, and nothing else changes.
                        RectBounds bounds = new RectBounds();
                        bounds.setLeft(productId);
                        bounds.setTop(0);
                        bounds.setRight(0);
                        bounds.setBottom(quantity);
                        addToCartData.setValue(bounds);
                        return;
                    } else {
                        FoodpandaApplication.createPendingCart(vendor);
                    }
                }

                // The quantity argument is passed as clickState, so 1 increases and 2 decreases in
                // updateCartItem.
                updateCartItem(activity, productId, 0, 0, quantity);
            }
        } else {
            FoodpandaApplication.showToast("Product details missing");
        }
    }

    /**
     * Runs the same vendor check as changeQuantity for product rows, carrying the category and
     * menu indexes in RectBounds. A context that is not an activity skips the check entirely.
     */
    public void onProductAction(Product product, int cartIndex, Context parent, int menuCategoryIndex, int menuIndex, int clickState) {
        if (parent instanceof FoodpandaActivity) {
            if (FoodpandaApplication.pendingCart == null) {
                FoodpandaApplication.createPendingCart(vendor);
            } else if (FoodpandaApplication.pendingCart.getVendor().id != vendor.id) {
                if (!FoodpandaApplication.pendingCart.isEmpty()) {
                    RectBounds bounds = new RectBounds();
                    bounds.setLeft(product.getProductId());
                    bounds.setTop(menuCategoryIndex);
                    bounds.setRight(menuIndex);
                    bounds.setBottom(clickState);
                    addToCartData.setValue(bounds);
                    return;
                } else {
                    FoodpandaApplication.createPendingCart(vendor);
                }
            }
        }
        // Reached with a cart for this vendor, or directly for a context that is not an activity;
        // in that case the pending cart must already exist.
        applyProductChange(product, cartIndex, clickState);
    }


    /**
     * Sets the dish's first-variation line to cartIndex units, which serves here as the target
     * quantity, and adds a new line when none exists. It also labels the action for tracking.
     */
    private void applyProductChange(Product product, int cartIndex, int clickState) {
        if (maxQuantity < (cartQuantity + 1) && clickState == 1) {
            FoodpandaApplication.showToast(R.string.max_quantity_reached);

        } else {
            LocalShoppingCartProduct shoppingCartProduct = FoodpandaApplication.pendingCart.findCartProduct(product, product.variations.get(0));
            // The action is chosen before the change: no line or a zero quantity is ADD,
            // clickState 2 is MINUS, and otherwise a positive quantity is PLUS.
            if (shoppingCartProduct == null || shoppingCartProduct.getQuantity() == 0) {
                lastAction = "ADD";
            } else if (clickState == 2) {
                // A decrease to 0 clears the voucher, as updateCartItem does.
                if (cartIndex == 0) {
                    pushVoucher = null;
                    FoodpandaApplication.pendingCart.setVoucher((PushVoucher) null);
                }
                lastAction = "MINUS";
            } else if (shoppingCartProduct.getQuantity() > 0) {
                lastAction = "PLUS";
            }

            if (null == shoppingCartProduct)
                FoodpandaApplication.pendingCart.addProduct(new LocalShoppingCartProduct(product, product.variations.get(0), null, cartIndex));
            else FoodpandaApplication.pendingCart.setProductQuantity(shoppingCartProduct, cartIndex);
            updateProductState();
        }
    }

    /**
     * Resets the shown prices to the first variation, with priceBeforeDiscount going into
     * variantDiscount.
     */
    public void updateVariationPrices() {
        ProductVariation productVariation = quickMealVendor.product.variations.get(0);
        variantDiscount = productVariation.priceBeforeDiscount;
        variantPrice = productVariation.price;
    }

    /**
     * Must run before getSession is used. Logged-in state and the wallet flag are refreshed only
     * when the session helper is present; otherwise both keep their earlier values, which start as
     * false.
     */
    public void loadSession() {
        session = FoodpandaApplication.getAnalyticsHelper();
        if (session != null) {
            loggedIn = session.isLoggedIn();
            walletEnabled = loggedIn;
        }
    }

    /**
     * Loads the cap from the dish and posts it with message flag 5 and an empty label. It needs
     * vendor to be set as well as the dish.
     */
    public void refreshMaxQuantity() {
        if (vendor != null && quickMealVendor.product != null) {
            maxQuantity = quickMealVendor.product.maxQuantityInSingleOrder;
            postMessage(5, "", maxQuantity);
        }

    }

    /**
     * Sends a checkout analytics event with the cart subtotal and the first voucher's code and
     * value. Each is na when absent, and vendor must be set.
     */
    public void trackScreenEvent(String triggerEvent) {
        String cartValue = "na";
        if (shoppingCart != null) {
            cartValue = String.valueOf(shoppingCart.subtotal);
        }

        String couponCode = "na";
        String couponValue = "na";
        if (this.shoppingCart != null
                && this.shoppingCart.voucher != null
                && this.shoppingCart.voucher.size() > 0) {
            couponCode = this.shoppingCart.voucher.get(0).code;
            couponValue = this.shoppingCart.voucher.get(0).value;
        }

        AnalyticsTracker.trackQmCheckout(triggerEvent,
                String.valueOf(vendor.id),
                cartValue,
                "qm_checkout",
                couponCode,
                couponValue);

    }

    /**
     * Copies the selected address, which may be null, into the pending cart when a cart exists.
     */
    public void updateCartAddress() {
        if (FoodpandaApplication.pendingCart != null) {
            FoodpandaApplication.pendingCart.setAddress(selectedAddress);
        }
    }

    /**
     * Returns the index of the address whose id equals the stored selected id. For example, ids 4,
     * 9 and 12 with a stored 9 give 1. A stored id of 0, a null list or no match returns 0.
     */
    private int findSelectedAddressIndex() {
        int id = CommonUtils.getSelectedAddressId();
        if (id != 0 && addresses != null) {
            int count = addresses.size();
            for (int i = 0; i < count; i++) {
                Address address = addresses.get(i);
                int tem = address.getId();
                if (tem == id) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Posts the selected index and then the list, or error code 2 when there is no address to
     * show.
     */
    public void loadAddressList() {
        if (addresses != null && addresses.size() > 0) {
            addressIndexData.setValue(findSelectedAddressIndex());
            addressListData.setValue(addresses);
            trackScreenEvent("qm-addresslist.loaded");
        } else {
            errorCodeData.setValue(2);
        }

    }

    /**
     * A logged-out user gets step 2 and a login event. A logged-in user with no address gets step
     * 1. Otherwise the order summary is posted.
     */
    public void onCheckoutClicked() {
        if (loggedIn) {
            if (isAddressListEmpty()) {
                cartStepData.setValue(1);
            } else {
                postPaymentInfo();
            }
        } else {
            cartStepData.setValue(2);
            trackScreenEvent("qm-login.clicked");
        }
    }

    /**
     * Builds an OrderSummary from the pending cart's vendor, the session's area and city, and the
     * cart's payable amount, which is 0.0 with no cart response. The amount goes into the
     * minimum-amount field.
     */
    private void postPaymentInfo() {
        int vendorId = FoodpandaApplication.pendingCart.getVendor().id;
        CountryLocalData localData = getSession().getCountryData();
        String areaId = localData.getArea().getId();
        int cityId = localData.getCity().getCityId();
        double minimum = FoodpandaApplication.pendingCart.getCartResponse() != null ? FoodpandaApplication.pendingCart.getCartResponse().payableAmount : 0.0;

        OrderSummary summary = new OrderSummary();
        summary.setVendorId(vendorId);
        summary.setAreaId(areaId);
        summary.setCityId(cityId);
        summary.setMinimumAmount(minimum);
        paymentData.setValue(summary);
    }

    /**
     * Keeps the existing list object when there is one, so any reference handed out earlier
     * through getAddresses or addressListData sees the new entries.
     */
    public void setAddresses(ArrayList<Address> addressList) {
        if (addresses == null) {
            addresses = addressList;
        } else {
            addresses.clear();
            addresses.addAll(addressList);
        }
        // An empty list posts index -1 instead of the 0 that findSelectedAddressIndex would
        // return.
        if (isAddressListEmpty()) {
            addressIndexData.setValue(-1);
        } else {
            addressIndexData.setValue(findSelectedAddressIndex());
        }

        addressListData.setValue(addresses);
        trackScreenEvent("qm-addresslist.loaded");
        // The cart address is synced before addressSavedData is posted, so observers of that
        // signal see the pending cart already updated.
        updateCartAddress();
        addressSavedData.setValue(true);
    }

    /**
     * Shows the rain popup only when the app flag and the collection's features both enable it and
     * a popup is configured. Every other case goes on to payment options.
     */
    public void checkRainPopup() {
        if (CommonUtils.isRainPopupEnabled()
                && exploreCollection != null
                && exploreCollection.features != null
                && exploreCollection.features.enableRainPopup) {
            RainPopup rainPopup = exploreCollection.features.rainPopup;
            if (rainPopup != null) {
                rainPopupData.setValue(rainPopup);
            } else {
                proceedToPaymentOptions();
            }
        } else {
            proceedToPaymentOptions();
        }
    }

    /**
     * Without a cart response, posts code 3 and a toast. A payable amount of zero or less with the
     * wallet on posts the cart for direct checkout. Otherwise the vendor must accept the payment
     * option, which must also be wallet-enabled when the wallet is on, or code 1 is posted.
     */
    public void proceedToPaymentOptions() {
        if (shoppingCart == null) {
            errorCodeData.setValue(3);
            FoodpandaApplication.showToast(R.string.something_went_wrong_recalculating);
        } else if (shoppingCart.payableAmount <= 0 && walletEnabled) {
            checkoutCartData.setValue(shoppingCart);
        } else {

            // Only the first offered payment is considered.
            GlobalPayment[] payments = paymentResponse.getJuspayPayment();
            if (payments == null || payments.length == 0) {
                errorCodeData.setValue(1);

            } else {
                GlobalPayment payment = payments[0];
                if (CheckoutFragment.vendorAcceptsPayment(FoodpandaApplication.pendingCart.getVendor(), payment)) {
                    if (walletEnabled) {
                        if (payment.isEnabledForWallet()) {
                            selectPaymentMethod(payment);
                        } else {
                            errorCodeData.setValue(1);
                        }
                    } else {
                        selectPaymentMethod(payment);
                    }
                } else {
                    errorCodeData.setValue(1);
                }
            }
        }
    }

    /**
     * Sets the payment as the pending cart's payment type, then posts the current cart response on
     * cartLiveData.
     */
    private void selectPaymentMethod(GlobalPayment payment) {
        ShoppingCartResponse cartResponse = shoppingCart;
        PaymentType type = new PaymentType(payment.getPaymentId(), payment.getPaymentName(), true);
        FoodpandaApplication.pendingCart.setPaymentType(type);
        cartLiveData.setValue(cartResponse);
    }

    /**
     * Posts the pending cart's voucher code only when it is non-empty; the pending cart must
     * exist.
     */
    public void loadCouponCode() {
        String code = FoodpandaApplication.pendingCart.getVoucherCode();
        if (!TextUtils.isEmpty(code)) {
            couponData.setValue(code);
        }
    }

    /**
     * Checks the first vendor cart against its minimum order. Below the minimum, any earlier
     * tooltip toast is cancelled so toasts do not queue, a new one shows the shortfall, and
     * addressAddedData is posted. At or above it, the location check runs.
     */
    public void checkVendorMinimum() {
        if (shoppingCart == null || shoppingCart.vendorCart == null || shoppingCart.vendorCart.isEmpty()) {
            errorCodeData.setValue(4);
        } else {
            VendorCartResult cartResult = shoppingCart.vendorCart.get(0);
            if (cartResult.minimumOrderAmountDifference > 0) {
                if (toast != null) {
                    toast.cancel();
                }
                toast = makeMinAmountToast(activity, cartResult.minimumOrderAmountDifference);
                addressAddedData.setValue(true);
            } else {
                requestLocationUpdate();
            }
        }
    }

    /**
     * Posts a location update only for a selected address in the session's area that has no stored
     * coordinates, and only when the area's own coordinates are non-zero. Anything else posts
     * error code 5.
     */
    private void requestLocationUpdate() {
        Address address = null;
        // With no addresses, step 1 is posted and address stays null, so code 5 is posted as well.
        if (isAddressListEmpty()) {
            cartStepData.setValue(1);
        } else {
            address = selectedAddress;
        }

        Area area = getSession().getCountryData().getArea();
        double lat = area.getLatitude();
        double lng = area.getLongitude();

        // For example, an address in the session's area with latitude 0, in an area at non-zero
        // coordinates, passes and is sent with the area's position.
        if (address == null
                || !TextUtils.equals(address.getAreaId(), area.getId())
                || (address.getLatitude() != 0 && address.getLongitude() != 0)
                || lat == 0.0
                || lng == 0.0) {
            errorCodeData.setValue(5);
        } else {
            LocationSelection selection = new LocationSelection();
            selection.setAddress(address);
            selection.setLatitude(lat);
            selection.setLongitude(lng);
            locationUpdateData.setValue(selection);
        }

    }

    /**
     * Empties and then drops the pending cart so the next add creates a fresh one. Being static,
     * it needs no view model instance.
     */
    public static void clearCartSession() {
        if (FoodpandaApplication.pendingCart != null) {
            FoodpandaApplication.pendingCart.clear();
            FoodpandaApplication.pendingCart = null;
        }
    }

    /**
     * Sends purchase events only when there is a cart response with at least one vendor cart and a
     * checkout result; sendPurchaseAnalytics runs after the tracker calls.
     */
    public void trackPurchase(CheckoutResponse data) {
        if (shoppingCart != null && shoppingCart.vendorCart.size() > 0 && data != null) {
            AnalyticsTracker2.trackVendorEvent(data.code, FoodpandaApplication.pendingCart.getVendor());
            AnalyticsTracker2.putParam(data.code, String.valueOf(data.payableTotal));
            AnalyticsTracker2.trackVendorView(FoodpandaApplication.pendingCart.getVendor());
            AnalyticsTracker2.trackCartUpdate(data.numberOfOrders, FoodpandaApplication.pendingCart, data.code, data.payableTotal, CommonUtils.isCpStateActive());
            AnalyticsTracker2.trackCheckout(shoppingCart.vendorCart.get(0), data.code, data.payableTotal, data.numberOfOrders);
            sendPurchaseAnalytics(data);

        }
    }

    /**
     * Builds the nested map, from result to ecommerce to purchase to actionField and products, and
     * passes it to the checkout-complete tracker.
     */
    private void sendPurchaseAnalytics(CheckoutResponse checkoutData) {
        Map<String, Object> result = new HashMap<>(1);
        Map<String, Object> ecommerceTags = new HashMap<>(1);
        Map<String, Object> purchase = new HashMap<>(1);
        Map<String, String> actionField = new HashMap<>(9);
        // Tax is the service fee plus VAT; for example, 10 and 18 give "28.0" in actionField.
        double totalTax = shoppingCart.serviceFeeTotal + shoppingCart.vatTotal;
        actionField.put("id", checkoutData.code);
        actionField.put("revenue", Double.toString(checkoutData.payableTotal));
        actionField.put("tax", Double.toString(totalTax));
        actionField.put("shipping", Double.toString(shoppingCart.deliveryFee));
        actionField.put("affiliation", "foodpanda");
        PushVoucher pushVoucher = FoodpandaApplication.pendingCart.getVoucher();
        // The coupon entry is added only when the pending cart's voucher has a non-empty string.
        if (pushVoucher != null) {
            String codeString = pushVoucher.getVoucher();
            if (!TextUtils.isEmpty(codeString))
                actionField.put("coupon", codeString);
        }

        ArrayList<Object> products = CommonUtils.buildCartProducts(FoodpandaApplication.pendingCart);

        purchase.put("actionField", actionField);
        purchase.put("products", products);


        ecommerceTags.put("currencyCode", "INR");
        ecommerceTags.put("purchase", purchase);
        ecommerceTags.put("payment_method", FoodpandaApplication.pendingCart != null ? CommonUtils.paymentTypeName(FoodpandaApplication.pendingCart.getPaymentType()) : "na");
        AnalyticsTracker.putLocationInfo(ecommerceTags);

        Vendor vendor = FoodpandaApplication.pendingCart.getVendor();
        ecommerceTags.put("shopId", Integer.toString(vendor.id));

        // shopName joins the stored country code (empty when unset) and the vendor name with " |
        // ".
        ecommerceTags.put("shopName", FoodpandaApplication.getCartStorage().getString("selected_country_code", "") + " | " + vendor.name);
        ecommerceTags.put("orderPickup", "false");
        // A first order, with numberOfOrders equal to 1, is tagged Acquisition; any other count is
        // tagged Repeat.
        ecommerceTags.put("order_type", checkoutData.numberOfOrders == 1 ? "Acquisition" : "Repeat");

        SessionManager sessionManager = getSession();
        // shipping_city is added only when every step from the session down to a non-empty city
        // name is present.
        if (sessionManager != null) {
            CountryLocalData countryData = sessionManager.getCountryData();
            if (countryData != null) {
                City city = countryData.getCity();
                if (city != null) {
                    String cityName = city.getName();
                    if (!TextUtils.isEmpty(cityName)) {
                        ecommerceTags.put("shipping_city", cityName);
                    }
                }
            }
        }


        result.put("ecommerce", ecommerceTags);
        AnalyticsTracker.trackCheckoutComplete(result);
    }



    /**
     * Copies the collection's category type onto the pending cart, which must exist. Nothing
     * changes when there is no category type.
     */
    public void applyCollectionSettings() {
        if (exploreCollection != null
                && exploreCollection.features != null
                && exploreCollection.features.categoryType != null) {
            FoodpandaApplication.pendingCart.categoryType = exploreCollection.features.categoryType;
        }

    }

    /**
     * True only for a logged-in user with at least one address.
     */
    public boolean hasUsableAddress() {
        return loggedIn && !isAddressListEmpty();
    }

    public boolean isAddressListEmpty() {
        return addresses == null || addresses.size() < 1;
    }

    public void resetLastAction() {
        lastAction = "NONE";
    }

    /**
     * Logs the dish-viewed event with the collection id when known, the vendor id and the dish
     * prices. JSON errors are logged, not thrown.
     */
    public void trackDishViewed() {

        try {
            JSONObject jsonObject = new JSONObject();
            if (exploreCollection != null) {
                jsonObject.put("collection_id", exploreCollection.id);
            }
            jsonObject.put("restaurant_id", String.valueOf(vendor.id));
            FabricLogger.putDishProperties(jsonObject, quickMealVendor, variantDiscount, variantPrice);
            FabricLogger.logEvent("QM Checkout Screen", "qm_checkout", "dish_viewed", jsonObject);

        } catch (JSONException e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Logs a pay-now event. A null status or reason becomes NA, cart figures are added only when
     * there is a cart response, and any exception is logged rather than thrown.
     */
    public void trackPaymentClicked(String status, String failureReason, boolean isJusPay) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("is_juspay", FabricLogger.formatBoolean(isJusPay));
            jsonObject.put("status", null == status ? "NA" : status);
            jsonObject.put("failure_reason", null == failureReason ? "NA" : failureReason);
            jsonObject.put("saved_addresses_count", String.valueOf(addresses.size()));
            FabricLogger.putDishProperties(jsonObject, quickMealVendor, variantDiscount, variantPrice);

            if (shoppingCart != null) {
                double couponDiscount = shoppingCart.discountTotal;

                FabricLogger.putCartProperties(jsonObject, FoodpandaApplication.pendingCart.getVoucher() != null, cartQuantity, shoppingCart.payableAmount, shoppingCart.creditsRedeemed, shoppingCart.discountTotal);
            }
            FabricLogger.logEvent("QM Checkout Screen", "qm_checkout", "dish_pay_now_clicked", jsonObject);

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * On SUCCESS, adds the action, wallet balance, cart subtotal, add-on details from the first
     * cart line and the dish details. Then, for every status, adds the ids and the cart figures.
     */
    public void trackItemAdded(String status, ShoppingCartResponse response) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", status);
            if (status.equalsIgnoreCase("SUCCESS")) {
                jsonObject.put("method", lastAction);
                jsonObject.put("fp_wallet_balance", walletBalance);
                jsonObject.put("cart_value", response.subtotal);
                boolean addonsSelected = false;
                ProductVariation currentVariation = null;
                ProductVariation selectedVariation = null;

                if (FoodpandaApplication.pendingCart != null && !FoodpandaApplication.pendingCart.isEmpty()) {
                    LocalShoppingCartProduct shoppingCartProduct = (LocalShoppingCartProduct) FoodpandaApplication.pendingCart.getProducts().get(0);
                    currentVariation = shoppingCartProduct.getVariation();
                    for (int i = 0; i < quickMealVendor.product.variations.size(); i++) {
                        // Scans all variations for the one matching the cart line's variation id.
                        // The last match wins, and the result stays null when none matches.
                        selectedVariation = quickMealVendor.product.variations.get(i).variationId == currentVariation.variationId ? quickMealVendor.product.variations.get(i) : selectedVariation;
                    }
                    if (shoppingCartProduct.getChoices() != null && shoppingCartProduct.getChoices().size() > 0) {
                        addonsSelected = true;
                        int optCount = 0;
                        ArrayList<Integer> selectedAddons = new ArrayList<>();
                        for (int i = 0; i < shoppingCartProduct.getChoices().size(); i++) {
                            if (((CartChoice) shoppingCartProduct.getChoices().get(i)).getOptions().size() > 0) {
                                optCount = 0;
                                selectedAddons.clear();
                            }
                            for (int j = 0; j < ((CartChoice) shoppingCartProduct.getChoices().get(i)).getOptions().size(); j++) {
                                selectedAddons.add(((CartOption) ((CartChoice) shoppingCartProduct.getChoices().get(i)).getOptions().get(j)).optionId);
                                optCount++;
                            }
                        }
                        jsonObject.put("addon_count", optCount);
                        Gson gson = new Gson();
                        jsonObject.put("addon_ids", GsonInstrumentation.toJson(gson, selectedAddons));
                    } else {
                        jsonObject.put("addon_count", 0);
                        Gson gson = new Gson();
                        ArrayList<Integer> selectedAddons = new ArrayList<>();
                        jsonObject.put("addon_ids", GsonInstrumentation.toJson(gson, selectedAddons));
                    }
                }

                // With no cart line, the first variation is used as the current one.
                currentVariation = null == currentVariation ? quickMealVendor.product.variations.get(0) : currentVariation;


                FabricLogger.addDishDetails(jsonObject, quickMealVendor, variantDiscount, variantPrice, addonsSelected, vendor.name, quickMealVendor.product.halfType,
                        quickMealVendor.product.variations.size(),
                        currentVariation,
                        FabricLogger.getDishCategory(quickMealVendor), selectedVariation);
            }
            jsonObject.put("collection_id", exploreCollection.id);
            jsonObject.put("restaurant_id", String.valueOf(vendor.id));
            jsonObject.put("dish_id", String.valueOf(quickMealVendor.product.productId));
            if (shoppingCart != null) {
                FabricLogger.putCartProperties(jsonObject, FoodpandaApplication.pendingCart.getVoucher() != null, cartQuantity, shoppingCart.payableAmount, shoppingCart.creditsRedeemed, shoppingCart.discountTotal);

            }

            FabricLogger.logEvent("QM Checkout Screen", "qm_checkout", "dish_item_added", jsonObject);

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }


    /**
     * Logs which variant is in the cart, or the first variant otherwise, together with every
     * variation's id and prices and the add-ons of that variant's first choice group.
     */
    public void trackCustomizationScreenLoad() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dish_id", String.valueOf(quickMealVendor.product.productId));
            int selectedVariationId;
            if (FoodpandaApplication.pendingCart != null && !FoodpandaApplication.pendingCart.isEmpty()) {
                LocalShoppingCartProduct shoppingCartProduct = (LocalShoppingCartProduct) FoodpandaApplication.pendingCart.getProducts().get(0);
                selectedVariationId = shoppingCartProduct.getVariation().variationId;
            } else {
                selectedVariationId = quickMealVendor.product.variations.get(0).variationId;
            }
            jsonObject.put("variant_id", String.valueOf(selectedVariationId));
            ArrayList<MapPosition> available_variations = new ArrayList<>();
            ArrayList<ScalarHolder> available_addons = new ArrayList<>();
            for (int i = 0; i < quickMealVendor.product.variations.size(); i++) {

                MapPosition mapPosition = new MapPosition();
                mapPosition.setId(quickMealVendor.product.variations.get(i).variationId);
                mapPosition.setDiscount(quickMealVendor.product.variations.get(i).priceBeforeDiscount);
                mapPosition.setPrice(quickMealVendor.product.variations.get(i).price);
                available_variations.add(mapPosition);

                // Add-ons come only from the selected variation's first choice, and only when that
                // choice has options.
                if (quickMealVendor.product.variations.get(i).variationId == selectedVariationId && quickMealVendor.product.variations.get(i).choices.size() > 0 && quickMealVendor.product.variations.get(i).choices.get(0).getOptions().size() > 0) {
                    for (int j = 0; j < quickMealVendor.product.variations.get(i).choices.get(0).getOptions().size(); j++) {
                        ScalarHolder scalarHolder = new ScalarHolder();
                        scalarHolder.setId(((Option) quickMealVendor.product.variations.get(i).choices.get(0).getOptions().get(j)).optionId);
                        scalarHolder.setPrice(((Option) quickMealVendor.product.variations.get(i).choices.get(0).getOptions().get(j)).price);
                        available_addons.add(scalarHolder);
                    }
                }



            }
            Gson gson = new Gson();
            jsonObject.put("variants_present", JSONArrayInstrumentation.init(GsonInstrumentation.toJson(gson, available_variations)));

            if (available_addons.size() > 0) {
                Gson gson1 = new Gson();
                jsonObject.put("add_ons_present", JSONArrayInstrumentation.init(GsonInstrumentation.toJson(gson1, available_addons)));
            } else {
                // With no add-ons, the literal string "[]" is stored instead of a JSONArray.
                jsonObject.put("add_ons_present", "[]");
            }

            FabricLogger.logEvent("QM Checkout Screen", "qm_checkout", "customization_screen_load", jsonObject);

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }


    /**
     * Logs the named event with only the dish and vendor ids.
     */
    public void trackDishEvent(String event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dish_id", String.valueOf(quickMealVendor.product.productId));
            jsonObject.put("restaurant_id", String.valueOf(vendor.id));
            FabricLogger.logEvent("QM Checkout Screen", "qm_checkout", event, jsonObject);

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Sends the given value as show_restaurant_section under the dish_vendor_details event.
     */
    public void trackVendorDetailsEvent(String event) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("show_restaurant_section", event);
            FabricLogger.logEvent("QM Checkout Screen", "qm_checkout", "dish_vendor_details", jsonObject);

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Adds each part of the product details that is present: ingredients as text, the rating
     * value, the feature count and JSON, and the nutrition details as JSON. A null productDetails
     * still logs the event with only the section flag.
     */
    public void trackProductDetails(ProductDetails productDetails, String event) {
        try {
            JSONObject jsonObject = new JSONObject();
            if (null != productDetails) {
                if (null != productDetails.getIngredients()) {
                    jsonObject.put("ingrediants", String.valueOf(productDetails.getIngredients().toString()));
                }
                if (null != productDetails.getRating()) {
                    jsonObject.put("dish_rating", productDetails.getRating().getValue());
                }
                if (null != productDetails.getSalientFeatures()) {
                    jsonObject.put("usp_card_count", productDetails.getSalientFeatures().size());
                    Gson gson = new Gson();
                    ArrayList<SalientFeature> uspArray = productDetails.getSalientFeatures();
                    jsonObject.put("usp_card_info", GsonInstrumentation.toJson(gson, uspArray));

                }
                if (null != productDetails.getNutritionInfo() && null != productDetails.getNutritionInfo().getDetails()) {
                    Gson gson = new Gson();
                    ArrayList<NutritionalDetails> nutArray = productDetails.getNutritionInfo().getDetails();
                    jsonObject.put("nutritional_info", GsonInstrumentation.toJson(gson, nutArray));

                }
            }

            jsonObject.put("show_rating_section", String.valueOf(event));
            FabricLogger.logEvent("QM Checkout Screen", "qm_checkout", "dish_product_details", jsonObject);

        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    /**
     * Builds the cart-conflict question with both vendor names in the medium font. For example, a
     * 4-character old vendor name is spanned from 27 to 31, right after the 27-character prefix.
     */
    public static CharSequence buildCartConflictMessage(Context context, String oldVendorName, String newVendorName) {
        Typeface font = ResourcesCompat.getFont(context, R.font.roboto_medium);
        SpannableStringBuilder builder = new SpannableStringBuilder("Your cart has item(s) from ");
        int startIndex = builder.length();
        builder.append(oldVendorName);


        // An inclusive-exclusive span gives the font to text inserted at its start, but not to
        // text appended at its end.
        builder.setSpan(new CustomTypefaceSpan(font), startIndex, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append(". Do you want to discard it and add item(s) from ");

        startIndex = builder.length();
        builder.append(newVendorName);


        builder.setSpan(new CustomTypefaceSpan(font), startIndex, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append("?");

        return builder;

    }

    /**
     * Inflates the tooltip layout without a parent (which the lint suppression covers) and fills
     * in the formatted shortfall. It shows the toast at the bottom with the tooltip margin and
     * returns it so the caller can cancel it later.
     */
    @SuppressLint("InflateParams")
    private static Toast makeMinAmountToast(Context context, double minAmount) {
        View view = LayoutInflater.from(context).inflate(R.layout.toast_tool_tip, null);
        TextView textView = view.findViewById(android.R.id.message);
        textView.setText(context.getString(R.string.under_min_amount, CommonUtils.formatPrice(minAmount)));
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, context.getResources().getDimensionPixelSize(R.dimen.tool_tip_margin));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}
