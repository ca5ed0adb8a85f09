/*
 * Forwards app analytics events to AdjustTracker, AppboyTracker and AnalyticsTracker, mostly as
 * one-line pass-throughs for login, cart, checkout, screen and filter actions. A static params map
 * is the shared state. setArea, trackVendorEvent, trackScreen and putParam write into it, and the
 * link builders read the vendor and location keys back to form ampersand-joined query strings for
 * AppboyTracker. Search reporting is deferred: scheduleFlush restarts a five-second timer on a
 * static Handler, and when it fires, flush reads the search keys from params. Everything is
 * static, so all callers share one map, one vendor list and one pending timer.
 */
package com.bravalia.foodpanda.android.analytics;

import android.os.Handler;
import android.text.TextUtils;

import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.City;
import com.bravalia.foodpanda.android.data.models.PaymentType;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.data.models.checkout.LastOrder;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.checkout.VendorCartResult;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.util.SessionManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AnalyticsTracker2 {
    private static final String TAG = AnalyticsTracker2.class.getSimpleName();
    /**
     * Built with the no-argument constructor during class initialization, so it posts to the
     * Looper of the thread that first touches this class; that thread must have a Looper or
     * initialization fails.
     */
    private static Handler handler = new Handler();
    /**
     * Keeping a single Runnable instance matters because scheduleFlush removes callbacks by
     * identity; reusing this object is what lets a new call cancel the pending one.
     */
    private static Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            flush();
        }
    };

    static void flush() {
        sendSearch();
    }

    /**
     * The capacity of 3 is only a sizing hint; setVendors replaces this field with the caller's
     * own list object rather than copying into it.
     */
    public static List<Vendor> vendors = new ArrayList<Vendor>(3);
    /**
     * Holds keys read by sendSearch (vendor_search_count, q) and by the link builders (v, a, la,
     * lo). Values stay until they are overwritten, removed by setArea or cleared by clearParams.
     */
    public static HashMap<String, String> params = new HashMap<String, String>();


    public static void putParam(String key, String value) {
        params.put(key, value);
    }


    public static void setVendors(List<Vendor> vendors) {
        AnalyticsTracker2.vendors = vendors;
    }


    public static void trackLogin(UserData data, String type) {
        // The match ignores case, so "facebook" and "GOOGLE+" both count as social logins; any
        // other type, including null, gets the plain Login event.
        if ("Google+".equalsIgnoreCase(type) || "Facebook".equalsIgnoreCase(type)) {
            AdjustTracker.trackLoginEvent("social_login", data);
        } else {
            AdjustTracker.trackLoginEvent("Login", data);
        }

        // Profile attributes and the success event need populated details, while logSignup below
        // still reports success for unpopulated data.
        if (UserData.isPopulated(data)) {
            AppboyTracker.setFirstName2(data.details.get("first_name"));
            AppboyTracker.setLastName2(data.details.get("last_name"));
            AppboyTracker.setEmail2(data.details.get("email"));

            AnalyticsTracker.trackLoginSucceeded(data.details.get("id"), type);
        }

        AppboyTracker.logSignup(type, true);
    }

    public static void trackLogout(String action) {
        AnalyticsTracker.trackRegisterStarted(action);

        SessionManager.setCustomerIdFlag(false);
    }

    public static void trackSignup(String method, String action) {
        // Customer data comes from the shared SessionManager rather than a parameter; the Signup
        // event fires only when that data is populated.
        UserData data = FoodpandaApplication.getAnalyticsHelper().getCustomerData();
        if (UserData.isPopulated(data)) {
            AppboyTracker.setEmail2(data.details.get("email"));
            AppboyTracker.setFirstName2(data.details.get("first_name"));
            AppboyTracker.setLastName2(data.details.get("last_name"));

            AppboyTracker.setMobileNumber(data.details.get("mobile_country_code"), data.details.get("mobile_number"));

            AdjustTracker.trackLoginEvent("Signup", data);
        }

        AppboyTracker.logSignup(method, true);

        AnalyticsTracker.trackRegisterCompleted(method, action);
    }

    public static void trackLoginFailure(String type, String reason) {
        AppboyTracker.logSignup(type, false);

        AnalyticsTracker.trackRegisterFailed(type, reason);
    }

    public static void trackUserDetails(UserData data) {
        if (UserData.isPopulated(data)) {
            AppboyTracker.setEmail2(data.details.get("email"));
            AppboyTracker.setFirstName2(data.details.get("first_name"));
            AppboyTracker.setLastName2(data.details.get("last_name"));

            AppboyTracker.setMobileNumber(data.details.get("mobile_country_code"), data.details.get("mobile_number"));
        }
    }


    public static void trackOrder(int vendorGrade, int vendorCode, String vendorName, LastOrder order) {
        AppboyTracker.logVendorReview(vendorGrade);
        // The link carries only the vendor code and a fixed suffix, so code 42 gives
        // "v=42&c=IN&s=c", with no location part.
        AppboyTracker.setLastRatedVendor(vendorName, buildVendorQuery(vendorCode), vendorGrade);

        AdjustTracker.trackRating(vendorCode, vendorName, vendorGrade, order);
    }

    public static void resetCart() {
        AppboyTracker.logItemToCart();
    }

    public static void trackAddToCart(Vendor vendor, double totalValue, int totalItemCount, int quantity) {
        // Sends one AddToCart event per unit, each with the same totals; a quantity of 3 sends
        // three events, and zero or a negative quantity sends none.
        for (int i = 0; i < quantity; i++) {
            AdjustTracker.trackVendorView("AddToCart", totalValue, totalItemCount, vendor);
        }
    }

    public static void trackCheckout(VendorCartResult result, String orderId, double totalValue, int vendorsOrdered) {
        SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
        // The counter goes up by one on every call before the null check, so a null result still
        // counts.
        sessionManager.setTransactionAmount(sessionManager.getTransactionAmount() + 1);
        if (result != null) {
            boolean firstOrder = false;
            // The flag is read and then cleared, so only the first checkout with a non-null result
            // after the flag was set reports firstOrder as true.
            if (sessionManager.isFirstOrder()) {
                firstOrder = true;

                sessionManager.clearFirstOrderFlag();
            }
            AppboyTracker.logPurchase2(orderId, "INR", new BigDecimal(totalValue));
            AdjustTracker.trackCheckoutCompleted(firstOrder, totalValue, orderId);

            AppboyTracker.setTotalOrderCount(vendorsOrdered);

            // Joins product names with commas and no trailing separator: Naan and Dal give
            // "Naan,Dal", and an empty product list gives an empty string.
            StringBuilder items = new StringBuilder();
            int productsCount = result.products.size();
            for (int i = 0; i < productsCount; i++) {
                items.append(result.products.get(i).name);
                if (i != productsCount - 1) {
                    items.append(',');
                }
            }
            AppboyTracker.setVendorDishName(items.toString());
        }
    }

    public static void trackCartUpdate(int totalItemCount, ShoppingCart cart, String orderId, double totalPrice, boolean isEligibleForReviewPopup) {
        AdjustTracker.trackPurchase(totalItemCount, totalPrice, orderId, cart, isEligibleForReviewPopup);
    }

    public static void setAreaLocation(Area area, double lat, double lon) {
        AppboyTracker.setLocation(area, lat, lon);
    }

    public static void scheduleFlush() {
        // Removing first makes this a debounce. Calls made 2 s apart keep pushing the flush back,
        // and it fires once 5000 ms pass with no new call.
        handler.removeCallbacks(flushRunnable);
        handler.postDelayed(flushRunnable, 5000);
    }

    private static void sendSearch() {
        String vendorsSearchCount = params.get("vendor_search_count");
        // A missing or empty count skips logSearch; a non-numeric value makes parseInt throw
        // NumberFormatException inside the Handler callback.
        if (!TextUtils.isEmpty(vendorsSearchCount)) {
            AppboyTracker.logSearch(Integer.parseInt(vendorsSearchCount));
        }

        // Sent even when no query is stored, in which case the argument is null.
        AdjustTracker.trackSearch(params.get("q"));
    }

    public static void endSession() {
        AppboyTracker.logDishOpened();
    }

    public static void trackTimeSpent(long timeSpent) {
        // The argument is a start time in epoch milliseconds: a start of 1000 with the clock at
        // 6000 reports 5000.
        timeSpent = System.currentTimeMillis() - timeSpent;
        AdjustTracker.trackUserEvent(timeSpent);
    }

    public static void trackScreen(String screenName, String screenClass) {
        AnalyticsTracker.trackScreenLoaded(screenName, screenClass);
        AnalyticsTracker.trackOpenScreen(screenName);

        putParam("screen_key", screenName);

        // The checkout summary is logged only for these two screen names, compared ignoring case.
        if ("Checkout-With Login Screen".equalsIgnoreCase(screenName) ||
                "Checkout-No Login Screen".equalsIgnoreCase(screenName)) {
            AppboyTracker.logCheckoutSummary();
        }
    }

    public static void trackSearch(String shopListType, String swimlaneList, String swimlaneTitle, int shopId, String swimlanePosition, int shopPosition, boolean isSponsoredShop, boolean open, String shopRatingQuality, String screenName, String screenType) {
        AnalyticsTracker.trackShopClicked(shopListType, swimlaneList, swimlaneTitle, shopId, swimlanePosition, shopPosition, isSponsoredShop, shopRatingQuality, screenName, screenType);
        AppboyTracker.logVendorOpened(open);
    }

    public static void setCity(City city) {
        if (city != null) {
            AppboyTracker.setCity(city.getName());
        }
    }

    public static void setCityArea(City city, Area area) {
        // Both values must be non-null, but only the area is forwarded; the city only gates the
        // call.
        if (city != null && area != null) {
            AppboyTracker.setArea(area);
        }
    }

    public static void setSource(String source) {
        AppboyTracker.setAddress(source);
    }

    public static void clearParams() {
        if (params != null) {
            params.clear();
        }
    }

    public static void resetSession() {
        AppboyTracker.logDeliveryMethodConfirmed();
    }

    public static void setPaymentType(PaymentType paymentType) {
        AppboyTracker.logPaymentConfirmed(paymentType.paymentTypeCode);
    }

    public static void trackCustomEvent(String reason, String discountType, String subType) {
        AdjustTracker.trackVoucherRejection(discountType, subType);
        AppboyTracker.logVoucherError(reason);
    }

    public static void setBasketValue(int totalValue, double dineInTime) {
        AppboyTracker.logCheckoutConfirmation(totalValue, dineInTime);
    }

    /** Remembers the vendor and the code of the order just placed for the next tracked events. */
    public static void trackVendorEvent(String orderCode, Vendor vendor) {
        if (vendor != null) {
            params.put("v", Integer.toString(vendor.id));
        }
        params.put("o", orderCode);
    }

    public static void trackVendorView(Vendor vendor) {
        AppboyTracker.setLastOrderVendor(vendor, buildCurrentVendorQuery());
    }

    public static void setArea(Area area) {
        // A null area leaves every location key unchanged.
        if (area != null) {
            if (area.getId() != null) {
                // Coordinates stored earlier stay in the map, but buildLocationQuery prefers "a"
                // whenever it is present.
                params.put("a", area.getId());
            } else {
                // Removing "a" makes buildLocationQuery take the coordinate branch for this area.
                params.remove("a");
                params.put("la", Double.toString(area.getLatitude()));
                params.put("lo", Double.toString(area.getLongitude2()));
            }
        }
    }

    public static void trackVendorOpen(Vendor vendor) {
        // Missing keys render as the text "null". For example, v=12 with area 5 builds "v=12;a=5",
        // which ends as "v=12&a=5&c=IN&s=n".
        String link = "v=" + params.get("v") + ";";
        link += buildLocationQuery();

        // Semicolons are the internal separator; replaceAll turns every one, including any inside
        // stored values, into an ampersand.
        link = link.replaceAll(";", "&");

        link += "&c=IN&s=n";
        AppboyTracker.setLastAbandonedVendor(vendor, link);
    }

    public static void trackVendorFilter(int bpr, ArrayList<Integer> tags) {
        String link = buildTagQuery(tags);

        // Called even when tags is null or empty, in which case the link is an empty string.
        AppboyTracker.setLastFilteredPricePoint(bpr, link);
    }

    public static void trackCuisineFilter(ArrayList<String> values) {
        if (values != null && !values.isEmpty()) {
            // Pizza and Thai with no area id, lo=77.5 and la=12.9 produce
            // "f=Pizza,Thai&lo=77.5&la=12.9&c=IN&s=s".
            String url = "f=";
            int size = values.size();
            for (int i = 0; i < size; i++) {
                String value = values.get(i);
                url += (i == 0) ? "" : ",";
                url += value;
            }
            url += ";";
            url += buildLocationQuery();

            url = url.replaceAll(";", "&");

            url += "&c=IN&s=s";
            AppboyTracker.setLastFilteredCuisine(values, url);
        }
    }

    private static String buildTagQuery(ArrayList<Integer> tags) {
        String link = "";
        // Tags 3 and 7 with area 5 give "bt=3,7&a=5&c=IN&s=s".
        if (tags != null && !tags.isEmpty()) {
            link = "bt=";
            int size = tags.size();
            for (int i = 0; i < size; i++) {
                Integer tag = tags.get(i);
                link += (i == 0) ? "" : ",";
                link += tag;
            }
            link += ";";
            link += buildLocationQuery();

            link = link.replaceAll(";", "&");

            link += "&c=IN&s=s";
        }
        return link;
    }

    private static String buildVendorQuery(int vendorCode) {
        return "v=" + vendorCode + "&c=IN&s=c";
    }

    private static String buildCurrentVendorQuery() {
        // Same shape as trackVendorOpen but ends in s=c; the vendor id is whatever
        // trackVendorEvent last stored.
        String link = "v=" + params.get("v") + ";";
        link += buildLocationQuery();

        link = link.replaceAll(";", "&");

        link += "&c=IN&s=c";
        return link;
    }

    private static String buildLocationQuery() {
        // The area id wins over coordinates. Without it, both lo and la are read even if never
        // set, which gives "lo=null;la=null".
        if (params.containsKey("a")) {
            return "a=" + params.get("a");
        } else {
            return "lo=" + params.get("lo") + ";la=" + params.get("la");
        }
    }

    public static void trackLogout2(String email, Vendor vendor) {
        AppboyTracker.setLastOrder(email, vendor);
    }

    public static void trackPageExit(String s) {
        AnalyticsTracker.trackOnboardingCompleted(s);
    }

    public static void flushEvents() {
        AnalyticsTracker.trackOnboardingStarted();
    }

}
