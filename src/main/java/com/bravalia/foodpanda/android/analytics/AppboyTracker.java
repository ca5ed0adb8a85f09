/*
 * Sends analytics to the Appboy SDK through static helpers. Interaction events are logged as named
 * custom events with small property sets. User-data setters write attributes or positional string
 * arrays onto the current Appboy user. Most helpers first call updateAdvertisingId, so the current
 * source value is refreshed with each change. Every call goes through
 * FoodpandaApplication.getAppboy(), so the SDK must be set up before any helper runs, and a
 * successful signup also switches Appboy to the id built by AppboyUserId.
 */
package com.bravalia.foodpanda.android.analytics;

import com.appboy.Appboy;
import com.appboy.AppboyUser;
import com.appboy.models.outgoing.AppboyProperties;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.UrlUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

class AppboyTracker {

    /**
     * Copies the value of CommonUtils.getActiveSource() into the gps_adid user attribute; when
     * that value is null the attribute keeps its previous value.
     */
    private static void updateAdvertisingId() {
        String advertisingId = CommonUtils.getActiveSource();
        if (advertisingId != null) {
            FoodpandaApplication.getAppboy().getCurrentUser().setCustomUserAttribute("gps_adid", advertisingId);
        }
    }

    // category: interaction
    //registration
    public static void logSignup(String signupType, boolean success) {
        updateAdvertisingId();
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("signUpType", signupType);
        // Status is sent as 1 for success and 0 for failure rather than as a boolean.
        properties.addProperty("signUpStatus", success ? 1 : 0);
        Appboy appboy = FoodpandaApplication.getAppboy();
        appboy.logCustomEvent("customer_signup", properties);
        // Switches the Appboy user only after a successful signup whose id is not yet stored.
        // getUserId also saves the new id, so the next check finds it synced and the switch
        // happens only once.
        if (success && !AppboyUserId.isUserIdSynced()) {
            appboy.changeUser(AppboyUserId.getUserId());
        }
    }

