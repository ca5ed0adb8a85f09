/*
 * Persists app-wide settings in the default shared preferences: per-country endpoint URLs, feature
 * flags, counters, per-order status markers, and JSON snapshots of the cart, an order's decline
 * status and system health. saveCountry writes the whole set of country URLs in one batch, and the
 * URL getters read them back with an empty-string default, so before any country is saved those
 * getters return "". Objects are stored as Gson JSON strings and parsed back on read, and parse
 * failures become null. Per-order values use keys built by appending the order code to a fixed
 * prefix, so each order keeps its own entry. Every write goes through apply, so the in-memory
 * value changes at once while the disk write happens in the background.
 */
package com.bravalia.foodpanda.android.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bravalia.foodpanda.android.data.models.Country;
import com.bravalia.foodpanda.android.data.models.availability.Availability;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusDate;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;

import java.util.HashMap;

/**
 * Wraps one SharedPreferences instance. The public key constants can also be used with the generic
 * putString, getString and related methods, while the private keys are only visible inside this
 * class.
 */
public class AppPreferences {
    public static final String KEY_SELECTED_COUNTRY_CODE = "selected_country_code";
    public static final String KEY_SELECTED_COUNTRY_URL_V6 = "selected_country_url";
    public static final String KEY_PUBLIC_API_URL_V6 = "public_api_url_v6";
    public static final String KEY_LOGISTICS_SOCKET_URL = "logistics_socket_url";
    public static final String KEY_GOOGLE_LOGIN_URL = "google_login_url";
    public static final String KEY_DISH_SEARCH_URL = "dish_search_url";
    public static final String KEY_INDIA_APIS_URL = "india_apis_url";
    public static final String KEY_APPBOY_UNIQUE_DEVICE_ID = "appboy_unique_device_id";
    public static final String KEY_REFRESH_EXPLORE = "refresh_explore";
    public static final String KEY_CMS_URL = "cms_url";
    public static final String KEY_SELF_HELP_URL = "self_help_url";
    public static final String KEY_LBS_URL = "lbs_url";
    public static final String KEY_LBS_CLIENT_KEY = "lbs_client_key";
    public static final String KEY_EXPLORE_RELOAD_URL = "explore_reload_url";
    public static final String KEY_VAPI_URL = "vapi_url";
    public static final String KEY_PUBLIC_API_URL_V7 = "public_api_url_v7";
    public static final String KEY_CUSTOMER_RULE_INFO_URL = "customer_rule_info_url";
    public static final String KEY_CATALOG_URL = "catalog_url";
    public static final String KEY_VENDOR_CLOSED_TEXT = "vendor_closed_text";
    public static final String KEY_SHOULD_DOWNLOAD_IMAGES = "should_download_images";
    private static final String KEY_LOCATION_URL = "location_url";
    private static final String KEY_BANNERS_URL = "banners_url";
    private static final String KEY_AMAZON_PAY_URL = "amazon_pay_url";
    private static final String KEY_SHOP_COUNTRY = "shop_country";
    private static final String KEY_612_TIME = "612_time";
    private static final String KEY_612_EXISTS = "612_exists";
    private static final String KEY_DELAYED = "delayed";
    private static final String KEY_NOTIFIED = "notified";
    private static final String KEY_ORDER_EVENT = "order_event";
    private static final String KEY_SYSTEM_HEALTH_INFO = "system_health_info";
    private static final String KEY_RECENT_SEARCHES = "recent_searches_new";
    private static final String KEY_SAVED_CART_V2 = "saved_cart_V2";
    private static final String KEY_CHOSEN_COLLECTION = "chosen_collection";
    private static final String KEY_CHOSEN_COLLECTION_RANK = "chosen_collection_rank";
    private static final String ORDERS_NOT_SEEN = "ordersNotSeen";
    private static final String KEY_ENABLE_OLA_SDK = "enable_ola_sdk";
    private static final String KEY_OLA_AUTHBRIDGE_URL = "ola_authbridge_url";
    private static final String KEY_LOCATION_FETCH_TIMEOUT_IN_MILLIS = "location_fetch_timeout_in_millis";
    private static final String KEY_MVP_ONBOARDING_SHOW_COUNT = "mvp_onboarding_show_count";
    private static final String KEY_MVP_ONBOARDING_SHOWN_COUNT = "mvp_onboarding_shown_count";
    private static final String KEY_MVP_ONBOARDING_SHOWN_COUNT_PER_DAY = "mvp_onboarding_shown_count_per_day";
    private static final String KEY_MVP_ONBOARDING_SHOW_COUNT_PER_DAY = "mvp_onboarding_show_count_per_day";
    private static final String KEY_MVP_SHOWN_TIME = "mvp_shown_time";
    /**
     * Default shared preferences of the given context, set once in the constructor. Every method
     * below reads and writes through it.
     */
    private SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns null rather than "" when no country has been saved. setOrdersNotSeen uses it to
     * build its per-country key.
     */
    private String getSelectedCountryCode() {
        return preferences.getString(KEY_SELECTED_COUNTRY_CODE, null);
    }

