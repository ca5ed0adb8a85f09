/*
 * Static event helpers that turn screen actions into JSON property objects and send them through
 * one logEvent method, which adds the screen name, session id and current selection, leaves a
 * Crashlytics breadcrumb and then hands the event to NetworkCommunicator. Collection, vendor, cart
 * and quick-meal click events start from shared builders (collectionParams, vendorParams,
 * cartParams, dishParams), and fields are added with put, which writes "NA" for a null value and
 * does not let a JSONException escape. Explore request timings take a separate path:
 * logRequest(int, long, String) queues them in pendingRequests under LOCK, and flush sends the
 * queued batch as one event and starts a new queue.
 */
package com.bravalia.foodpanda.android.fabric;

import android.text.TextUtils;

import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.ProductVariation;
import com.bravalia.foodpanda.android.data.models.vendors.QuickMealVendor;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.util.AppState;
import com.crashlytics.android.Crashlytics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * App event logging: every event is left as a Crashlytics breadcrumb and sent to the event sink
 * through {@link NetworkCommunicator#logEvent(String, String, String, JSONObject)}.
 * The helpers below build the event properties of the screens that log them.
 */
public class FabricLogger {

    /**
     * Written wherever a value is missing: by put for every Java null and by the helpers for
     * absent ids, names, reasons and errors.
     */
    private static final String NA = "NA";
    /**
     * Guards pendingRequests, which logRequest appends to and flush swaps out, so the two cannot
     * interleave.
     */
    private static final Object LOCK = new Object();
    /** Request timings collected by logRequest(3) and sent together by flush(). */
    private static JSONArray pendingRequests = new JSONArray();

    /**
     * Only static helpers are offered; the private constructor blocks instances.
     */
    private FabricLogger() {
    }

    // ---------------------------------------------------------------- core

    /** Sends an event with its screen, category and properties. */
    public static void logEvent(String screenName, String category, String eventName, JSONObject params) {
        // The caller's params object itself is filled, so after the call it also holds
        // screen_name, session_id and possibly selection; a null params gets a fresh object.
        JSONObject properties = params != null ? params : new JSONObject();
        // Overwrites any screen_name the caller already put, so the screenName argument always
        // wins.
        put(properties, "screen_name", screenName);
        put(properties, "session_id", AppState.getSessionId());
        String selection = AppState.getInstance().getSelection();
        // A null or empty selection leaves the key out rather than writing NA.
        if (!TextUtils.isEmpty(selection)) {
            put(properties, "selection", selection);
        }
        // The breadcrumb is written before the send, so it is kept even when the send throws.
        Crashlytics.log("event " + eventName + " [" + category + "] " + properties);
        try {
            NetworkCommunicator.getInstance().logEvent(category, eventName, screenName, properties);
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }

    public static void logEvent(String eventName, JSONObject params) {
        // Events without a screen go under screen and category "app".
        logEvent("app", "app", eventName, params);
    }

    public static void logEvent(String eventName) {
        logEvent("app", "app", eventName, null);
    }

    /** Puts the event value and its time into an event object. */
    public static void putField(JSONObject target, String value, String timestamp) {
        // A null value becomes "NA"; a null timestamp is also turned into "NA" by put.
        put(target, "event_value", value == null ? NA : value);
        put(target, "event_timestamp", timestamp);
    }

    /** ISO-8601 UTC time of an epoch milli timestamp. */
    public static String formatTimestamp(long timestamp) {
        // A formatter made per call shares no state between threads, which matters because
        // SimpleDateFormat is not thread-safe; e.g. 0 gives "1970-01-01T00:00:00.000Z".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
        // Fixed to UTC so the literal Z at the end holds whatever the device time zone is.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(timestamp));
    }

    public static String formatCount(Integer count) {
        // A null count is sent as "0": formatCount(null) gives "0" and formatCount(3) gives "3".
        return String.valueOf(count == null ? 0 : count);
    }

    public static String formatBoolean(boolean value) {
        return value ? "Yes" : "No";
    }

    /** Tracking value of an id (String or number); "NA" when missing. */
    public static String formatId(Object id) {
        if (id == null) {
            return NA;
        }
        // Works for strings and numbers alike; trimming means a blank id such as "  " also falls
        // back to NA, while 42 gives "42".
        String value = String.valueOf(id).trim();
        return value.isEmpty() ? NA : value;
    }

    /** Readable reason of an HTTP status code. */
    public static String describeStatusCode(int statusCode) {
        // Every 2xx code counts as success, e.g. 204 gives "204_success".
        if (statusCode >= 200 && statusCode < 300) {
            return statusCode + "_success";
        }
        switch (statusCode) {
            case 400:
                return "400_bad_request";
            case 401:
                return "401_unauthorized";
            case 403:
                return "403_forbidden";
            case 404:
                return "404_not_found";
            case 408:
                return "408_timeout";
            case 429:
                return "429_too_many_requests";
            case 500:
                return "500_server_error";
            case 502:
                return "502_bad_gateway";
            case 503:
                return "503_unavailable";
            case 504:
                return "504_gateway_timeout";
            default:
                // Unlisted codes split at 500: 501 gives "501_server_error" and 418 gives
                // "418_client_error"; codes below 200, such as 0, also end in "_client_error".
                return statusCode >= 500 ? statusCode + "_server_error" : statusCode + "_client_error";
        }
    }

    // ---------------------------------------------------------------- requests

    /** Timing of the explore request; kept until {@link #flush()}. */
    public static void logRequest(int statusCode, long startTime, String status) {
        // Built now but only sent by flush, together with the other queued entries.
        JSONObject request = new JSONObject();
        put(request, "request", "explore_listing");
        put(request, "status_code", statusCode);
        put(request, "status", status);
        // Measured up to this call, so startTime must be epoch millis from
        // System.currentTimeMillis; e.g. start 1000 and now 1450 give 450.
        put(request, "duration_ms", System.currentTimeMillis() - startTime);
        // The append holds LOCK so it cannot interleave with flush replacing the array.
        synchronized (LOCK) {
            pendingRequests.put(request);
        }
        // Each request is also left as a breadcrumb right away, even if flush is never called.
        Crashlytics.log("request explore_listing " + status + " (" + statusCode + ")");
    }

    /** Timing of a request created at {@code creationTime} and started at {@code startTime}. */
    public static void logRequest(long creationTime, long startTime, String status, String statusDetail, String eventName) {
        // One clock reading closes the request: queue time is the gap before it started and
        // duration the gap after, e.g. creation 1000, start 1250 and now 1900 give 250 and 650 ms.
        long now = System.currentTimeMillis();
        JSONObject params = new JSONObject();
        put(params, "status", status);
        put(params, "status_detail", statusDetail);
        put(params, "queue_time_ms", startTime - creationTime);
        put(params, "duration_ms", now - startTime);
        // Unlike the explore timing, this one is sent at once as its own event, under the name the
        // caller gives.
        logEvent("network", "network", eventName, params);
    }

    /** Sends the request timings collected so far as one event. */
    public static void flush() {
        JSONArray requests;
        synchronized (LOCK) {
            // With nothing queued, no event is sent at all, not even an empty batch.
            if (pendingRequests.length() == 0) {
                return;
            }
            // The whole array is taken and a new one put in its place inside the lock, so entries
            // logged from now on go to the next batch and none is sent twice.
            requests = pendingRequests;
            pendingRequests = new JSONArray();
        }
        JSONObject params = new JSONObject();
        // The batch travels as its JSON text in one string property, with its length beside it.
        put(params, "requests", requests.toString());
        put(params, "request_count", requests.length());
        // The send runs after the lock is released, so logRequest callers never wait on it.
        logEvent("network", "network", "api_request_log", params);
    }

    // ---------------------------------------------------------------- home / explore

    public static void logExploreRequest() {
        // No properties of its own; logEvent still adds screen name, session id and selection.
        logEvent("home", "home", "explore_request_started", null);
    }

    public static void logExploreLoaded(ExploreListingResponse response, String loadType) {
        JSONObject params = new JSONObject();
        // Counts fall to 0 when the response or any object on the path is null, so a failed or
        // empty load still logs an event.
        int collections = response != null && response.recommended != null && response.recommended.items != null
                ? response.recommended.items.size() : 0;
        int vendors = response != null && response.vendors != null ? response.vendors.size() : 0;
        put(params, "load_type", loadType);
        put(params, "collection_count", collections);
        put(params, "vendor_count", vendors);
        logEvent("home", "home", "explore_loaded", params);
    }

    public static void logScreen(String loadType, String screenName) {
        JSONObject params = new JSONObject();
        put(params, "load_type", loadType);
        // The screen name doubles as the event's category here.
        logEvent(screenName, screenName, "screen_loaded", params);
    }

    public static void logTabEvent(String collectionId, int tabPosition, String source) {
        JSONObject params = new JSONObject();
        put(params, "collection_id", collectionId);
        put(params, "tab_position", tabPosition);
        put(params, "source", source);
        logEvent("home", "home", "tab_clicked", params);
    }

    public static void logTabLoad(int status, long loadedAt, String action) {
        JSONObject params = new JSONObject();
        put(params, "status", status);
        // loadedAt is epoch millis, sent as UTC ISO-8601 text through formatTimestamp.
        put(params, "loaded_at", formatTimestamp(loadedAt));
        logEvent("home", "home", action, params);
    }

    public static void logSearchOpened(boolean vapiSearchEnabled) {
        JSONObject params = new JSONObject();
        // Booleans are sent as "Yes"/"No" text through formatBoolean, as in the other events.
        put(params, "vapi_search", formatBoolean(vapiSearchEnabled));
        logEvent("home", "home", "search_opened", params);
    }

    public static void logLocationClick(String locationType) {
        JSONObject params = new JSONObject();
        put(params, "location_type", locationType);
        logEvent("home", "home", "location_clicked", params);
    }

    public static void logLinkClick(String linkName, String screenName) {
        JSONObject params = new JSONObject();
        put(params, "link", linkName);
        logEvent(screenName, screenName, "link_clicked", params);
    }

    public static void logBannerClick(ExploreCollection collection, int position, Object bannerId) {
        JSONObject params = collectionParams(collection);
        // bannerId may be a string or a number; formatId turns both into text and maps null or
        // blank to NA.
        put(params, "banner_id", formatId(bannerId));
        put(params, "banner_position", position);
        logEvent("home", "home", "banner_clicked", params);
    }

    /** Scroll of a horizontal strip (banners, closed collections) to {@code lastPosition}. */
    public static void logBannerScroll(String lastPosition) {
        JSONObject params = new JSONObject();
        put(params, "last_visible_position", lastPosition);
        logEvent("home", "home", "swimlane_scrolled", params);
    }

    /** An item ({@code level} 1 = collection, 2 = item in a collection) came into view. */
    public static void logSwimlaneImpression(String id, String position, int level) {
        JSONObject params = new JSONObject();
        put(params, "id", id);
        put(params, "position", position);
        put(params, "level", level);
        logEvent("home", "home", "swimlane_impression", params);
    }

    public static void logCollectionClick(ExploreCollection collection, int position) {
        JSONObject params = collectionParams(collection);
        // collection_position is added after the shared collection_id and collection_title, so
        // these events all carry the same collection keys.
        put(params, "collection_position", position);
        logEvent("home", "home", "collection_clicked", params);
    }

    public static void logCollectionView(int position, ExploreCollection collection) {
        JSONObject params = collectionParams(collection);
        put(params, "collection_position", position);
        logEvent("home", "home", "collection_viewed", params);
    }

    public static void logViewAllClick(int position, ExploreCollection collection) {
        JSONObject params = collectionParams(collection);
        put(params, "collection_position", position);
        logEvent("home", "home", "view_all_clicked", params);
    }

    /** Click on an item of a collection; {@code itemId} comes from {@link #formatId(Object)}. */
    public static void logCollectionItemClick(ExploreCollection collection, int collectionPosition, int itemPosition,
                                              String screenName, String itemId) {
        JSONObject params = collectionParams(collection);
        put(params, "collection_position", collectionPosition);
        put(params, "item_position", itemPosition);
        // itemId is written as given; a null becomes NA through put, but a blank string is only
        // mapped to NA if the caller passed it through formatId.
        put(params, "item_id", itemId);
        logEvent(screenName, screenName, "collection_item_clicked", params);
    }

    public static void logQuickMealClick(QuickMealVendor quickMeal, String screenName, String collectionName,
                                         int collectionPosition, int itemPosition) {
        // Starts from the vendor and dish ids and dish name, then adds where in which collection
        // the meal was tapped.
        JSONObject params = dishParams(quickMeal);
        put(params, "collection_name", collectionName);
        put(params, "collection_position", collectionPosition);
        put(params, "item_position", itemPosition);
        logEvent(screenName, screenName, "quick_meal_clicked", params);
    }

    public static void logDishView(String title, String index) {
        JSONObject params = new JSONObject();
        put(params, "dish_title", title);
        put(params, "dish_position", index);
        logEvent("home", "home", "dish_viewed", params);
    }

    public static void logFilters(Object filters) {
        JSONObject params = new JSONObject();
        // String.valueOf turns a null filters argument into the text "null", not NA, since put
        // only replaces Java nulls.
        put(params, "filters", String.valueOf(filters));
        logEvent("home", "home", "filters_opened", params);
    }

    public static void logFiltersApplied(String ids, String tags, String characteristics, String sort, int openVendors,
                                         boolean fromHome) {
        JSONObject params = new JSONObject();
        put(params, "filter_ids", ids);
        put(params, "filter_tags", tags);
        put(params, "filter_characteristics", characteristics);
        put(params, "sort", sort);
        put(params, "open_vendor_count", openVendors);
        put(params, "from_home", formatBoolean(fromHome));
        logEvent("home", "home", "filters_applied", params);
    }

    // ---------------------------------------------------------------- vendors and search

    public static void logVendorClick(int position, Vendor vendor, String screenName) {
        // Same event without a collection, so no collection_id key is added.
        logVendorClick(position, vendor, screenName, null);
    }

    public static void logVendorClick(int position, Vendor vendor, String screenName, String collectionId) {
        JSONObject params = vendorParams(vendor);
        put(params, "vendor_position", position);
        // Without a collection the key is left out rather than sent as NA, unlike other missing
        // values here.
        if (collectionId != null) {
            put(params, "collection_id", collectionId);
        }
        logEvent(screenName, screenName, "vendor_clicked", params);
    }

    public static void logVendorSearchClick(int position, Vendor vendor, String screenName, String query,
                                            String listName, Object dishMatches) {
        JSONObject params = vendorParams(vendor);
        put(params, "vendor_position", position);
        put(params, "search_query", query);
        put(params, "list_name", listName);
        // A null dishMatches is sent as the text "null" because String.valueOf runs before put.
        put(params, "dish_matches", String.valueOf(dishMatches));
        logEvent(screenName, screenName, "search_vendor_clicked", params);
    }

    public static void logSearch(String query, int resultCount) {
        JSONObject params = new JSONObject();
        put(params, "search_query", query);
        put(params, "result_count", resultCount);
        // This overload logs a search inside a vendor menu; the four-argument one below logs the
        // search screen with the cart's fields.
        logEvent("Vendor Menu Screen", "menu", "menu_searched", params);
    }

    public static void logSearch(String requestId, ShoppingCart cart, int resultCount, String query) {
        // The cart's vendor, quantity and total are sent beside the query so a search can be
        // matched with the cart at that moment.
        JSONObject params = cartParams(cart);
        put(params, "request_id", requestId);
        put(params, "search_query", query);
        put(params, "result_count", resultCount);
        logEvent("Search Screen", "search", "search_performed", params);
    }

    public static void logSearchResult(String query, int resultCount, boolean fromCuisine, boolean fromSuggestion) {
        JSONObject params = new JSONObject();
        put(params, "search_query", query);
        put(params, "result_count", resultCount);
        put(params, "from_cuisine", formatBoolean(fromCuisine));
        put(params, "from_suggestion", formatBoolean(fromSuggestion));
        logEvent("Search Screen", "search", "search_result", params);
    }

    public static void logSearchSuggestions(int recentCount, List<String> recentSearches, int cuisineCount,
                                            List<String> cuisines) {
        JSONObject params = new JSONObject();
        put(params, "recent_search_count", recentCount);
        // A null list is sent as an empty string and a non-null one as comma-joined text, e.g.
        // [pizza, sushi] gives "pizza,sushi".
        put(params, "recent_searches", recentSearches == null ? "" : TextUtils.join(",", recentSearches));
        put(params, "cuisine_count", cuisineCount);
        put(params, "cuisines", cuisines == null ? "" : TextUtils.join(",", cuisines));
        logEvent("Search Screen", "search", "search_suggestions_shown", params);
    }

    public static void trackSearchCuisineClick(int position, String cuisine) {
        JSONObject params = new JSONObject();
        put(params, "cuisine_position", position);
        put(params, "cuisine", cuisine);
        logEvent("Search Screen", "search", "search_cuisine_clicked", params);
    }

    public static void trackSearchResult(String resultType, String searchId, String requestId, Vendor vendor,
                                         int position, int vendorId, String query) {
        // vendor may be null; vendorParams then writes id 0 and NA for code and name, while
        // result_id carries the vendorId argument.
        JSONObject params = vendorParams(vendor);
        put(params, "result_type", resultType);
        put(params, "search_id", searchId);
        put(params, "request_id", requestId);
        put(params, "result_position", position);
        put(params, "result_id", vendorId);
        put(params, "search_query", query);
        logEvent("Search Screen", "search", "search_result_clicked", params);
    }

    // ---------------------------------------------------------------- menu and cart

    public static void logMenuLoad(int rank, Vendor vendor, String source, String errorId) {
        JSONObject params = vendorParams(vendor);
        put(params, "vendor_rank", rank);
        put(params, "source", source);
        // A null errorId means the menu loaded, giving status success and error_id NA; any other
        // value marks a failure and is sent as the error id.
        put(params, "status", errorId == null ? "success" : "failure");
        put(params, "error_id", errorId == null ? NA : errorId);
        logEvent("Vendor Menu Screen", "Vendor Menu Screen", "menu_loaded", params);
    }

    public static void logCategoryExpanded(String screenName, String categoryName, int position, int vendorId) {
        JSONObject params = new JSONObject();
        put(params, "category_name", categoryName);
        put(params, "category_position", position);
        put(params, "vendor_id", vendorId);
        logEvent(screenName, screenName, "menu_category_clicked", params);
    }

    public static void logCartEvent(String source, ShoppingCart cart, LocalShoppingCartProduct product, String action,
                                    int menuIndex, int categoryIndex) {
        // Same event without a search query, so no search_query key is added.
        logCartEvent(source, cart, product, action, menuIndex, categoryIndex, null);
    }

    /** Cart change from the menu ({@code action}: add, add_new, add_repeat, update, remove). */
    public static void logCartEvent(String source, ShoppingCart cart, LocalShoppingCartProduct product, String action,
                                    int menuIndex, int categoryIndex, String searchQuery) {
        JSONObject params = cartParams(cart);
        put(params, "source", source);
        put(params, "cart_action", action);
        put(params, "menu_index", menuIndex);
        put(params, "category_index", categoryIndex);
        // Product keys are added only when a product is given; inside it a missing product or
        // variation yields id 0 and name NA.
        if (product != null) {
            Product item = product.getProduct();
            ProductVariation variation = product.getVariation();
            put(params, "product_id", item != null ? item.productId : 0);
            put(params, "product_name", item != null ? item.name : NA);
            put(params, "variation_id", variation != null ? variation.variationId : 0);
            put(params, "product_quantity", product.getQuantity());
        }
        // The query key is left out entirely when there was no search, rather than sent as NA.
        if (searchQuery != null) {
            put(params, "search_query", searchQuery);
        }
        // The source is used as the screen name while the category stays "Vendor Menu Screen".
        logEvent(source, "Vendor Menu Screen", "cart_updated", params);
    }

    public static void logCheckoutClick(ShoppingCart cart, boolean loggedIn) {
        JSONObject params = cartParams(cart);
        // Sent with the cart fields so the click can be tied to the cart's vendor, quantity and
        // value.
        put(params, "logged_in", formatBoolean(loggedIn));
        logEvent("Vendor Menu Screen", "Vendor Menu Screen", "checkout_clicked", params);
    }

    // ---------------------------------------------------------------- checkout

    public static void logCheckoutViewed(String source, String origin, ShoppingCart cart, String voucherDescription,
                                         String restaurantSource, boolean hasAddress, boolean hasExpressPayments,
                                         Object expressPayment, double cartValue, boolean freeDelivery,
                                         double walletCredits) {
        JSONObject params = cartParams(cart);
        put(params, "source", source);
        put(params, "origin", origin);
        put(params, "voucher_description", voucherDescription == null ? NA : voucherDescription);
        put(params, "restaurant_source", restaurantSource);
        put(params, "has_address", formatBoolean(hasAddress));
        put(params, "has_express_payments", formatBoolean(hasExpressPayments));
        // Only a null payment becomes NA; anything else is sent as whatever its toString gives.
        put(params, "express_payment", expressPayment == null ? NA : String.valueOf(expressPayment));
        // This caller-given figure replaces the cart total that cartParams wrote under the same
        // key.
        put(params, "cart_value", cartValue);
        put(params, "free_delivery", formatBoolean(freeDelivery));
        put(params, "wallet_credits", walletCredits);
        logEvent("Checkout Screen", "checkout", "checkout_viewed", params);
    }

    public static void logVoucherApplied(ShoppingCart cart, boolean success, String description, String error,
                                         Object expressPayment, double voucherValue, boolean freeDelivery,
                                         double walletCredits, double couponDiscount) {
        JSONObject params = cartParams(cart);
        // Success is sent as the text "success" or "failure" rather than Yes/No.
        put(params, "status", success ? "success" : "failure");
        put(params, "voucher_description", description == null ? NA : description);
        put(params, "error", error == null ? NA : error);
        put(params, "express_payment", expressPayment == null ? NA : String.valueOf(expressPayment));
        put(params, "voucher_value", voucherValue);
        put(params, "free_delivery", formatBoolean(freeDelivery));
        put(params, "wallet_credits", walletCredits);
        put(params, "coupon_discount", couponDiscount);
        logEvent("Checkout Screen", "checkout", "voucher_applied", params);
    }

    public static void logPlaceOrder(ShoppingCart cart, boolean walletUsed, boolean voucherUsed, boolean expressUsed,
                                     String restaurantSource, int paymentMode, Object expressPayment,
                                     double couponDiscount) {
        JSONObject params = cartParams(cart);
        put(params, "wallet_used", formatBoolean(walletUsed));
        put(params, "voucher_used", formatBoolean(voucherUsed));
        put(params, "express_used", formatBoolean(expressUsed));
        put(params, "restaurant_source", restaurantSource);
        // The payment mode goes out as the raw int the caller passes.
        put(params, "payment_mode", paymentMode);
        put(params, "express_payment", expressPayment == null ? NA : String.valueOf(expressPayment));
        put(params, "coupon_discount", couponDiscount);
        logEvent("Checkout Screen", "checkout", "place_order_clicked", params);
    }

    public static void logOrderEvent(ShoppingCart cart, String eventName) {
        // Only the cart fields are sent, under an event name the caller picks.
        logEvent("Checkout Screen", "checkout", eventName, cartParams(cart));
    }

    public static void logOrderFailed(ShoppingCart cart, boolean success, String status, String reason,
                                      String eventName) {
        JSONObject params = cartParams(cart);
        put(params, "success", formatBoolean(success));
        put(params, "status", status);
        // A null reason is sent as NA so the key is always present.
        put(params, "failure_reason", reason == null ? NA : reason);
        logEvent("Checkout Screen", "checkout", eventName, params);
    }

    public static void logPaymentModeChanged(Object payment) {
        JSONObject params = new JSONObject();
        put(params, "payment_mode", payment == null ? NA : String.valueOf(payment));
        logEvent("Checkout Screen", "checkout", "payment_mode_changed", params);
    }

    public static void logPayments(Object selected, Object[] payments) {
        JSONObject params = new JSONObject();
        put(params, "selected_payment", selected == null ? NA : String.valueOf(selected));
        // A null array counts as 0 payments.
        put(params, "payment_count", payments == null ? 0 : payments.length);
        logEvent("Checkout Screen", "checkout", "express_payments_shown", params);
    }

    public static void trackLoginClicked() {
        logEvent("Checkout Screen", "checkout", "login_clicked", null);
    }

    public static void logVouchersLoaded(String source, int count) {
        JSONObject params = new JSONObject();
        put(params, "source", source);
        // The source is written as given; a null becomes NA through put.
        put(params, "voucher_count", count);
        logEvent("Apply Coupon Screen", "coupon", "vouchers_loaded", params);
    }

    public static void logCartCoupon(ShoppingCart cart, boolean success, String error) {
        JSONObject params = cartParams(cart);
        put(params, "status", success ? "success" : "failure");
        put(params, "error", error == null ? NA : error);
        logEvent("Apply Coupon Screen", "coupon", "coupon_applied", params);
    }

    // ---------------------------------------------------------------- quick meal

    /** Dish properties: ids, names and the prices before and after discount. */
    public static void putDishProperties(JSONObject target, QuickMealVendor quickMeal, double priceBeforeDiscount,
                                         double priceAfterDiscount) {
        // A null quick meal or a meal without a product gives ids 0 and dish name NA; prices are
        // written as passed.
        Product product = quickMeal != null ? quickMeal.product : null;
        put(target, "vendor_id", quickMeal != null ? quickMeal.id : 0);
        put(target, "dish_id", product != null ? product.productId : 0);
        put(target, "dish_name", product != null ? product.name : NA);
        put(target, "dish_price_before_discount", priceBeforeDiscount);
        put(target, "dish_price_after_discount", priceAfterDiscount);
    }

    /** Dish properties plus the selection of the customisation screen. */
    public static void addDishDetails(JSONObject target, QuickMealVendor quickMeal, double priceBeforeDiscount,
                                      double priceAfterDiscount, Object addons, Object vendorInfo, Object dishType,
                                      int variationCount, Object selectedVariation, String dishCategory,
                                      Object matchedVariation) {
        // Starts from the same dish fields, then adds the customisation values; each Object
        // argument goes through String.valueOf, so a null becomes the text "null".
        putDishProperties(target, quickMeal, priceBeforeDiscount, priceAfterDiscount);
        put(target, "addons", String.valueOf(addons));
        put(target, "vendor_info", String.valueOf(vendorInfo));
        put(target, "dish_type", String.valueOf(dishType));
        put(target, "variation_count", variationCount);
        put(target, "selected_variation", String.valueOf(selectedVariation));
        put(target, "dish_category", dishCategory);
        put(target, "matched_variation", String.valueOf(matchedVariation));
    }

    /** Cart properties of the quick-meal checkout. */
    public static void putCartProperties(JSONObject target, boolean couponApplied, int quantity, double payableAmount,
                                         double creditsApplied, double discount) {
        // Fills the caller's object without sending it; the caller sends it through logEvent
        // afterwards.
        put(target, "coupon_applied", formatBoolean(couponApplied));
        put(target, "cart_quantity", quantity);
        put(target, "payable_amount", payableAmount);
        put(target, "credits_applied", creditsApplied);
        put(target, "discount", discount);
    }

    /** "Veg" / "Non veg" / "NA" of the dish of a quick meal. */
    public static String getDishCategory(QuickMealVendor quickMeal) {
        Product product = quickMeal != null ? quickMeal.product : null;
        if (product == null) {
            return NA;
        }
        // Vegetarian is checked first, so a product flagged both ways is "Veg"; one flagged
        // neither is NA.
        if (product.isVegetarian()) {
            return "Veg";
        }
        return product.isNonVegetarian() ? "Non veg" : NA;
    }

    public static void logQuickMealCoupon(int quantity, boolean success, String error, double subtotal,
                                          QuickMealVendor quickMeal, double priceBeforeDiscount,
                                          double priceAfterDiscount, String couponCode, String method) {
        JSONObject params = new JSONObject();
        putDishProperties(params, quickMeal, priceBeforeDiscount, priceAfterDiscount);
        put(params, "cart_quantity", quantity);
        put(params, "status", success ? "success" : "failure");
        put(params, "error", error == null ? NA : error);
        put(params, "subtotal", subtotal);
        put(params, "coupon_code", couponCode);
        put(params, "coupon_method", method);
        // Same event name and screen as trackCouponApplied, but this one sends subtotal where that
        // one sends payable_amount, credits, error_code and voucher_value.
        logEvent("QM Checkout Screen", "qm_checkout", "coupon_applied", params);
    }

    public static void trackCouponApplied(int quantity, boolean success, String error, double payableAmount,
                                          QuickMealVendor quickMeal, double priceBeforeDiscount,
                                          double priceAfterDiscount, String couponCode, String method,
                                          double credits, String errorCode, double voucherValue) {
        JSONObject params = new JSONObject();
        putDishProperties(params, quickMeal, priceBeforeDiscount, priceAfterDiscount);
        put(params, "cart_quantity", quantity);
        put(params, "status", success ? "success" : "failure");
        put(params, "error", error == null ? NA : error);
        put(params, "payable_amount", payableAmount);
        put(params, "coupon_code", couponCode);
        put(params, "coupon_method", method);
        put(params, "credits", credits);
        // A null error code is sent as NA, like the error text above it.
        put(params, "error_code", errorCode == null ? NA : errorCode);
        put(params, "voucher_value", voucherValue);
        logEvent("QM Checkout Screen", "qm_checkout", "coupon_applied", params);
    }

    public static void trackAddAddressClicked(String screen, int addressCount) {
        JSONObject params = new JSONObject();
        put(params, "address_count", addressCount);
        // The screen argument is used as both screen name and category.
        logEvent(screen, screen, "add_address_clicked", params);
    }

    public static void trackAddressListShown(String screen, int addressCount) {
        JSONObject params = new JSONObject();
        put(params, "address_count", addressCount);
        logEvent(screen, screen, "address_list_shown", params);
    }

    public static void trackAddressSelected(String screen) {
        logEvent(screen, screen, "address_selected", null);
    }

    public static void trackMapOpened() {
        logEvent("QM Checkout Screen", "qm_checkout", "locate_on_map_opened", null);
    }

    public static void trackImageSwipe(int productId, int variationId, int imagePosition) {
        JSONObject params = new JSONObject();
        put(params, "dish_id", productId);
        put(params, "variation_id", variationId);
        put(params, "image_position", imagePosition);
        logEvent("QM Checkout Screen", "qm_checkout", "dish_image_swiped", params);
    }

    public static void trackWalletToggle(int productId, int variationId, boolean useWallet) {
        JSONObject params = new JSONObject();
        put(params, "dish_id", productId);
        put(params, "variation_id", variationId);
        // The toggle state is sent as "Yes"/"No" beside the dish and variation ids.
        put(params, "use_wallet", formatBoolean(useWallet));
        logEvent("QM Checkout Screen", "qm_checkout", "wallet_toggled", params);
    }

    // ---------------------------------------------------------------- orders

    /** Event of the track-order screen about an order response. */
    public static void logOrderEvent(Object orderResponse, String orderCode, String eventName) {
        JSONObject params = new JSONObject();
        put(params, "order_code", orderCode);
        // The whole response is sent as its String.valueOf text; null becomes NA.
        put(params, "order", orderResponse == null ? NA : String.valueOf(orderResponse));
        logEvent("Track Order Screen", "track_order", eventName, params);
    }

    public static void logTrackOrderEvent(Object orderResponse, String sheetName, String eventName) {
        JSONObject params = new JSONObject();
        // Names the bottom sheet the event came from; a null name becomes NA through put.
        put(params, "sheet", sheetName);
        put(params, "order", orderResponse == null ? NA : String.valueOf(orderResponse));
        logEvent("Track Order Screen", "track_order", eventName, params);
    }

    public static void logArrivedEarly(String message, String orderCode, String eventName, String answer) {
        JSONObject params = new JSONObject();
        put(params, "message", message);
        put(params, "order_code", orderCode);
        // The answer is sent as given, so a null answer is recorded as NA.
        put(params, "answer", answer);
        logEvent("Track Order Screen", "track_order", eventName, params);
    }

    // ---------------------------------------------------------------- internals

    private static JSONObject collectionParams(ExploreCollection collection) {
        JSONObject params = new JSONObject();
        // The id goes through formatId, while a null title becomes NA and an empty title is sent
        // as it is.
        put(params, "collection_id", collection != null ? formatId(collection.collectionId) : NA);
        put(params, "collection_title", collection != null && collection.title != null ? collection.title : NA);
        return params;
    }

    private static JSONObject vendorParams(Vendor vendor) {
        JSONObject params = new JSONObject();
        // A null vendor gives id 0 and NA code and name; the name also passes through formatId, so
        // a blank name becomes NA.
        put(params, "vendor_id", vendor != null ? vendor.id : 0);
        put(params, "vendor_code", vendor != null ? formatId(vendor.code) : NA);
        put(params, "vendor_name", vendor != null ? formatId(vendor.name) : NA);
        return params;
    }

    private static JSONObject dishParams(QuickMealVendor quickMeal) {
        JSONObject params = new JSONObject();
        Product product = quickMeal != null ? quickMeal.product : null;
        // Same null rules as putDishProperties but without prices, for click events where no price
        // is known.
        put(params, "vendor_id", quickMeal != null ? quickMeal.id : 0);
        put(params, "dish_id", product != null ? product.productId : 0);
        put(params, "dish_name", product != null ? product.name : NA);
        return params;
    }

    private static JSONObject cartParams(ShoppingCart cart) {
        // Cart fields build on the cart's vendor fields; a null cart gives vendor id 0, NA code
        // and name, quantity 0 and value 0.
        JSONObject params = vendorParams(cart != null ? cart.getVendor() : null);
        put(params, "cart_quantity", cart != null ? cart.getTotalQuantity() : 0);
        put(params, "cart_value", cart != null ? cart.getTotalPrice() : 0);
        return params;
    }

    private static void put(JSONObject target, String key, Object value) {
        // A null target is skipped quietly, so nothing is written and nothing is thrown.
        if (target == null) {
            return;
        }
        try {
            // Every Java null is stored as "NA" rather than JSONObject.NULL or a missing key.
            target.put(key, value == null ? NA : value);
        } catch (JSONException e) {
            // A JSONException is recorded with Crashlytics, and the caller goes on adding the
            // remaining fields.
            Crashlytics.logException(e);
        }
    }
}
