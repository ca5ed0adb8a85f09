/*
 * Builds analytics events as string-keyed maps and forwards them to the Google Tag Manager data
 * layer. loadTagManager has to run first: its callback stores the loaded container in the app-side
 * holder, and until that holder reports a container, sendEvent and pushToDataLayer drop every
 * event without any error. Most track methods follow one pattern. They start a fresh map,
 * optionally add location and user fields through putLocationInfo, getLocationAddress and the
 * session manager, add their own fields, and then call sendEvent, which hands the map to a
 * background EventTask. The custom_event location-tracker methods instead push a self-describing
 * map synchronously through pushToDataLayer, and the ecommerce methods clear the "ecommerce" key
 * before sending.
 */
package com.bravalia.foodpanda.android.analytics;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import com.appboy.models.outgoing.AttributionData;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.DataLayer;
import com.google.android.gms.tagmanager.TagManager;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.City;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.TagCallbackHandler;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.network.json.NetworkUtils;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.util.SessionManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class AnalyticsTracker {
    /**
     * Campaign attribution values are public and written from outside this class. sendAppOpened
     * reads them when it runs, not when scheduleAppOpened is called, so a value set during the
     * 4000 ms delay still goes into app.opened. Null values are left out of the event.
     */
    public static String campaign;
    public static String medium;
    /**
     * Defaults to "organic", so app.opened carries a source unless a caller sets this to null.
     */
    public static String source = "organic";
    /**
     * Private and only read in sendAppOpened, which adds it to the event only when it is non-null.
     */
    private static String campaignCode;

    /**
     * The no-argument Handler binds to the Looper of the thread that initializes this class and
     * throws if that thread has none. The class must therefore first be touched on a looper thread
     * such as the main thread, and openRunnable then runs on that same thread.
     */
    private static Handler handler = new Handler();
    /**
     * A single shared instance is required so that removeCallbacks in scheduleAppOpened can find
     * and cancel a pending post of this exact runnable.
     */
    private static Runnable openRunnable = new Runnable() {
        @Override
        public void run() {
            onDelayedOpen();
        }
    };

    /**
     * Indirection from the runnable to the private sendAppOpened. Being package-private, it also
     * lets other classes in this package send the open event immediately, bypassing the handler
     * delay.
     */
    static void onDelayedOpen() {
        sendAppOpened();
    }

    /**
     * Starts an asynchronous container load that prefers a saved or network-fetched container over
     * the bundled default in R.raw.gtm_container. Nothing is tracked until the callback below
     * succeeds, so this should be called before any events that must not be lost.
     */
    public static void loadTagManager(Context context) {
        TagManager tagManager = TagManager.getInstance(context);
        // Verbose logging is a setting on the whole TagManager singleton, not only on this load.
        tagManager.setVerboseLoggingEnabled(true);
        PendingResult<ContainerHolder> pendingResult =
                tagManager.loadContainerPreferNonDefault("GTM-XXXXXXX", R.raw.gtm_container);
        // With the 4000 ms timeout, the callback still fires if loading takes longer, but with a
        // non-success status. In that case nothing is stored, and every later event stays dropped
        // by the container gate.
        pendingResult.setResultCallback(new ResultCallback<ContainerHolder>() {
            @Override
            public void onResult(ContainerHolder containerHolder) {
                if (containerHolder.getStatus().isSuccess()) {
                    // This is the app's own holder class, not the Tag Manager type of the same
                    // name. It is the holder whose getContainer sendEvent and pushToDataLayer
                    // check before sending anything.
                    com.bravalia.foodpanda.android.data.models.ContainerHolder.setContainer(containerHolder);
                    // The listener is registered only after a successful load; what it does on
                    // container updates lives in TagCallbackHandler.
                    containerHolder.setContainerAvailableListener(new TagCallbackHandler());
                }
            }
        }, 4000, TimeUnit.MILLISECONDS);
    }

    /**
     * Despite its name, this returns the data layer, not the container, taken from the TagManager
     * singleton for the application context. The ecommerce methods and trackScreenLoaded call it
     * directly, without the holder check that sendEvent applies.
     */
    static DataLayer getContainer() {
        TagManager tagManager = TagManager.getInstance(FoodpandaApplication.instance);
        return tagManager.getDataLayer();
    }

    /**
     * Debounces the open event: each call cancels any pending post and restarts the 4000 ms wait.
     * Example: calls at 0 s and 3 s produce one app.opened at about 7 s, while a single call
     * produces it at about 4 s.
     */
    public static void scheduleAppOpened() {
        handler.removeCallbacks(openRunnable);
        handler.postDelayed(openRunnable, 4000);
    }

    /**
     * Sends app.installed at most once per stored install flag and records the attribution for
     * later events. Null arguments are left out of the event map, but they are still passed as
     * null to storage and to AttributionData.
     */
    public static void trackInstall(String installNetwork, String installAdgroup, String installCampaign, String installCreative) {
        // The flag is set before anything is sent, whether or not sendEvent actually forwards the
        // event. Only the first call with the flag unset ever reaches the rest of the body.
        if (!FoodpandaApplication.getAnalyticsHelper().isAppInstalled()) {
            FoodpandaApplication.getAnalyticsHelper().setAppInstalled(true);
            Map<String, Object> params = new HashMap<>();
            if (installNetwork != null)
                params.put("installNetwork", installNetwork);
            if (installAdgroup != null)
                params.put("installAdgroup", installAdgroup);
            if (installCampaign != null)
                params.put("installCampaign", installCampaign);
            if (installCreative != null)
                params.put("installCreative", installCreative);
            sendEvent("app.installed", params);
            // The values saved here are merged back into every later app.opened event through the
            // cart storage's install-info getter.
            FoodpandaApplication.getCartStorage().saveAdjustInstallInfo(installNetwork, installAdgroup, installCampaign, installCreative);
            // The arguments are passed in network, campaign, adgroup, creative order, which
            // differs from this method's own parameter order; keep that mapping when editing
            // either side.
            FoodpandaApplication.getAppboy().getCurrentUser().setAttributionData(new AttributionData(installNetwork, installCampaign, installAdgroup, installCreative));
        }
    }

    /**
     * Runs on the handler's thread when openRunnable fires, collecting location, campaign,
     * version, user and install fields at that moment.
     */
    private static void sendAppOpened() {
        Map<String, Object> params = new HashMap<>();
        putLocationInfo(params);
        // Always "false" on this path, regardless of whether campaign, medium or campaignCode are
        // set.
        params.put("isCampaign", "false");
        if (campaign != null)
            params.put("campaign", campaign);
        if (medium != null)
            params.put("medium", medium);
        if (source != null)
            params.put("source", source);
        // The version is added only when non-empty, so a null or "" version leaves the key out.
        String appVersion = NetworkUtils.getAppVersion();
        if (!TextUtils.isEmpty(appVersion))
            params.put("appVersion", appVersion);

        SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
        // userId is added only for a logged-in session with populated customer data. The id is
        // whatever object is stored under "id" in the details map.
        if (sessionManager != null && sessionManager.isLoggedIn()) {
            UserData userData = sessionManager.getCustomerData();
            if (UserData.isPopulated(userData)) {
                params.put("userId", userData.details.get("id"));
            }
        }
        if (campaignCode != null)
            params.put("campaignCode", campaignCode);
        // The stored install info is merged after the campaign and user fields, so any key it
        // shares with them replaces the earlier value. shopCountry is set afterwards and is always
        // "India".
        params.putAll(FoodpandaApplication.getCartStorage().getAdjustInstallInfo());
        params.put("shopCountry", "India");
        sendEvent("app.opened", params);
    }

    /**
     * locationMethod is put even when it is null, unlike the optional address below.
     */
    public static void trackAddressSubmitted(String locationMethod) {
        Map<String, Object> params = new HashMap<>();
        putLocationInfo(params);
        params.put("locationMethod", locationMethod);
        // The address is the resolved area's name, the same value putLocationInfo stores as
        // locationArea.
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        sendEvent("address.submitted", params);
    }

    /**
     * One builder serves two events: isUpdate selects shop_list.updated, which also carries
     * shopListTrigger, or shop_list.loaded, which does not. Booleans are sent as the strings
     * "true" and "false", and counts as decimal strings.
     */
    public static void trackShopList(boolean isUpdate, String shopListTrigger, String shopListType, boolean shopListExploreAvailable,
                                     String shopCategoryQuantity, String shopFiltering, String shopSorting, boolean shopQuantityShown,
                                     String swimlaneList, int swimlaneQuantity, int shopQuantity, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>();
        putLocationInfo(params);
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        params.put("shopListType", shopListType);
        params.put("shopListExploreAvailable", shopListExploreAvailable ? "true" : "false");
        // The category count arrives as a string and is put as given, null included, under
        // shopCategorySelectedQuantity.
        params.put("shopCategorySelectedQuantity", shopCategoryQuantity);
        if (!TextUtils.isEmpty(shopFiltering))
            params.put("shopFilteringSelected", shopFiltering);
        if (!TextUtils.isEmpty(shopSorting))
            params.put("shopSortingSelected", shopSorting);
        params.put("shopQuantityShown", shopQuantityShown ? "true" : "false");
        if (!TextUtils.isEmpty(swimlaneList))
            params.put("swimlaneList", swimlaneList);
        // swimlaneTotal is added only for a positive count. Example: 3 gives "3", while 0 or a
        // negative count leaves the key out.
        if (swimlaneQuantity > 0)
            params.put("swimlaneTotal", Integer.toString(swimlaneQuantity));
        // shopQuantityTotal, by contrast, is always sent, so a count of 0 becomes "0".
        params.put("shopQuantityTotal", Integer.toString(shopQuantity));
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        // Example: isUpdate false with a non-null trigger still sends shop_list.loaded, and the
        // trigger is not included.
        if (isUpdate) {
            params.put("shopListTrigger", shopListTrigger);
            sendEvent("shop_list.updated", params);
        } else
            sendEvent("shop_list.loaded", params);
    }

    /**
     * Adds city, area, area id and coordinates from the session's country data into the caller's
     * map. Each piece is skipped when the session manager, country data, city or area it depends
     * on is missing. Being public, it lets callers outside this class enrich their own maps the
     * same way.
     */
    public static void putLocationInfo(Map<String, Object> params) {
        SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
        if (sessionManager != null) {
            CountryLocalData countryLocalData = sessionManager.getCountryData();
            if (countryLocalData != null) {
                Area area = countryLocalData.getResolvedArea();
                City city = countryLocalData.getCity();
                if (city != null) {
                    String name = city.getName();
                    if (!TextUtils.isEmpty(name))
                        params.put("locationCity", name);
                }
                if (area != null) {
                    if (!TextUtils.isEmpty(area.getName()))
                        params.put("locationArea", area.getName());
                    // areaId is stored as the object returned by getId, not converted to a string.
                    // It is added even when the area name is empty.
                    params.put("areaId", area.getId());
                    Double lat = area.getLatitude2();
                    Double lon = area.getLongitude2();
                    // A non-zero extra coordinate overrides the area's own one, each axis
                    // independently, so latitude and longitude can come from different sources.
                    // Example: latitude2 12.97 with extra latitude 0 sends "12.97", while an extra
                    // latitude of 13.01 sends "13.01".
                    if (area.getExtraLatitude() != 0)
                        lat = area.getExtraLatitude();
                    if (area.getExtraLongitude() != 0)
                        lon = area.getExtraLongitude();
                    // A null coordinate leaves its key out; this can only happen when no non-zero
                    // extra value replaced it. Other coordinates are sent as Double.toString text.
                    if (lat != null)
                        params.put("locationLat", Double.toString(lat));
                    if (lon != null)
                        params.put("locationLon", Double.toString(lon));
                }
            }
        }
    }

    /**
     * Returns the resolved area's name, or null when the session manager, country data or area is
     * missing. Every caller adds the result only when it is non-empty.
     */
    private static String getLocationAddress() {
        String locationAddress = null;
        SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
        if (sessionManager != null) {
            CountryLocalData countryLocalData = sessionManager.getCountryData();
            if (countryLocalData != null) {
                Area area = countryLocalData.getResolvedArea();
                if (area != null)
                    locationAddress = area.getName();
            }
        }
        return locationAddress;
    }

    /**
     * The filter name is sent under shopSortingSelected; no location or user fields are added.
     */
    public static void trackImageFilterClicked(String filterName) {
        Map<String, Object> params = new HashMap<>();
        params.put("shopSortingSelected", filterName);
        sendEvent("image_filter.clicked", params);
    }

    /**
     * Package-private, so only code in this package can send shop.clicked. String arguments are
     * put as given, including nulls, and the shop id and shop position become decimal strings.
     */
    static void trackShopClicked(String shopListType, String swimlaneList, String swimlaneTitle, int shopId,
                                 String swimlanePosition, int shopPosition, boolean isSponsoredShop, String shopRatingQuality,
                                 String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>();
        putLocationInfo(params);
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        params.put("shopListType", shopListType);
        params.put("swimlaneList", swimlaneList);
        params.put("swimlaneTitle", swimlaneTitle);
        params.put("shopId", Integer.toString(shopId));
        params.put("shopPosition", Integer.toString(shopPosition));
        params.put("swimlanePosition", swimlanePosition);
        params.put("shopSponsoring", isSponsoredShop ? "true" : "false");
        params.put("shopRatingQuality", shopRatingQuality);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("shop.clicked", params);
    }

    /**
     * Numeric details are converted with Double.toString, so a delivery fee of 40 becomes "40.0".
     * currencyCode is fixed at "INR".
     */
    public static void trackShopDetailsLoaded(int shopId, boolean isSponsoredShop, String shopName, int categoryQuantity,
                                              double shopRatingQuality, int raingQuantity, boolean shopOpen, double minimumOrderValue,
                                              double deliveryFee, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>();
        putLocationInfo(params);
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        params.put("shopId", Integer.toString(shopId));
        params.put("shopSponsoring", isSponsoredShop ? "true" : "false");
        params.put("shopName", shopName);
        params.put("shopCategoryQuantity", Integer.toString(categoryQuantity));
        params.put("shopMinimumOrderValue", Double.toString(minimumOrderValue));
        params.put("shopRatingQuality", Double.toString(shopRatingQuality));
        // The rating count is sent under shopRatingQuantity as a decimal string.
        params.put("shopRatingQuantity", Integer.toString(raingQuantity));
        params.put("shopDeliveryFee", Double.toString(deliveryFee));
        params.put("shopOpen", shopOpen ? "true" : "false");
        params.put("currencyCode", "INR");
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("shop_details.loaded", params);

    }

    /**
     * productSku becomes a decimal string; this event carries no location or user fields.
     */
    public static void trackProductChoiceOpened(int productSku, String productName, String productCategory) {
        Map<String, Object> params = new HashMap<>();
        params.put("productSku", Integer.toString(productSku));
        params.put("productName", productName);
        params.put("productCategory", productCategory);
        sendEvent("product_choice.opened", params);
    }

    /**
     * The veg flag is sent under productDetails as "true" or "false", the category under name, and
     * unitPrice as the string given. currencyCode is fixed at "INR".
     */
    public static void trackAddCartClicked(int shopId, String shopName, int productSku, boolean isVeg, int quantity,
                                           String category, String unitPrice) {
        Map<String, Object> params = new HashMap<>();
        putLocationInfo(params);
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        params.put("shopId", Integer.toString(shopId));
        params.put("shopName", shopName);
        params.put("productSku", Integer.toString(productSku));
        params.put("productDetails", isVeg ? "true" : "false");
        params.put("productQuantity", Integer.toString(quantity));
        params.put("name", category);
        params.put("productUnitPrice", unitPrice);
        params.put("currencyCode", "INR");
        sendEvent("add_cart.clicked", params);
    }

    /**
     * isLoaded selects checkout.loaded, the only variant that carries screenName and screenType.
     * Otherwise checkout.clicked is sent without them.
     */
    public static void trackCheckoutStep(boolean isLoaded, int shopId, double cartValue, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>();
        putLocationInfo(params);
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        params.put("shopId", Integer.toString(shopId));
        params.put("cartValue", Double.toString(cartValue));
        params.put("currencyCode", "INR");
        if (isLoaded) {
            params.put("screenName", screenName);
            params.put("screenType", screenType);
            sendEvent("checkout.loaded", params);
        } else {
            sendEvent("checkout.clicked", params);
        }
    }

    /**
     * isPickup and isPreorder become "true"/"false" strings, and cartValue goes through
     * Double.toString, so 250 becomes "250.0".
     */
    public static void trackTransactionClicked(int shopId, String shopName, String paymentMethod, boolean isPickup,
                                               boolean isPreorder, double cartValue, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>();
        putLocationInfo(params);
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        params.put("shopId", Integer.toString(shopId));
        params.put("shopName", shopName);
        params.put("orderPaymentMethod", paymentMethod);
        params.put("orderPickup", isPickup ? "true" : "false");
        params.put("orderPreorder", isPreorder ? "true" : "false");
        params.put("cartValue", Double.toString(cartValue));
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("transaction.clicked", params);
    }

    /**
     * The registration, login and logout methods send only their own arguments, with no location
     * fields. Several of them are package-private.
     */
    static void trackRegisterStarted(String registrationType) {
        Map<String, Object> params = new HashMap<>();
        params.put("registrationType", registrationType);
        sendEvent("register.started", params);
    }

    static void trackRegisterCompleted(String registrationType, String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("registrationType", registrationType);
        params.put("userId", userId);
        sendEvent("register.completed", params);
    }

    static void trackRegisterFailed(String registrationType, String registrationErrorMessage) {
        Map<String, Object> params = new HashMap<>();
        params.put("registrationType", registrationType);
        params.put("registrationErrorMessage", registrationErrorMessage);
        sendEvent("register.failed", params);
    }

    static void trackLoginSucceeded(String userId, String loginType) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("loginType", loginType);
        sendEvent("login.succeeded", params);
    }

    public static void trackLoginFailed(String loginType, String loginErrorMessage) {
        Map<String, Object> params = new HashMap<>();
        params.put("loginType", loginType);
        params.put("loginErrorMessage", loginErrorMessage);
        sendEvent("login.failed", params);
    }

    public static void trackLogoutSubmitted(String userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        sendEvent("logout.submitted", params);
    }

    /**
     * couponValue is optional and left out when empty, while the coupon code is always put, null
     * included.
     */
    public static void trackOrderCouponSubmitted(int shopId, double cartValue, String orderCouponSubmitted, String couponValue) {
        Map<String, Object> params = new HashMap<>();
        putLocationInfo(params);
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        params.put("shopId", Integer.toString(shopId));
        params.put("cartValue", Double.toString(cartValue));
        params.put("coupon", orderCouponSubmitted);
        if (!TextUtils.isEmpty(couponValue))
            params.put("couponValue", couponValue);
        params.put("currencyCode", "INR");
        sendEvent("order_coupon.submitted", params);
    }

    /**
     * The shop id is sent under vendorId here, not shopId as in order_coupon.submitted. The
     * rejection message is optional.
     */
    public static void trackOrderCouponFailed(int shopId, double cartValue, String couponRejected, String couponRejectedMessage) {
        Map<String, Object> params = new HashMap<>();
        putLocationInfo(params);
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        params.put("vendorId", Integer.toString(shopId));
        params.put("cartValue", Double.toString(cartValue));
        params.put("couponRejected", couponRejected);
        if (!TextUtils.isEmpty(couponRejectedMessage))
            params.put("couponRejectedMessage", couponRejectedMessage);
        params.put("currencyCode", "INR");
        sendEvent("order_coupon.failed", params);
    }

    /**
     * A shopId of 0 leaves the key out; otherwise it is put as an Integer, not a string. isClicked
     * picks banner_slider.clicked over banner_slider.shown.
     */
    public static void trackBannerSlider(boolean isClicked, int shopId, String type, String shopName, String position) {
        Map<String, Object> params = new HashMap<>();
        if (shopId != 0)
            params.put("shopId", shopId);
        params.put("bannerType", type);
        if (!TextUtils.isEmpty(shopName))
            params.put("shopName", shopName);
        params.put("bannerPosition", position);
        if (isClicked) {
            sendEvent("banner_slider.clicked", params);
        } else {
            sendEvent("banner_slider.shown", params);
        }
    }

    /**
     * userId is looked up from the session the same way as in sendAppOpened. The remaining fields
     * are put as given.
     */
    public static void trackRatingStarted(int shopId, String orderId, String ratingSource, String screenName) {
        Map<String, Object> params = new HashMap<>();
        SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
        if (sessionManager != null && sessionManager.isLoggedIn()) {
            UserData userData = sessionManager.getCustomerData();
            if (UserData.isPopulated(userData)) {
                params.put("userId", userData.details.get("id"));
            }
        }
        params.put("shopId", Integer.toString(shopId));
        params.put("orderId", orderId);
        params.put("ratingSource", ratingSource);
        params.put("screenName", screenName);
        sendEvent("rating.started", params);
    }

    /**
     * The rating becomes a decimal string, and the reason and comment are left out when empty.
     */
    public static void trackRatingSubmitted(int shopId, String orderId, int rating, String reviewComment, String ratingReason, String ratingSource) {
        Map<String, Object> params = new HashMap<>();
        SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
        if (sessionManager != null && sessionManager.isLoggedIn()) {
            UserData userData = sessionManager.getCustomerData();
            if (userData != null) {
                params.put("userId", userData.details.get("id"));
            }
        }
        params.put("shopId", Integer.toString(shopId));
        params.put("orderId", orderId);
        params.put("orderRatingQuality", Integer.toString(rating));
        if (!TextUtils.isEmpty(ratingReason))
            params.put("ratingReason", ratingReason);
        if (!TextUtils.isEmpty(reviewComment))
            params.put("reviewComment", reviewComment);
        params.put("ratingSource", ratingSource);
        sendEvent("rating.submitted", params);
    }

    public static void trackProductPastSelectionLoaded() {

        Map<String, Object> params = new HashMap<>();
        params.put("clicked", "");
        sendEvent("product_past_selection.loaded", params);
    }

    /**
     * The capacity passed to HashMap is only an initial size; the map still grows to hold all four
     * entries.
     */
    public static void trackEditCartClicked(String screenName, String screenType, boolean isCartEmpty) {

        Map<String, Object> params = new HashMap<>(3);
        params.put("clicked", "");
        params.put("isCartEmpty", isCartEmpty ? "true" : "false");
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("edit_cart.clicked", params);
    }

    public static void trackChatFromOrderTracking() {
        Map<String, Object> params = new HashMap<>();
        params.put("chatFromOrderTracking", "true");
        sendEvent("chat_started.order_tracking", params);
    }

    /**
     * Sends screen.loaded with the country and login state. If the data layer then holds
     * tvc_cp_present as Boolean true, it calls UtmTagCleaner.
     */
    public static void trackScreenLoaded(String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>();

        params.put("screenName", screenName);
        params.put("screenType", screenType);
        SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
        if (sessionManager != null) {
            // locationCountry is fixed and added only when the session manager exists, so a null
            // manager also leaves out userLoggedIn.
            params.put("locationCountry", "India");

            if (sessionManager.isLoggedIn()) {
                // userLoggedIn is a Boolean object here, unlike the "true"/"false" strings in
                // trackNavigationMenuClicked.
                params.put("userLoggedIn", true);
                UserData userData = sessionManager.getCustomerData();
                if (UserData.isPopulated(userData)) {
                    params.put("userId", userData.details.get("id"));
                }
            } else {
                params.put("userLoggedIn", false);
            }

        }
        sendEvent("screen.loaded", params);

        // Clear the stored campaign tags once the data layer reports a campaign
        Object tvcCpPresent = null;
        // The data layer is read directly here, so this check does not depend on the container
        // gate that sendEvent applies.
        if (getContainer() != null)
            tvcCpPresent = getContainer().get("tvc_cp_present");

        // equals(true) compares against a boxed Boolean, so only a Boolean true matches. A string
        // "true" stored under that key would not trigger the cleanup.
        if (tvcCpPresent != null && tvcCpPresent.equals(true)) {
            UtmTagCleaner.clearCampaignTags(FoodpandaApplication.instance);
        }
    }

    public static void trackFilterRlpClicked(String filterSource, String screenName, String screenType) {

        Map<String, Object> params = new HashMap<>(3);
        params.put("filterSource", filterSource);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("filterRLP.clicked", params);
    }

    public static void trackAllFiltersLoaded() {
        Map<String, Object> params = new HashMap<>(2);
        params.put("clicked", "");
        sendEvent("allFilters.loaded", params);
    }

    /**
     * The shop id becomes a decimal string; all other values are put as given.
     */
    public static void trackFilterMenuClicked(int shopId, String shopName, String menuType, String filterClickedText, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("shopId", Integer.toString(shopId));
        params.put("shopName", shopName);
        params.put("menuType", menuType);
        params.put("filterClickedText", filterClickedText);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("filterMenu.clicked", params);
    }

    /**
     * Gate for every event except those sent through pushToDataLayer. When the app-side holder has
     * no container, or params is null, the event is dropped silently. Otherwise the event name and
     * the same map instance go to a new EventTask on the shared thread pool, so the call returns
     * at once and callers should not change the map afterwards.
     */
    private static void sendEvent(String event, Map<String, Object> params) {
        if (com.bravalia.foodpanda.android.data.models.ContainerHolder.getContainer() != null &&
                params != null)
            new EventTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, event, params);
    }

    // Pushes straight to the data layer on the calling thread
    private static void pushToDataLayer(Map<String, Object> params) {
        // Same container gate as sendEvent, but the push happens synchronously on the calling
        // thread. The map is pushed as is, so it carries its own event key, as the custom_event
        // methods below provide.
        if (com.bravalia.foodpanda.android.data.models.ContainerHolder.getContainer() != null &&
                params != null) {
            DataLayer container = getContainer();
            container.push(params);
        }
    }

    /**
     * The onboarding events carry no location or user fields; the action string is put as given.
     */
    public static void trackOnboardingStarted() {
        Map<String, Object> params = new HashMap<>(1);
        params.put("started", "");
        sendEvent("onboarding.started", params);
    }

    public static void trackOnboardingCompleted(String onboardingAction) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("onboardingAction", onboardingAction);
        sendEvent("onboarding.completed", params);
    }

    /**
     * Each ecommerce method first pushes an empty "ecommerce" value on the calling thread, so
     * nested ecommerce data from an earlier push is not merged into the new one. This clear runs
     * even when sendEvent then drops the event, and the caller supplies the whole event map.
     */
    public static void trackPromotionClick(Map<String, Object> params) {
        DataLayer container = getContainer();
        container.push("ecommerce", "");
        sendEvent("promotionClick", params);
    }

    /**
     * The error type, text and count are optional and left out when empty, while screenName is
     * always put. userId is looked up as in sendAppOpened.
     */
    public static void trackErrorMessageShown(String errorMessageType, String errorMessage, String errorCount, String screenName) {

        Map<String, Object> params = new HashMap<>();
        putLocationInfo(params);
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
        if (sessionManager != null && sessionManager.isLoggedIn()) {
            UserData userData = sessionManager.getCustomerData();
            if (UserData.isPopulated(userData)) {
                params.put("userId", userData.details.get("id"));
            }
        }
        if (!TextUtils.isEmpty(errorMessageType))
            params.put("errorMessageType", errorMessageType);
        if (!TextUtils.isEmpty(errorMessage))
            params.put("errorMessageText", errorMessage);
        if (!TextUtils.isEmpty(errorCount))
            params.put("errorCount", errorCount);
        params.put("screenName", screenName);
        sendEvent("error_message.shown", params);
    }

    /**
     * The change action goes under locationChangeAction; no location fields are added despite the
     * event name.
     */
    public static void trackLocationChangeDetected(String locationChange, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(3);

        params.put("locationChangeAction", locationChange);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("location_change.detected", params);
    }

    public static void trackViewAllClicked(String swimlaneTitle, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(3);

        params.put("swimlaneTitle", swimlaneTitle);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("view_all.clicked", params);
    }

    /**
     * Same clear-then-send order as trackPromotionClick, with the caller's map sent as
     * promotionImpression.
     */
    public static void trackPromotionImpression(Map<String, Object> params) {
        DataLayer container = getContainer();
        container.push("ecommerce", "");
        sendEvent("promotionImpression", params);
    }

    /**
     * Clears the ecommerce key, then sends the caller's map under the event name
     * checkout-complete.
     */
    public static void trackCheckoutComplete(Map<String, Object> params) {
        DataLayer container = getContainer();
        container.push("ecommerce", "");
        sendEvent("checkout-complete", params);
    }

    /**
     * Clears the ecommerce key, then sends the caller's map under the event name checkout.
     */
    public static void trackCheckoutEcommerce(Map<String, Object> params) {
        DataLayer container = getContainer();
        container.push("ecommerce", "");
        sendEvent("checkout", params);

    }

    /**
     * Clears the ecommerce key, then sends the caller's map as removeFromCart.
     */
    public static void trackRemoveFromCart(Map<String, Object> params) {
        DataLayer container = getContainer();
        container.push("ecommerce", "");
        sendEvent("removeFromCart", params);

    }

    /**
     * Clears the ecommerce key, then sends the caller's map as addToCart.
     */
    public static void trackAddToCart(Map<String, Object> params) {
        DataLayer container = getContainer();
        container.push("ecommerce", "");
        sendEvent("addToCart", params);

    }

    /**
     * Clears the ecommerce key, then sends the caller's map as productDetail.
     */
    public static void trackProductDetail(Map<String, Object> params) {
        DataLayer container = getContainer();
        container.push("ecommerce", "");
        sendEvent("productDetail", params);

    }

    /**
     * Clears the ecommerce key, then sends the caller's map as productClick.
     */
    public static void trackProductClick(Map<String, Object> params) {
        DataLayer container = getContainer();
        container.push("ecommerce", "");
        sendEvent("productClick", params);

    }

    /**
     * Clears the ecommerce key, then sends the caller's map as productImpression.
     */
    public static void trackProductImpression(Map<String, Object> params) {
        DataLayer container = getContainer();
        container.push("ecommerce", "");
        sendEvent("productImpression", params);

    }

    /**
     * screenLoadTime is stored as a Long object, not a string, in whatever unit the caller
     * measured.
     */
    public static void trackContentLoaded(long screenLoadTime, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(3);

        params.put("screenLoadTime", screenLoadTime);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("content.loaded", params);
    }

    /**
     * isFatal is sent as a "true"/"false" string; the description is put as given.
     */
    public static void trackExceptionOccurred(String exceptionDescription, boolean isFatal, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(4);

        params.put("exceptionDescription", exceptionDescription);
        params.put("isFatal", isFatal ? "true" : "false");
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("exception.occured", params);
    }

    /**
     * searchBy goes under searchType and searchTerm under searchKeyword. The capacity of 4 is only
     * an initial size for the five entries.
     */
    public static void trackSearchOccurred(String searchBy, String searchTerm, String screenName, String screenType, String searchResult) {
        Map<String, Object> params = new HashMap<>(4);

        params.put("searchType", searchBy);
        params.put("searchKeyword", searchTerm);
        params.put("searchResult", searchResult);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("search.occured", params);
    }

    /**
     * Adds the shared location fields plus the shop name and id; the id becomes a decimal string.
     */
    public static void trackKamLocatorShown(String screenName, String screenType, int shopId, String shopName) {
        Map<String, Object> params = new HashMap<>(10);
        putLocationInfo(params);
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        params.put("shopName", shopName);
        params.put("shopId", Integer.toString(shopId));
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("kam_locator.shown", params);
    }

    public static void trackCallRiderClicked(String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(2);

        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("call_rider.clicked", params);
    }

    /**
     * isChecked becomes "checked" or "unchecked", unlike the "true"/"false" strings used by other
     * events.
     */
    public static void trackShopVegFilterClicked(int shopId, String shopName, String screenName, String screenType, boolean isChecked) {
        String checkedStatus = isChecked ? "checked" : "unchecked";
        Map<String, Object> params = new HashMap<>(5);

        params.put("shopId", Integer.toString(shopId));
        params.put("shopName", shopName);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        params.put("checkedStatus", checkedStatus);

        sendEvent("shop_veg_filter.clicked", params);
    }

    /**
     * The category count and shop id become decimal strings.
     */
    public static void trackShopPastSelectionLoaded(int shopId, String shopName, String screenName, String screenType, int shopCategoryQuantity) {
        Map<String, Object> params = new HashMap<>(5);

        params.put("shopId", Integer.toString(shopId));
        params.put("shopCategoryQuantity", Integer.toString(shopCategoryQuantity));
        params.put("shopName", shopName);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("shop_past_selection.loaded", params);
    }

    /**
     * userId is supplied by the caller here, not looked up from the session; the same holds for
     * the add-address and save-profile events.
     */
    public static void trackDeleteAddressClicked(String userId, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(3);

        params.put("userId", userId);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("delete_address.clicked", params);
    }

    public static void trackAddAddressClicked(String userId, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(3);

        params.put("userId", userId);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("add_address.clicked", params);
    }

    public static void trackSaveProfileClicked(String userId, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(3);

        params.put("userId", userId);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("save_profile.clicked", params);
    }

    /**
     * The login state is passed in and sent as a "true"/"false" string.
     */
    public static void trackNavigationMenuClicked(boolean isLoggedIn, String menuText, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(4);

        params.put("userLoggedIn", isLoggedIn ? "true" : "false");
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        params.put("menuText", menuText);
        sendEvent("navigation_menu.clicked", params);
    }

    /**
     * All four values are put as given, with userId supplied by the caller.
     */
    public static void trackAppRating(String actionText, String userId, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(4);

        params.put("appRatingAction", actionText);
        params.put("userId", userId);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("app.rating", params);
    }

    public static void trackChangeAddressClicked(int shopId, String shopName, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(4);

        params.put("shopId", Integer.toString(shopId));
        params.put("shopName", shopName);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("changeAddress.clicked", params);
    }

    /**
     * Both amounts go through Double.toString. Example: a cart of 120 with a minimum of 150 sends
     * "120.0" and "150.0".
     */
    public static void trackMinOrderValueHit(double cartValue, double minimumOrderValue, int shopId, String shopName, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(6);

        params.put("shopId", Integer.toString(shopId));
        params.put("shopName", shopName);
        params.put("cartValue", Double.toString(cartValue));
        params.put("minOrderValue", Double.toString(minimumOrderValue));
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("min_order_value.hit", params);
    }

    /**
     * The productSku argument is sent under shopCategoryQuantity as a decimal string, and no
     * separate sku key is added.
     */
    public static void trackShopPopularProductClicked(int productSku, int shopId, String shopName, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(5);

        params.put("shopId", Integer.toString(shopId));
        params.put("shopName", shopName);
        params.put("shopCategoryQuantity", Integer.toString(productSku));
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("shop_popular_product.clicked", params);
    }

    /**
     * Same key layout as trackShopPopularProductClicked, with the sku under shopCategoryQuantity.
     */
    public static void trackShopPastSelectionClicked(int productSku, int shopId, String shopName, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(5);

        params.put("shopId", Integer.toString(shopId));
        params.put("shopName", shopName);
        params.put("shopCategoryQuantity", Integer.toString(productSku));
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("shop_past_selection.clicked", params);
    }

    /**
     * The two booleans become "true"/"false" strings, and the shop id becomes a decimal string.
     */
    public static void trackChatWithUsClicked(String chatSource, String paymentMethod, boolean isPickup, String orderId, boolean isLoggedIn,
                                              int shopId, String shopName, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(9);

        params.put("shopId", Integer.toString(shopId));
        params.put("shopName", shopName);
        params.put("chatSource", chatSource);
        params.put("orderPaymentMethod", paymentMethod);
        params.put("orderPickup", isPickup ? "true" : "false");
        params.put("orderId", orderId);
        params.put("userLoggedIn", isLoggedIn ? "true" : "false");
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("chat_with_us.clicked", params);
    }

    public static void trackCustomizationClicked(String customizationSource, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(3);

        params.put("customizationSource", customizationSource);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("customization.clicked", params);
    }

    /**
     * Adds the shared location fields; the pickup flag becomes a "true"/"false" string.
     */
    public static void trackTrackOrderClicked(String paymentMethod, boolean isPickup, String orderId, int shopId,
                                              String shopName, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(9);
        putLocationInfo(params);
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        params.put("orderId", orderId);
        params.put("shopId", Integer.toString(shopId));
        params.put("shopName", shopName);
        params.put("orderPaymentMethod", paymentMethod);
        params.put("orderPickup", isPickup ? "true" : "false");

        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("track_order.clicked", params);
    }

    public static void trackOrderStatusPopup(String actionText, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(3);

        params.put("actionText", actionText);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("order_status.popup", params);
    }

    /**
     * shopId arrives as a string here and is put as given.
     */
    public static void trackSearchAction(String search_type, String searchTerm, String shopId, String shopName,
                                         String actionText, String screenName, String screenType) {
        Map<String, Object> params = new HashMap<>(7);

        params.put("searchType", search_type);
        params.put("searchKeyword", searchTerm);
        params.put("shopId", shopId);
        params.put("shopName", shopName);
        params.put("actionText", actionText);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        sendEvent("search.action", params);
    }

    /**
     * cid comes from the client id that CommonUtils reads, and is sent alongside the screen name.
     */
    public static void trackOpenScreen(String screenName) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("screenName", screenName);
        params.put("cid", CommonUtils.readGaClientId());
        sendEvent("openScreen", params);
    }

    /**
     * The event name is chosen by the caller. area and city carry the ids passed in, and every
     * value is a string put as given.
     */
    public static void trackShopCardEvent(String eventAction, String screenName, String shopId, String shopName,
                                          String shopDeliveryTime, String shopListName, String areaId, String cityId) {
        HashMap<String, Object> params = new HashMap<>(8);
        params.put("screenName", screenName);
        params.put("shopId", shopId);
        params.put("shopName", shopName);
        params.put("shopDeliveryTime", shopDeliveryTime);
        params.put("shopListName", shopListName);
        params.put("area", areaId);
        params.put("city", cityId);
        params.put("cid", CommonUtils.readGaClientId());
        sendEvent(eventAction, params);
    }

    /**
     * Same fields as trackShopCardEvent plus shopOrderId, again under a caller-chosen event name.
     */
    public static void trackShopOrderEvent(String eventAction, String screenName, String shopId, String shopName,
                                           String shopDeliveryTime, String shopListName, String areaId, String cityId, String shopOrderId) {
        HashMap<String, Object> params = new HashMap<>(9);
        params.put("screenName", screenName);
        params.put("shopId", shopId);
        params.put("shopName", shopName);
        params.put("shopDeliveryTime", shopDeliveryTime);
        params.put("shopListName", shopListName);
        params.put("area", areaId);
        params.put("city", cityId);
        params.put("cid", CommonUtils.readGaClientId());
        params.put("shopOrderId", shopOrderId);
        sendEvent(eventAction, params);
    }

    /**
     * Each custom_event method builds a complete data-layer message itself: the event key plus
     * vertical_name, event_category and event_action, pushed synchronously through
     * pushToDataLayer. Here the screen name depends on the login state at call time.
     */
    public static void trackCheckoutLoginScreen() {
        Map<String, Object> params = new HashMap<>(5);
        params.put("event", "custom_event");
        params.put("vertical_name", "location_tracker");
        params.put("event_category", "android.user_location");
        params.put("event_action", "add_address.checkout");
        params.put("screenName", FoodpandaApplication.getAnalyticsHelper().isLoggedIn()
                ? "Checkout-With Login Screen" : "Checkout-No Login Screen");
        pushToDataLayer(params);
    }

    /**
     * The label argument goes under locationSource.
     */
    public static void trackLocateAddressSaved(String screenName, String eventLabel) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("event", "custom_event");
        params.put("vertical_name", "location_tracker");
        params.put("event_category", "android.user_location");
        params.put("event_action", "locate_address.save");
        params.put("screenName", screenName);
        params.put("locationSource", eventLabel);
        pushToDataLayer(params);
    }

    /**
     * Same layout as trackLocateAddressSaved with the confirm.locationOnMap action.
     */
    public static void trackLocationOnMapConfirmed(String screenName, String eventLabel) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("event", "custom_event");
        params.put("vertical_name", "location_tracker");
        params.put("event_category", "android.user_location");
        params.put("event_action", "confirm.locationOnMap");
        params.put("screenName", screenName);
        params.put("locationSource", eventLabel);
        pushToDataLayer(params);
    }

    /**
     * eventLabel goes under locationSource and event_label under event_label, so the two similarly
     * named parameters end up in different keys.
     */
    public static void trackLocationOnMapSelected(String screenName, String eventLabel, String event_label) {
        Map<String, Object> params = new HashMap<>(7);
        params.put("event", "custom_event");
        params.put("vertical_name", "location_tracker");
        params.put("event_category", "android.user_location");
        params.put("event_action", "select.locationOnMap_click");
        params.put("screenName", screenName);
        params.put("locationSource", eventLabel);
        params.put("event_label", event_label);
        pushToDataLayer(params);
    }

    /**
     * Load counterpart of trackLocationOnMapSelected; it has only the locationSource label.
     */
    public static void trackLocationOnMapLoaded(String screenName, String eventLabel) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("event", "custom_event");
        params.put("vertical_name", "location_tracker");
        params.put("event_category", "android.user_location");
        params.put("event_action", "select.locationOnMap_load");
        params.put("screenName", screenName);
        params.put("locationSource", eventLabel);
        pushToDataLayer(params);
    }

    /**
     * As in trackLocationOnMapSelected, eventLabel feeds locationSource and event_label feeds
     * event_label.
     */
    public static void trackAreaSelected(String screenName, String eventLabel, String event_label) {
        Map<String, Object> params = new HashMap<>(7);
        params.put("event", "custom_event");
        params.put("vertical_name", "location_tracker");
        params.put("event_category", "android.user_location");
        params.put("event_action", "select.area_click");
        params.put("screenName", screenName);
        params.put("locationSource", eventLabel);
        params.put("event_label", event_label);
        pushToDataLayer(params);
    }

    /**
     * Load counterpart of trackAreaSelected, with no event_label key.
     */
    public static void trackAreaLoaded(String screenName, String eventLabel) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("event", "custom_event");
        params.put("vertical_name", "location_tracker");
        params.put("event_category", "android.user_location");
        params.put("event_action", "select.area_load");
        params.put("screenName", screenName);
        params.put("locationSource", eventLabel);
        pushToDataLayer(params);
    }

    /**
     * Same label mapping as trackAreaSelected, for the city click.
     */
    public static void trackCitySelected(String screenName, String eventLabel, String event_label) {
        Map<String, Object> params = new HashMap<>(8);
        params.put("event", "custom_event");
        params.put("vertical_name", "location_tracker");
        params.put("event_category", "android.user_location");
        params.put("event_action", "select.city_click");
        params.put("screenName", screenName);
        params.put("locationSource", eventLabel);
        params.put("event_label", event_label);
        pushToDataLayer(params);
    }

    /**
     * Load counterpart of trackCitySelected, with no event_label key.
     */
    public static void trackCityLoaded(String screenName, String eventLabel) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("event", "custom_event");
        params.put("vertical_name", "location_tracker");
        params.put("event_category", "android.user_location");
        params.put("event_action", "select.city_load");
        params.put("screenName", screenName);
        params.put("locationSource", eventLabel);
        pushToDataLayer(params);
    }

    /**
     * The live tracker events keep vertical_name location_tracker, but use category
     * android.Live_tracker and a fixed screen name.
     */
    public static void trackLiveTrackerUpdateInitiated() {
        Map<String, Object> params = new HashMap<>(5);
        params.put("event", "custom_event");
        params.put("vertical_name", "location_tracker");
        params.put("event_category", "android.Live_tracker");
        params.put("event_action", "update_address.initiated");
        params.put("screenName", "Live Tracking Screen");
        pushToDataLayer(params);
    }

    /**
     * Same fixed fields as trackLiveTrackerUpdateInitiated with a different action.
     */
    public static void trackLiveTrackerUpdateAddress() {
        Map<String, Object> params = new HashMap<>(5);
        params.put("event", "custom_event");
        params.put("vertical_name", "location_tracker");
        params.put("event_category", "android.Live_tracker");
        params.put("event_action", "live_fpds.update_address");
        params.put("screenName", "Live Tracking Screen");
        pushToDataLayer(params);
    }

    /**
     * The caller's label goes under event_label.
     */
    public static void trackOrderCancelled(String eventLabel) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("event", "custom_event");
        params.put("vertical_name", "location_tracker");
        params.put("event_category", "android.Live_tracker");
        params.put("event_action", "order.cancelled");
        params.put("screenName", "Live Tracking Screen");
        params.put("event_label", eventLabel);
        pushToDataLayer(params);
    }

    /**
     * The label goes under orderState, and the screen is fixed as Order Status Screen.
     */
    public static void trackOrderTrackClicked(String eventLabel) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("event", "custom_event");
        params.put("vertical_name", "location_tracker");
        params.put("event_category", "android.Live_tracker");
        params.put("event_action", "order_track.clicked");
        params.put("screenName", "Order Status Screen");
        params.put("orderState", eventLabel);
        pushToDataLayer(params);
    }

    /**
     * The label goes under orderState on the fixed Live Tracking Screen.
     */
    public static void trackLiveOrderDetails(String eventLabel) {
        Map<String, Object> params = new HashMap<>(6);
        params.put("event", "custom_event");
        params.put("vertical_name", "location_tracker");
        params.put("event_category", "android.Live_tracker");
        params.put("event_action", "live_fpds.order_details");
        params.put("screenName", "Live Tracking Screen");
        params.put("orderState", eventLabel);
        pushToDataLayer(params);
    }

    /**
     * All values arrive as strings and are put as given, and orderPickup is always "false". userId
     * comes from CommonUtils.getCurrentUserId rather than the session lookup used elsewhere.
     */
    public static void trackQmPayment(String action, String shopId, String orderPaymentMethod, String orderPreorder, String cartValue, String screenType, String coupon, String couponValue, String qmTag) {
        Map<String, Object> params = new HashMap<>(18);
        putLocationInfo(params);
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        params.put("event_action", action);
        params.put("userId", CommonUtils.getCurrentUserId());
        params.put("shopId", shopId);
        params.put("orderPaymentMethod", orderPaymentMethod);
        params.put("orderPickup", "false");
        params.put("orderPreorder", orderPreorder);
        params.put("cartValue", cartValue);
        params.put("screenType", screenType);
        params.put("coupon", coupon);
        params.put("couponValue", couponValue);
        params.put("qmTag", qmTag);
        sendEvent("qm_payment", params);
    }

    /**
     * Location fields, the current user id and the caller's strings are sent under qm_checkout.
     */
    public static void trackQmCheckout(String action, String shopId, String cartValue, String screenType, String coupon, String couponValue) {
        Map<String, Object> params = new HashMap<>(13);
        putLocationInfo(params);
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        params.put("userId", CommonUtils.getCurrentUserId());
        params.put("event_action", action);
        params.put("shopId", shopId);
        params.put("cartValue", cartValue);
        params.put("screenType", screenType);
        params.put("coupon", coupon);
        params.put("couponValue", couponValue);
        sendEvent("qm_checkout", params);
    }

    /**
     * Category, action and label are put as given under the event_ keys, after the location
     * fields.
     */
    public static void trackQmBannerLabel(String eventCategory, String eventAction, String eventLabel) {
        Map<String, Object> params = new HashMap<>(10);
        putLocationInfo(params);
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        params.put("userId", CommonUtils.getCurrentUserId());
        params.put("event_category", eventCategory);
        params.put("event_action", eventAction);
        params.put("event_label", eventLabel);
        sendEvent("qm_bannerLabel", params);
    }

    /**
     * Same as trackQmBannerLabel without a label.
     */
    public static void trackQmBanner(String eventCategory, String eventAction) {
        Map<String, Object> params = new HashMap<>(9);
        putLocationInfo(params);
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        params.put("userId", CommonUtils.getCurrentUserId());
        params.put("event_category", eventCategory);
        params.put("event_action", eventAction);
        sendEvent("qm_banner", params);
    }

    /**
     * shopId and productSku arrive as strings and are put as given.
     */
    public static void trackQmListClick(String eventCategory, String eventAction, String shopId, String productSku) {
        Map<String, Object> params = new HashMap<>(11);
        putLocationInfo(params);
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        params.put("userId", CommonUtils.getCurrentUserId());
        params.put("event_category", eventCategory);
        params.put("event_action", eventAction);
        params.put("shopId", shopId);
        params.put("productSku", productSku);
        sendEvent("qm_listClick", params);
    }

    /**
     * The event name is chosen by the caller, and currencyCode is fixed at "INR".
     */
    public static void trackQmShopEvent(String eventName, String eventCategory, String eventAction, String shopId, String cartValue, String coupon, String couponValue) {
        Map<String, Object> params = new HashMap<>(15);
        putLocationInfo(params);
        String locationAddress = getLocationAddress();
        if (!TextUtils.isEmpty(locationAddress))
            params.put("locationAddress", locationAddress);
        params.put("userId", CommonUtils.getCurrentUserId());
        params.put("event_category", eventCategory);
        params.put("event_action", eventAction);
        params.put("shopId", shopId);
        params.put("cartValue", cartValue);
        params.put("coupon", coupon);
        params.put("couponValue", couponValue);
        params.put("currencyCode", "INR");
        sendEvent(eventName, params);
    }

    /**
     * A public passthrough to sendEvent, with the same container and null checks.
     */
    public static void trackEvent(String eventName, Map<String, Object> params) {
        sendEvent(eventName, params);
    }

    /**
     * Order code and id are put as given; no location or user fields are added.
     */
    public static void trackSupportOrderTrackerClick(String orderCode, String orderId) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("orderCode", orderCode);
        params.put("orderId", orderId);
        sendEvent("support_order_tracker_click", params);
    }

    public static void trackSupportOrderSummaryClick(String orderCode, String orderId) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("orderCode", orderCode);
        params.put("orderId", orderId);
        sendEvent("support_order_summary_click", params);
    }

    /**
     * areaId comes from the selected area, or "na" when there is none. The timestamp uses the
     * device's default time zone with English month and AM/PM text: two-digit day, short month,
     * year, a literal "at", hour from 1 to 12 without padding, two-digit minutes and the marker.
     */
    public static void trackShopClosed(String shopId, String screenName) {

        Area area = CommonUtils.getSelectedArea();
        Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat currentDateFormat = new SimpleDateFormat("dd MMM yyy 'at' h:mma", Locale.ENGLISH);

        Map<String, Object> params = new HashMap<>(7);
        params.put("event_category", "android.shop_list");
        // event_action is shop.clicked, while the event name sent is shop_closed.
        params.put("event_action", "shop.clicked");
        params.put("event_label", "shop_closed");
        params.put("screenName", screenName);
        params.put("shopId", shopId);
        params.put("areaId", area != null ? area.getId() : "na");
        params.put("timestamp", currentDateFormat.format(currentTime));
        sendEvent("shop_closed", params);
    }

    /**
     * userId here is the customer data's code, not the details "id" used elsewhere, and "na" when
     * there is no customer data.
     */
    public static void trackCpEvent(String category, String action, String label, String screenName, String screenType) {

        SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
        UserData customerData = sessionManager.getCustomerData();
        String userId = (customerData != null ? customerData.code : "na");

        Map<String, Object> params = new HashMap<>(12);
        params.put("cp_category", category);
        params.put("cp_action", action);
        params.put("cp_label", label);
        // putLocationInfo adds only location keys, so it cannot overwrite the cp_ values put
        // before it.
        putLocationInfo(params);
        params.put("screenName", screenName);
        params.put("screenType", screenType);
        params.put("userId", userId);
        sendEvent("cp_event", params);
    }
}