    /**
     * Like the other URL getters, returns "" until saveCountry has stored a value for this key.
     */
    public String getSelectedCountryUrl() {
        return preferences.getString(KEY_SELECTED_COUNTRY_URL_V6, "");
    }

    public String getPublicApiUrlV6() {
        return preferences.getString(KEY_PUBLIC_API_URL_V6, "");
    }

    public String getLogisticsSocketUrl() {
        return preferences.getString(KEY_LOGISTICS_SOCKET_URL, "");
    }

    public String getGoogleLoginUrl() {
        return preferences.getString(KEY_GOOGLE_LOGIN_URL, "");
    }

    public String getDishSearchUrl() {
        return preferences.getString(KEY_DISH_SEARCH_URL, "");
    }

    public String getIndiaApisUrl() {
        return preferences.getString(KEY_INDIA_APIS_URL, "");
    }

    public String getCmsUrl() {
        return preferences.getString(KEY_CMS_URL, "");
    }

    /**
     * Defaults to true, so explore content counts as needing a refresh until
     * setRefreshExplore(false) is stored.
     */
    public boolean isRefreshExplore() {
        return preferences.getBoolean(KEY_REFRESH_EXPLORE, true);
    }

    public String getSelfHelpUrl() {
        return preferences.getString(KEY_SELF_HELP_URL, "");
    }

    public String getLbsUrl() {
        return preferences.getString(KEY_LBS_URL, "");
    }

    /**
     * Returns "" when no country has supplied a client key.
     */
    public String getLbsClientKey() {
        return preferences.getString(KEY_LBS_CLIENT_KEY, "");
    }

    public String getExploreReloadUrl() {
        return preferences.getString(KEY_EXPLORE_RELOAD_URL, "");
    }

    public String getVapiUrl() {
        return preferences.getString(KEY_VAPI_URL, "");
    }

    public String getPublicApiUrlV7() {
        return preferences.getString(KEY_PUBLIC_API_URL_V7, "");
    }

    public String getCatalogUrl() {
        return preferences.getString(KEY_CATALOG_URL, "");
    }

    public String getCustomerRuleInfoUrl() {
        // Unlike the other URL getters, falls back to a fixed address instead of "" when no value
        // is stored.
        return preferences.getString(KEY_CUSTOMER_RULE_INFO_URL, "http://api.service.example");
    }