    public static void logSearch(int quantityRestaurants) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("quantityRestaurants", quantityRestaurants);
        FoodpandaApplication.getAppboy().logCustomEvent("search", properties);
    }

    public static void logVendorOpened(boolean open) {
        AppboyProperties properties = new AppboyProperties();
        // The flag is inverted: an open vendor logs 0 and a closed one logs 1.
        properties.addProperty("errorRestaurantClosed", open ? 0 : 1);
        FoodpandaApplication.getAppboy().logCustomEvent("vendor_opened", properties);
    }

    public static void logVendorReview(int rating) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("reviewRating", rating);
        FoodpandaApplication.getAppboy().logCustomEvent("vendor_review", properties);
    }

    public static void logDishOpened() {
        FoodpandaApplication.getAppboy().logCustomEvent("dish_opened", new AppboyProperties());
    }

    public static void logItemToCart() {
        ShoppingCart cart = FoodpandaApplication.getCart();
        // Nothing is logged unless there is a cart and that cart has a vendor.
        if (cart != null && cart.getVendor() != null) {
            Vendor vendor = cart.getVendor();
            AppboyProperties properties = new AppboyProperties();
            // The comparison is strict: with a minimum of 100 and a total of 100 the flag is 0,
            // and it becomes 1 only once the total goes above the minimum.
            properties.addProperty("cartMinReached", vendor.minimumOrderAmount < cart.getTotalPrice() ? 1 : 0);
            FoodpandaApplication.getAppboy().logCustomEvent("item_to_cart", properties);
        }
    }

    //CHECKOUT
    public static void logDeliveryMethodConfirmed() {
        AppboyProperties properties = new AppboyProperties();
        // The method is always reported as delivery, whatever the caller chose.
        properties.addProperty("deliveryMethod", "delivery");
        FoodpandaApplication.getAppboy().logCustomEvent("delivery_method_confirmed", properties);
    }

    public static void logCheckoutSummary() {
        FoodpandaApplication.getAppboy().logCustomEvent("checkout_summary_screen", new AppboyProperties());
    }

    public static void logPaymentConfirmed(String paymentMethod) {
        // A null payment method logs no event at all.
        if (paymentMethod != null) {
            AppboyProperties properties = new AppboyProperties();
            properties.addProperty("paymentMethod", paymentMethod);
            FoodpandaApplication.getAppboy().logCustomEvent("checkout_payment_confirmed", properties);
        }
    }

    public static void logVoucherError(String errorType) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("errorType", errorType);
        FoodpandaApplication.getAppboy().logCustomEvent("voucher_code_error", properties);
    }

    public static void logCheckoutConfirmation(int deliveryTime, double basketValue) {
        AppboyProperties properties = new AppboyProperties();
        properties.addProperty("deliveryTime", deliveryTime);
        properties.addProperty("basketValue", basketValue);
        FoodpandaApplication.getAppboy().logCustomEvent("checkout_confirmation_screen", properties);
    }

    // category: user data

    public static void setCity(String city) {
        updateAdvertisingId();
        FoodpandaApplication.getAppboy().getCurrentUser().setCustomUserAttribute("City", city);
    }

    public static void setAddress(String address) {
        updateAdvertisingId();
        FoodpandaApplication.getAppboy().getCurrentUser().setCustomUserAttribute("Address", address);
    }

    public static void setArea(Area area) {
        updateAdvertisingId();
        if (area != null) {
            AppboyUser user = FoodpandaApplication.getAppboy().getCurrentUser();
            // Stores the area's toString form, then its id as AreaId and the same id again as
            // TrackingId; a null area skips all three but still refreshes the advertising
            // attribute.
            user.setCustomUserAttribute("Area", area.toString());
            user.setCustomUserAttribute("AreaId", area.getId());
            user.setCustomUserAttribute("TrackingId", area.getId());
        }
    }

    public static void setFirstName2(String firstName) {
        updateAdvertisingId();
        FoodpandaApplication.getAppboy().getCurrentUser().setFirstName(firstName);
    }

    public static void setLastName2(String lastName) {
        updateAdvertisingId();
        FoodpandaApplication.getAppboy().getCurrentUser().setLastName(lastName);
    }

    public static void setEmail2(String email) {
        updateAdvertisingId();
        FoodpandaApplication.getAppboy().getCurrentUser().setEmail(email);
    }

    /**
     * Unlike most setters here, this one does not call updateAdvertisingId. Only the code is
     * URL-encoded, and the number is stored as passed.
     */
    public static void setMobileNumber(String mobileCode, String mobile) {
        AppboyUser user = FoodpandaApplication.getAppboy().getCurrentUser();
        user.setCustomUserAttribute("mobile_number", mobile);
        user.setCustomUserAttribute("mobile_code", UrlUtils.urlEncode(mobileCode));
    }

    public static void setLocation(Area area, double latitude, double longitude) {
        AppboyUser user = FoodpandaApplication.getAppboy().getCurrentUser();
        // Coordinates are narrowed to float before storing, so they keep only about seven
        // significant digits.
        user.setCustomUserAttribute("latitude", (float) latitude);
        user.setCustomUserAttribute("longitude", (float) longitude);
        // TrackingId is overwritten only when an area is given; the coordinates are stored either
        // way.
        if (area != null) {
            user.setCustomUserAttribute("TrackingId", area.getId());
        }
    }

    /**
     * Sets the vendor as last abandoned vendor.
     */
    public static void setLastAbandonedVendor(Vendor vendor, String date) {
        updateAdvertisingId();
        if (vendor != null && date != null) {
            // Array fields are read by position as name, date, budget and rating;
            // setLastOrderVendor uses the same layout under a different key.
            String[] data = new String[]{vendor.name, date, Integer.toString(vendor.budget), Double.toString(vendor.rating)};
            FoodpandaApplication.getAppboy().getCurrentUser().setCustomAttributeArray("LastAbandonedVendor", data);
        }
    }

    /**
     * Sets the vendor as last order vendor.
     */
    public static void setLastOrderVendor(Vendor vendor, String date) {
        updateAdvertisingId();
        if (vendor != null && date != null) {
            String[] data = new String[]{vendor.name, date, Integer.toString(vendor.budget), Double.toString(vendor.rating)};
            FoodpandaApplication.getAppboy().getCurrentUser().setCustomAttributeArray("LastOrderVendor", data);
        }
    }

    public static void setLastRatedVendor(String id, String name, int rating) {
        updateAdvertisingId();
        // There are no null checks here, so id and name go into the array exactly as passed.
        String[] data = new String[]{id, name, Integer.toString(rating)};
        FoodpandaApplication.getAppboy().getCurrentUser().setCustomAttributeArray("LastRatedVendor", data);
    }

    public static void setLastFilteredPricePoint(int min, String ids) {
        updateAdvertisingId();
        // A minimum of zero or less, or null ids, writes nothing.
        if (min > 0 && ids != null) {
            String[] data = new String[]{Integer.toString(min), ids};
            FoodpandaApplication.getAppboy().getCurrentUser().setCustomAttributeArray("LastFilteredPricePoint", data);
        }
    }

    public static void setLastFilteredCuisine(ArrayList<String> cuisines, String areaId) {
        updateAdvertisingId();
        if (cuisines != null && !cuisines.isEmpty() && areaId != null) {
            // The array has one slot more than there are cuisines, for the area id at index 0; for
            // area 5 and cuisines a and b the array is 5, a, b.
            String[] data = new String[cuisines.size() + 1];
            data[0] = areaId;
            for (int i = 0, c = cuisines.size(); i < c; i++) {
                data[i + 1] = cuisines.get(i);
            }
            FoodpandaApplication.getAppboy().getCurrentUser().setCustomAttributeArray("LastFilteredCuisine", data);
        }
    }

    public static void setTotalOrderCount(int orderCount) {
        updateAdvertisingId();
        FoodpandaApplication.getAppboy().getCurrentUser().setCustomUserAttribute("TotalOrderCount", orderCount);
    }

    public static void logPurchase2(String string, String currency, BigDecimal bigDecimal) {
        updateAdvertisingId();
        // All three arguments must be non-null or the purchase is silently skipped; the
        // advertising attribute is refreshed either way.
        if (string != null && currency != null && bigDecimal != null) {
            FoodpandaApplication.getAppboy().logPurchase(string, currency, bigDecimal);
        }
    }

    public static void setVendorDishName(String name) {
        updateAdvertisingId();
        FoodpandaApplication.getAppboy().getCurrentUser().setCustomUserAttribute("vendor_dish_name", name);
    }

    public static void setLastOrder(String code, Vendor vendor) {
        updateAdvertisingId();
        if (vendor != null) {
            // The order code comes first, then the vendor name and numeric id. A null code is
            // still stored; only a null vendor skips the write.
            String[] data = new String[]{code, vendor.name, Integer.toString(vendor.id)};
            FoodpandaApplication.getAppboy().getCurrentUser().setCustomAttributeArray("LastOrder", data);
        }
    }

}