    /**
     * All country URLs go into one editor and one apply, so they are updated together. Under the
     * SharedPreferences contract a null value removes its key, so a URL the country leaves null
     * makes its getter fall back to its default. The shop country is then written in a second,
     * separate edit. country.getCode() must be non-null, because saveShopCountry calls concat on
     * it.
     */
    public void saveCountry(Country country) {
        // The explore reload URL falls back to the India APIs URL when the country gives an empty
        // or null one. For example, reload "" and India "u" stores "u".
        String exploreReloadUrl = country.getExploreReloadUrl();
        String indiaApisUrl = country.getIndiaApisUrl();
        preferences
                .edit()
                .putString(KEY_SELECTED_COUNTRY_CODE, country.getCode())
                .putString(KEY_SELECTED_COUNTRY_URL_V6, country.getUrl())
                .putString(KEY_LOCATION_URL, country.getLocationUrl())
                .putString(AppPreferences.KEY_PUBLIC_API_URL_V6, country.getPublicApiUrlV6())
                .putString(AppPreferences.KEY_LOGISTICS_SOCKET_URL, country.getLogisticsSocketUrl())
                .putString(KEY_BANNERS_URL, country.getBannersUrl())
                .putString(AppPreferences.KEY_GOOGLE_LOGIN_URL, country.getGoogleLoginUrl())
                .putString(AppPreferences.KEY_DISH_SEARCH_URL, country.getDishSearchUrl())
                .putString(AppPreferences.KEY_INDIA_APIS_URL, indiaApisUrl)
                .putString(KEY_AMAZON_PAY_URL, country.getAmazonPayUrl())
                .putString(AppPreferences.KEY_CMS_URL, country.getCmsUrl())
                .putString(AppPreferences.KEY_SELF_HELP_URL, country.getSelfHelpUrl())
                .putString(AppPreferences.KEY_LBS_URL, country.getLbsUrl())
                .putString(AppPreferences.KEY_LBS_CLIENT_KEY, country.getLbsClientKey())
                .putString(AppPreferences.KEY_EXPLORE_RELOAD_URL, !TextUtils.isEmpty(exploreReloadUrl) ? exploreReloadUrl : indiaApisUrl)
                .putString(AppPreferences.KEY_VAPI_URL, country.getVapiUrl())
                .putString(AppPreferences.KEY_PUBLIC_API_URL_V7, country.getPublicApiUrlV7())
                .putString(AppPreferences.KEY_CUSTOMER_RULE_INFO_URL, country.getCustomerRuleInfoUrl())
                .putString(AppPreferences.KEY_CATALOG_URL, country.getCatalogUrl())
                .apply();
        // Runs after the batch above is applied. The code stored here gets a "_B" suffix, so "xy"
        // becomes "xy_B".
        saveShopCountry(country.getCode());
    }

    /**
     * Stored through the generic putBoolean, so it lands under the same key that isRefreshExplore
     * reads.
     */
    public void setRefreshExplore(boolean status) {
        putBoolean(KEY_REFRESH_EXPLORE, status);
    }

    public void setVendorClosedText(String text) {
        putString(KEY_VENDOR_CLOSED_TEXT, text);
    }

    /**
     * Defaults to true, so images are downloaded until setShouldDownloadImages(false) is stored.
     */
    public boolean shouldDownloadImages() {
        return preferences.getBoolean(KEY_SHOULD_DOWNLOAD_IMAGES, true);
    }

    public void setShouldDownloadImages(boolean should) {
        putBoolean(KEY_SHOULD_DOWNLOAD_IMAGES, should);
    }

    /**
     * These generic accessors let other code store values under its own keys, including the public
     * KEY_ constants above. Each put is a separate edit and apply.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    /**
     * Returns null when the key is absent.
     */
    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void putFlag(String flag, boolean value) {
        preferences.edit().putBoolean(flag, value).apply();
    }

    /**
     * Stores the count under a key scoped to the selected country. For example, code "xy" gives
     * "ordersNotSeen_xy". With no country saved, String.format turns the null code into
     * "ordersNotSeen_null".
     */
    public void setOrdersNotSeen(int ordersNotSeen) {
        String notSeen = String.format("%s_%s", ORDERS_NOT_SEEN, getSelectedCountryCode());
        preferences.edit().putInt(notSeen, ordersNotSeen).apply();

        // unseen orders mean the user has already ordered
        if (ordersNotSeen > 0) {
            // Written in its own edit after the count. A count of zero or less leaves
            // firstOrderEver as it was.
            preferences.edit().putInt("firstOrderEver", 0).apply();
        }
    }

    /**
     * Writes false under can_show_rate_dialog. No method in this class sets it back to true.
     */
    public void hideRateDialog() {
        preferences.edit().putBoolean("can_show_rate_dialog", false).apply();
    }

    private static final String KEY_ADJUST_INSTALL_NETWORK = "adjust_install_network";
    private static final String KEY_ADJUST_INSTALL_ADGROUP = "adjust_install_adgroup";
    private static final String KEY_ADJUST_INSTALL_CAMPAIGN = "adjust_install_campaign";
    private static final String KEY_ADJUST_INSTALL_CREATIVE = "adjust_install_creative";

    /**
     * Each field is written by its own apply call, and a null argument removes that key.
     */
    public void saveAdjustInstallInfo(String network, String adgroup, String campaign, String creative) {
        putString(KEY_ADJUST_INSTALL_NETWORK, network);
        putString(KEY_ADJUST_INSTALL_ADGROUP, adgroup);
        putString(KEY_ADJUST_INSTALL_CAMPAIGN, campaign);
        putString(KEY_ADJUST_INSTALL_CREATIVE, creative);
    }

    /**
     * The map holds the four fields under fixed names such as installNetwork. A field that was
     * never saved maps to null instead of being left out.
     */
    public HashMap<String, String> getAdjustInstallInfo() {
        HashMap<String, String> adjustInfo = new HashMap<>();
        if (preferences != null) {
            adjustInfo.put("installNetwork", getString(KEY_ADJUST_INSTALL_NETWORK));
            adjustInfo.put("installAdgroup", getString(KEY_ADJUST_INSTALL_ADGROUP));
            adjustInfo.put("installCampaign", getString(KEY_ADJUST_INSTALL_CAMPAIGN));
            adjustInfo.put("installCreative", getString(KEY_ADJUST_INSTALL_CREATIVE));
        }
        return adjustInfo;
    }

    /**
     * Returns "" when no device id has been stored.
     */
    public String getAppboyUniqueDeviceId() {
        return preferences.getString(KEY_APPBOY_UNIQUE_DEVICE_ID, "");
    }

    public void setAppboyUniqueDeviceId(String appboyUniqueDeviceId) {
        preferences.edit().putString(KEY_APPBOY_UNIQUE_DEVICE_ID, appboyUniqueDeviceId).apply();
    }

    /**
     * Appends "_B" to the code before storing it. saveCountry is its only caller.
     */
    private void saveShopCountry(String countryCode) {
        preferences.edit().putString(KEY_SHOP_COUNTRY, countryCode.concat("_B")).apply();
    }

    /**
     * Returns null when no banner token is stored.
     */
    public String getBannerToken() {
        return preferences.getString("banner_token", null);
    }

    /**
     * A null cart removes the stored one, so getCart afterwards returns null instead of an older
     * cart.
     */
    public void saveCart(ShoppingCart cart) {
        if (cart != null) {
            putCartJson(KEY_SAVED_CART_V2, cart);
        } else {
            clearCart();
        }
    }

    public void clearCart() {
        preferences.edit().remove(KEY_SAVED_CART_V2).apply();
    }

    public ShoppingCart getCart() {
        return readCart(KEY_SAVED_CART_V2);
    }

    /**
     * Serializes the cart with Gson through GsonInstrumentation. If serialization runs out of
     * memory, the error is swallowed and the previously stored cart stays as it was.
     */
    private void putCartJson(String key, ShoppingCart model) {
        try {
            Gson gson = new Gson();
            preferences.edit().putString(key,
                    GsonInstrumentation.toJson(gson, model)).apply();
        } catch (OutOfMemoryError ignored) {
        }
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be parsed into a ShoppingCart. Only a
     * cart that parsed successfully has restoreState run on it before it is returned.
     */
    private ShoppingCart readCart(String key) {
        String data = getString(key, null);
        ShoppingCart model = null;
        if (data != null) {
            Gson gson = new Gson();
            try {
                model = (ShoppingCart) GsonInstrumentation.fromJson(gson, data, ShoppingCart.class);
            } catch (Exception ignored) {
            }
            if (model != null)
                model.restoreState();
        }
        return model;
    }

    /**
     * Keys the snapshot by order, so order "A1" is stored under "traffic_manager_decline_A1". An
     * out-of-memory error during serialization is swallowed and nothing is written.
     */
    public void saveTrafficManagerDecline(String orderCode, OrderStatusDate data) {
        String key = "traffic_manager_decline_" + orderCode;
        try {
            Gson gson = new Gson();
            preferences.edit().putString(key,
                    GsonInstrumentation.toJson(gson, data)).apply();
        } catch (OutOfMemoryError ignored) {
        }
    }

    /**
     * Treats a missing or empty stored string as no data and returns null, which is also the
     * result when parsing fails.
     */
    public OrderStatusDate getTrafficManagerDecline(String orderCode) {
        String key = "traffic_manager_decline_" + orderCode;
        String json = getString(key, null);
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                return (OrderStatusDate) GsonInstrumentation.fromJson(gson, json, OrderStatusDate.class);
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * The key is the prefix joined directly to the order code with no separator, so "612_time"
     * plus "A1" gives "612_timeA1". Returns 0 when unset.
     */
    public long get612Time(String orderCode) {
        return preferences.getLong(KEY_612_TIME + orderCode, 0);
    }

    public void set612Time(String orderCode, long time) {
        preferences.edit().putLong(KEY_612_TIME + orderCode, time).apply();
    }

    /**
     * Defaults to false for orders with no stored value.
     */
    public boolean is612Exists(String orderCode) {
        return preferences.getBoolean(KEY_612_EXISTS + orderCode, false);
    }

    public void set612Exists(String orderCode, boolean exists) {
        preferences.edit().putBoolean(KEY_612_EXISTS + orderCode, exists).apply();
    }

    /**
     * Recent searches are kept as one opaque string. The getter returns null when none is stored.
     */
    public void setRecentSearches(String recentSearches) {
        preferences.edit().putString(KEY_RECENT_SEARCHES, recentSearches).apply();
    }

    public String getRecentSearches() {
        return preferences.getString(KEY_RECENT_SEARCHES, null);
    }

    /**
     * Uses the same per-order key scheme as above, prefix plus order code, for example
     * "delayedA1".
     */
    public void setDelayed(String orderCode, boolean delayed) {
        preferences.edit().putBoolean(KEY_DELAYED + orderCode, delayed).apply();
    }

    public void setNotified(String orderCode, boolean notified) {
        preferences.edit().putBoolean(KEY_NOTIFIED + orderCode, notified).apply();
    }

    /**
     * Returns false until setNotified stores true for that order.
     */
    public boolean isNotified(String orderCode) {
        return preferences.getBoolean(KEY_NOTIFIED + orderCode, false);
    }

    public void setOrderEvent(String orderCode, String event) {
        preferences.edit().putString(KEY_ORDER_EVENT + orderCode, event).apply();
    }

    /**
     * Returns "" when no event has been stored for the order.
     */
    public String getOrderEvent(String orderCode) {
        return preferences.getString(KEY_ORDER_EVENT + orderCode, "");
    }

    /**
     * Stores the availability as a JSON string. getSystemHealthInfo hands back that raw JSON
     * without parsing it, or null if it was never saved.
     */
    public void saveSystemHealthInfo(Availability systemAvailability) {
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        editor.putString(KEY_SYSTEM_HEALTH_INFO,
                GsonInstrumentation.toJson(gson, systemAvailability)).apply();
    }

    public String getSystemHealthInfo() {
        return preferences.getString(KEY_SYSTEM_HEALTH_INFO, null);
    }

    /**
     * Both collection values are plain strings, and each returns null when unset.
     */
    public String getChosenCollection() {
        return preferences.getString(KEY_CHOSEN_COLLECTION, null);
    }

    public void setChosenCollection(String chosenCollection) {
        preferences.edit().putString(KEY_CHOSEN_COLLECTION, chosenCollection).apply();
    }

    public String getChosenCollectionRank() {
        return preferences.getString(KEY_CHOSEN_COLLECTION_RANK, null);
    }

    public void setChosenCollectionRank(String chosenCollectionRank) {
        preferences.edit().putString(KEY_CHOSEN_COLLECTION_RANK, chosenCollectionRank).apply();
    }

    public void setEnableOlaSdk(boolean enableOlaSdk) {
        preferences.edit().putBoolean(KEY_ENABLE_OLA_SDK, enableOlaSdk).apply();
    }

    /**
     * Defaults to false until its setter stores true.
     */
    public boolean isEnableOlaSdk() {
        return preferences.getBoolean(KEY_ENABLE_OLA_SDK, false);
    }

    public void setOlaAuthbridgeUrl(String authBridgeUrl) {
        preferences.edit().putString(KEY_OLA_AUTHBRIDGE_URL, authBridgeUrl).apply();
    }

    /**
     * Returns "" when no URL has been stored.
     */
    public String getOlaAuthbridgeUrl() {
        return preferences.getString(KEY_OLA_AUTHBRIDGE_URL, "");
    }

    public void setLocationFetchTimeoutInMillis(long timeoutInMillis) {
        preferences.edit().putLong(KEY_LOCATION_FETCH_TIMEOUT_IN_MILLIS, timeoutInMillis).apply();
    }

    /**
     * Returns 3000 milliseconds when no timeout has been stored.
     */
    public long getLocationFetchTimeoutInMillis() {
        return preferences.getLong(KEY_LOCATION_FETCH_TIMEOUT_IN_MILLIS, 3000);
    }

    /**
     * Configured counts and shown counts are kept under separate keys, and all of them default to
     * 0. This class stores each one independently and never compares them.
     */
    public void setMvpOnboardingShowCount(int mvpOnboardingShowCount) {
        preferences.edit().putInt(KEY_MVP_ONBOARDING_SHOW_COUNT, mvpOnboardingShowCount).apply();
    }

    public int getMvpOnboardingShowCount() {
        return preferences.getInt(KEY_MVP_ONBOARDING_SHOW_COUNT, 0);
    }

    public void setMvpOnboardingShowCountPerDay(int mvpOnboardingShowCountPerDay) {
        preferences.edit().putInt(KEY_MVP_ONBOARDING_SHOW_COUNT_PER_DAY, mvpOnboardingShowCountPerDay).apply();
    }

    public int getMvpOnboardingShowCountPerDay() {
        return preferences.getInt(KEY_MVP_ONBOARDING_SHOW_COUNT_PER_DAY, 0);
    }

    public void setMvpOnboardingShownCount(int mvpOnboardingShownCount) {
        preferences.edit().putInt(KEY_MVP_ONBOARDING_SHOWN_COUNT, mvpOnboardingShownCount).apply();
    }

    public int getMvpOnboardingShownCount() {
        return preferences.getInt(KEY_MVP_ONBOARDING_SHOWN_COUNT, 0);
    }

    public void setMvpOnboardingShownCountPerDay(int mvpOnboardingShownCountPerDay) {
        preferences.edit().putInt(KEY_MVP_ONBOARDING_SHOWN_COUNT_PER_DAY, mvpOnboardingShownCountPerDay).apply();
    }

    public int getMvpOnboardingShownCountPerDay() {
        return preferences.getInt(KEY_MVP_ONBOARDING_SHOWN_COUNT_PER_DAY, 0);
    }

    /**
     * The timestamp is stored as a long, and 0 means none has been saved.
     */
    public void setMvpShownTime(long mvpShownTime) {
        preferences.edit().putLong(KEY_MVP_SHOWN_TIME, mvpShownTime).apply();
    }

    public long getMvpShownTime() {
        return preferences.getLong(KEY_MVP_SHOWN_TIME, 0);
    }
}
