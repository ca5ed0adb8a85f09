/*
 * Static helpers that read shared app state (the session's country data, the application's explore
 * listing, default shared preferences and cart storage) and turn it into display text, tracking
 * values and GTM ecommerce payloads. Location lookups go through getSelectedArea, which reads the
 * session's country data, so area, city and coordinate helpers all see the same selected area.
 * Vendor lookups resolve ids against FoodpandaApplication.exploreListing, so they return null or
 * empty results until a listing has been loaded. Every tracking method builds nested maps and
 * hands them to AnalyticsTracker.trackEvent; the vendor and product helpers supply "na" whenever a
 * value is missing.
 */
package com.bravalia.foodpanda.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;

import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.City;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.PaymentType;
import com.bravalia.foodpanda.android.data.models.VlpVendors;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.data.models.checkout.LocalShoppingCartProduct;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.checkout.orderStatus.OrderStatusListResponse;
import com.bravalia.foodpanda.android.data.models.configuration.ApiConfiguration;
import com.bravalia.foodpanda.android.data.models.vendors.Cuisine;
import com.bravalia.foodpanda.android.data.models.vendors.ExploreCollection;
import com.bravalia.foodpanda.android.data.models.vendors.Product;
import com.bravalia.foodpanda.android.data.models.vendors.ProductVariation;
import com.bravalia.foodpanda.android.data.models.vendors.QuickMealVendor;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.crashlytics.android.Crashlytics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

/**
 * Static helpers shared by the whole app: price and text formatting, the selected location,
 * network state, vendor lookups in the explore listing and the GTM ecommerce tracking payloads.
 */
public class CommonUtils {

    /** Advertising id sent as the ADV_ID header and the Appboy "gps_adid" attribute. */
    public static String sourceName;

    /**
     * Preference key of the chosen saved address; reads default to 0 when it was never stored.
     */
    private static final String KEY_SELECTED_ADDRESS_ID = "selected_address_id";
    /**
     * Preference key of the generated analytics client id, written on the first readGaClientId
     * call.
     */
    private static final String KEY_GA_CLIENT_ID = "ga_client_id";
    /**
     * Preference key holding the day number (days since the epoch) on which the rain popup was
     * last allowed.
     */
    private static final String KEY_RAIN_POPUP_SHOWN = "rain_popup_shown_day";
    /**
     * Stored searches are joined by this single character and split on it again, so a search text
     * containing it would come back as two entries.
     */
    private static final String RECENT_SEARCH_SEPARATOR = "\u001F";
    private static final int MAX_RECENT_SEARCHES = 5;

    /**
     * Accepts an optional "+91" or "0" prefix, then a first digit 6 to 9 and nine more digits;
     * "+91 98765 43210" matches once its blanks are removed.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^(\\+91|0)?[6-9]\\d{9}$");
    /**
     * Six digits whose first digit is not 0, e.g. "560001" matches and "060001" does not.
     */
    private static final Pattern POSTAL_CODE_PATTERN = Pattern.compile("^[1-9]\\d{5}$");

    /**
     * Set by initZopimChat.
     */
    private static String zopimAccountKey;
    private static String zopimChatKey;

    /**
     * Only static members; no instance is ever created.
     */
    private CommonUtils() {
    }

    // ---------------------------------------------------------------- text

    public static String trimOrEmpty(String value) {
        // Null becomes "", so callers can chain string methods without a null check.
        return value == null ? "" : value.trim();
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static boolean stringsEqual(String first, String second) {
        return TextUtils.equals(first, second);
    }

    public static boolean objectsEqual(Object first, Object second) {
        // Null-aware equality: two nulls are equal, a null and a non-null are not.
        return first == null ? second == null : first.equals(second);
    }

    public static int hashOf(Object... values) {
        // Varargs are wrapped in an array, so the hash depends on both the values and their order.
        return Arrays.hashCode(values);
    }

    /** Returns the last entry of {@code values} equal to {@code text} ignoring case, or null. */
    public static String findLastEqualIgnoreCase(List<String> values, String text) {
        // A null list or text gives null rather than throwing.
        if (values == null || text == null) {
            return null;
        }
        // Walking backwards makes the last matching entry win; the stored casing of the entry is
        // returned, not the casing of text.
        for (int i = values.size() - 1; i >= 0; i--) {
            String value = values.get(i);
            if (text.equalsIgnoreCase(value)) {
                return value;
            }
        }
        return null;
    }

    public static boolean isValidPhoneNumber(String text) {
        // Only blanks are stripped before matching; dashes or brackets make the number fail. Null
        // gives false.
        return text != null && PHONE_PATTERN.matcher(text.replace(" ", "")).matches();
    }

    public static boolean isValidPostalCode(String text) {
        // Leading and trailing whitespace is ignored; inner blanks make the code fail.
        return text != null && POSTAL_CODE_PATTERN.matcher(text.trim()).matches();
    }

    /** Lower-cases an analytics label and replaces blanks by underscores ("na" when empty). */
    public static String formatAnalyticsLabel(String label) {
        // Null and "" both give "na", the placeholder used throughout the tracking values.
        if (TextUtils.isEmpty(label)) {
            return "na";
        }
        // Runs of whitespace collapse to one underscore: "  Top  Picks " gives "top_picks".
        // Locale.ENGLISH keeps lower-casing independent of the device language.
        return label.trim().toLowerCase(Locale.ENGLISH).replaceAll("\\s+", "_");
    }

    /** Joins the non-empty address lines of the custom address fields (address_line1, address_line2...) into one line. */
    public static String getAddressLine(Map<String, String> fields) {
        if (fields == null || fields.isEmpty()) {
            return "";
        }
        StringBuilder line = new StringBuilder();
        // Keys are sorted as text, so "address_line1" comes before "address_line2", but
        // "address_line10" would also sort before "address_line2".
        for (String key : new TreeSet<>(fields.keySet())) {
            String value = fields.get(key);
            // Keys not starting with "address_line" and empty values are skipped, so no empty
            // parts appear between commas.
            if (key.startsWith("address_line") && !TextUtils.isEmpty(value)) {
                if (line.length() > 0) {
                    line.append(", ");
                }
                line.append(value.trim());
            }
        }
        return line.toString();
    }

    /** Image urls come protocol-relative ("//host/img.png") or with blanks; makes them loadable. */
    public static String buildImageUrl(String url) {
        // Null becomes "" here, so a missing url yields "".
        String trimmed = trimOrEmpty(url);
        if (trimmed.startsWith("//")) {
            return "https:" + trimmed;
        }
        // Only blanks are escaped; other unsafe characters pass through unchanged.
        return trimmed.replace(" ", "%20");
    }

    // ---------------------------------------------------------------- prices

    /** Formats an amount with the country's currency symbol, separators and decimal digits. */
    public static String formatPrice(double amount) {
        // Without session country data the defaults below apply: no decimals, "." and ","
        // separators, symbol before the number.
        ApiConfiguration config = getApiConfiguration();
        int digits = 0;
        char decimalSeparator = '.';
        char thousandsSeparator = ',';
        boolean symbolAfter = false;
        if (config != null) {
            // Negative digit counts from the configuration are clamped to 0.
            digits = Math.max(0, config.getNumberOfDecimalDigits());
            // A separator char of 0 means the configuration left it unset, so the default is kept.
            if (config.getDecimalSeparator() != 0) {
                decimalSeparator = config.getDecimalSeparator();
            }
            if (config.getThousandsSeparator() != 0) {
                thousandsSeparator = config.getThousandsSeparator();
            }
            // Any position value other than "right" (ignoring case) puts the symbol first.
            symbolAfter = "right".equalsIgnoreCase(config.getCurrencySymbolPosition());
        }
        // whole amounts are shown without decimals
        if (amount == Math.rint(amount)) {
            // Math.rint returns the nearest whole value, so 150.0 prints as "150" even when the
            // country uses two decimals, while 150.5 keeps them.
            digits = 0;
        }
        // With 2 digits the pattern becomes "#,##0.00", so 1234.5 is formatted as "1,234.50" using
        // the chosen separators.
        StringBuilder pattern = new StringBuilder("#,##0");
        if (digits > 0) {
            pattern.append('.');
            for (int i = 0; i < digits; i++) {
                pattern.append('0');
            }
        }
        // Starting from English symbols keeps the minus sign and digits fixed, while the two
        // separators come from the configuration.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ENGLISH);
        symbols.setDecimalSeparator(decimalSeparator);
        symbols.setGroupingSeparator(thousandsSeparator);
        // DecimalFormat rounds half-even when digits are cut: with no configuration, 12.75 becomes
        // "13".
        String number = new DecimalFormat(pattern.toString(), symbols).format(amount);
        // The currency symbol is fixed here; the configuration chooses only on which side it goes,
        // with a blank when it goes after.
        String currency = "\u20B9";
        return symbolAfter ? number + " " + currency : currency + number;
    }

    // ---------------------------------------------------------------- device

    public static boolean isNetworkAvailable(Context context) {
        // A null context counts as offline instead of throwing.
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, both count as offline.
        return info != null && info.isConnected();
    }

    public static int firstVisibleItem(RecyclerView recyclerView) {
        // A null view or an unknown layout manager gives NO_POSITION.
        RecyclerView.LayoutManager layoutManager = recyclerView == null ? null : recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids are handled by this branch too.
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // A staggered grid reports one first position per span; the smallest valid one is
            // taken, e.g. spans [4, -1, 2] give 2.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            int first = RecyclerView.NO_POSITION;
            for (int position : positions) {
                // NO_POSITION marks an empty span and is skipped so it cannot win as the minimum.
                if (position != RecyclerView.NO_POSITION && (first == RecyclerView.NO_POSITION || position < first)) {
                    first = position;
                }
            }
            return first;
        }
        return RecyclerView.NO_POSITION;
    }

    public static int lastVisibleItem(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView == null ? null : recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            // One last position per span; the largest wins.
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int last = RecyclerView.NO_POSITION;
            for (int position : positions) {
                // NO_POSITION is -1, below any real position, so starting from it and taking the
                // maximum needs no special case: spans [7, -1, 9] give 9.
                last = Math.max(last, position);
            }
            return last;
        }
        return RecyclerView.NO_POSITION;
    }

    /** Google Analytics client id: a random UUID created once per install. */
    public static String readGaClientId() {
        // Without the application instance there are no preferences, and "na" is returned instead
        // of an id.
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return "na";
        }
        String clientId = preferences.getString(KEY_GA_CLIENT_ID, null);
        if (TextUtils.isEmpty(clientId)) {
            // The first call stores a random UUID; later calls return the stored value, so the id
            // stays the same until app data is cleared.
            clientId = java.util.UUID.randomUUID().toString();
            // apply() writes in the background; the value is already in the in-memory preferences,
            // so an immediate second call sees it.
            preferences.edit().putString(KEY_GA_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }

    public static String getActiveSource() {
        // Returns whatever was last assigned to sourceName; null until something sets it.
        return sourceName;
    }

    public static void initZopimChat(String accountKey, String chatKey) {
        // Both keys are only kept in the static fields; they are not persisted, so they last only
        // as long as the process.
        zopimAccountKey = accountKey;
        zopimChatKey = chatKey;
        Crashlytics.log("Zopim chat initialised for account " + accountKey);
    }

    // ---------------------------------------------------------------- session and location

    public static String getCurrentUserId() {
        // The session comes from getAnalyticsHelper; a missing session or customer makes the user
        // a guest, reported as "na".
        SessionManager session = FoodpandaApplication.getAnalyticsHelper();
        UserData customer = session != null ? session.getCustomerData() : null;
        // userId is turned into text, so a logged-in user always gives a non-"na" value.
        return customer != null ? String.valueOf(customer.userId) : "na";
    }

    public static void setCrashlyticsUser(UserData user) {
        if (user != null) {
            // The user code is appended only when present, e.g. "user: 42 / AB12" or just "user:
            // 42".
            Crashlytics.log("user: " + user.userId + (user.code != null ? " / " + user.code : ""));
        } else {
            Crashlytics.log("user: guest");
        }
    }

    /** The area the user delivers to (the sub area when one is chosen), or null. */
    public static Area getSelectedArea() {
        CountryLocalData data = getCountryData();
        if (data == null) {
            return null;
        }
        // A chosen sub area takes precedence over the resolved area, so getCurrentAreaCode,
        // getCurrentCityName and updateAreaCoordinates all act on the sub area when there is one.
        return data.getSubArea() != null ? data.getSubArea() : data.getResolvedArea();
    }

    /** Name of the selected area, as shown to the user and sent as the tracking "area". */
    public static String getCurrentAreaCode() {
        Area area = getSelectedArea();
        // The selected area's name comes first; the area string kept in AppState is only a
        // fallback when no named area is selected.
        if (area != null && !TextUtils.isEmpty(area.getName())) {
            return area.getName();
        }
        String stateArea = AppState.getInstance().getArea();
        return TextUtils.isEmpty(stateArea) ? "na" : stateArea;
    }

    /** Name of the selected city, sent as the tracking "city". */
    public static String getCurrentCityName() {
        CountryLocalData data = getCountryData();
        // The city name from the country data wins; the selected area's city field is the
        // fallback, then "na".
        City city = data != null ? data.getCity() : null;
        if (city != null && !TextUtils.isEmpty(city.getName())) {
            return city.getName();
        }
        Area area = getSelectedArea();
        if (area != null && !TextUtils.isEmpty(area.getCity())) {
            return area.getCity();
        }
        return "na";
    }

    /** Stores fresh coordinates of the user's location on the selected area. */
    public static void updateAreaCoordinates(double latitude, double longitude) {
        // AppState is always updated, even when no area is selected.
        AppState.getInstance().setLatitude(latitude);
        AppState.getInstance().setLongitude(longitude);
        Area area = getSelectedArea();
        if (area != null) {
            // The selected Area object is changed in place, so other holders of the same instance
            // see the new coordinates at once.
            area.setLatitude(latitude);
            area.setLongitude(longitude);
            SessionManager session = FoodpandaApplication.getAnalyticsHelper();
            if (session != null && session.getCountryData() != null) {
                // Saving the country data persists the changed area; without it the coordinates
                // would be lost when the session is reloaded.
                session.saveCountryData();
            }
        }
    }

    public static int getSelectedAddressId() {
        SharedPreferences preferences = getPreferences();
        // 0 is returned both when nothing was saved and when preferences are unavailable, so 0
        // means no address selected.
        return preferences == null ? 0 : preferences.getInt(KEY_SELECTED_ADDRESS_ID, 0);
    }

    public static void saveSelectedAddressId(int addressId) {
        SharedPreferences preferences = getPreferences();
        if (preferences != null) {
            // Without preferences the id is silently not stored.
            preferences.edit().putInt(KEY_SELECTED_ADDRESS_ID, addressId).apply();
        }
    }

    // ---------------------------------------------------------------- recent searches

    public static ArrayList<String> getRecentSearches() {
        ArrayList<String> searches = new ArrayList<>();
        // Reads the stored string from cart storage; it is assumed non-null storage once the app
        // is running.
        String saved = FoodpandaApplication.getCartStorage().getRecentSearches();
        if (!TextUtils.isEmpty(saved)) {
            for (String search : saved.split(RECENT_SEARCH_SEPARATOR)) {
                // Empty pieces, e.g. from a trailing separator, are skipped so no blank search
                // appears.
                if (!TextUtils.isEmpty(search)) {
                    searches.add(search);
                }
            }
        }
        // Never null; an empty list when nothing is stored.
        return searches;
    }

    /** Puts a search text first in the recent searches (no duplicates, at most 5). */
    public static void saveRecentSearch(String search) {
        // Blank-only text is ignored as well as null and "".
        if (TextUtils.isEmpty(search) || TextUtils.isEmpty(search.trim())) {
            return;
        }
        String text = search.trim();
        ArrayList<String> searches = getRecentSearches();
        // Removes every existing entry equal to the new text ignoring case, walking backwards so
        // removals do not shift the unvisited indices.
        for (int i = searches.size() - 1; i >= 0; i--) {
            if (searches.get(i).equalsIgnoreCase(text)) {
                searches.remove(i);
            }
        }
        // Example: stored ["pizza", "Biryani", "rolls"] and saving "biryani" gives ["biryani",
        // "pizza", "rolls"]; the new casing replaces the old.
        searches.add(0, text);
        // Oldest entries are dropped from the end until MAX_RECENT_SEARCHES (5) remain.
        while (searches.size() > MAX_RECENT_SEARCHES) {
            searches.remove(searches.size() - 1);
        }
        // The whole list is rewritten each time, replacing the previous stored string.
        FoodpandaApplication.getCartStorage().setRecentSearches(TextUtils.join(RECENT_SEARCH_SEPARATOR, searches));
    }

    /** The recent searches separated by "|" (used as a tracking value). */
    public static StringBuilder joinSearchHistory() {
        // Returns an empty builder when there are no searches; callers receive the builder itself,
        // not a string.
        StringBuilder builder = new StringBuilder();
        for (String search : getRecentSearches()) {
            if (builder.length() > 0) {
                builder.append('|');
            }
            builder.append(search);
        }
        return builder;
    }

    /** The rain popup is shown at most once a day. Returns true when it may be shown now. */
    public static boolean isRainPopupEnabled() {
        SharedPreferences preferences = getPreferences();
        if (preferences == null) {
            return false;
        }
        // Integer division by the milliseconds in a day gives the day number since the epoch in
        // UTC, so the day changes at UTC midnight, not local midnight.
        long today = System.currentTimeMillis() / (24L * 60 * 60 * 1000);
        // -1 is the default for a never-shown popup and never equals a real day number.
        if (preferences.getLong(KEY_RAIN_POPUP_SHOWN, -1) == today) {
            return false;
        }
        // Returning true also records today, so asking twice on one day gives true then false;
        // callers should ask only when they will show the popup.
        preferences.edit().putLong(KEY_RAIN_POPUP_SHOWN, today).apply();
        return true;
    }

    // ---------------------------------------------------------------- crave pass

    public static String getCravePassStateLabel(int cpState) {
        // Maps a Crave Pass state number to its tracking label; any number outside 1 to 5 is
        // reported as not eligible.
        switch (cpState) {
            case 1:
                return "cp_verified_whitelisted";
            case 2:
                return "cp_verified_whitelisted_group2";
            case 3:
                return "cp_device_whitelisted";
            case 4:
                return "cp_mobile_unverified";
            case 5:
                return "cp_logged_out";
            default:
                return "cp_not_eligible";
        }
    }

    /** True when the user's Crave Pass is active (verified and whitelisted). */
    public static boolean isCpStateActive() {
        ExploreListingResponse listing = FoodpandaApplication.exploreListing;
        // Without a loaded listing or user status the pass counts as inactive.
        if (listing == null || listing.userStatus == null) {
            return false;
        }
        // The status is computed from the listing's user status with 1 passed as the second
        // argument.
        int state = com.bravalia.foodpanda.android.cravepass.CravePassHelper.getCravePassStatus(listing.userStatus, 1);
        // States 1 and 2 are the two verified-and-whitelisted states labelled by
        // getCravePassStateLabel.
        return state == 1 || state == 2;
    }

    // ---------------------------------------------------------------- explore listing

    /** All vendors of the listing in the order of its sections (each vendor once). */
    public static ArrayList<Vendor> getOrderedVendors() {
        ExploreListingResponse listing = FoodpandaApplication.exploreListing;
        // Returns null, not an empty list, when no listing or vendor map is loaded.
        if (listing == null || listing.vendors == null) {
            return null;
        }
        ArrayList<Vendor> vendors = new ArrayList<>();
        // Tracks vendor ids already added so a vendor listed in several sections appears only
        // once, at its first position.
        Set<Integer> added = new HashSet<>();
        if (listing.allVendorIds != null) {
            for (VlpVendors section : listing.allVendorIds) {
                // Null, disabled and id-less sections are skipped entirely.
                if (section == null || section.isDisabled() || section.getVendorIds() == null) {
                    continue;
                }
                for (int id : section.getVendorIds()) {
                    Vendor vendor = listing.vendors.get(id);
                    // Ids missing from the vendor map are skipped; added.add returns false for
                    // repeats.
                    if (vendor != null && added.add(id)) {
                        vendors.add(vendor);
                    }
                }
            }
        }
        // When no section yields a vendor, every listed vendor is returned instead, in the
        // SparseArray's ascending id order.
        if (vendors.isEmpty()) {
            SparseArray<Vendor> all = listing.vendors;
            for (int i = 0; i < all.size(); i++) {
                vendors.add(all.valueAt(i));
            }
        }
        return vendors;
    }

    public static Vendor findVendorById(int vendorId) {
        ExploreListingResponse listing = FoodpandaApplication.exploreListing;
        // A missing listing or unknown id both give null.
        return listing == null || listing.vendors == null ? null : listing.vendors.get(vendorId);
    }

    public static ArrayList<Vendor> vendorsByIds(int[] vendorIds) {
        ArrayList<Vendor> vendors = new ArrayList<>();
        if (vendorIds != null) {
            for (int id : vendorIds) {
                // Ids not found in the current listing are dropped, so the result can be shorter
                // than vendorIds.
                Vendor vendor = findVendorById(id);
                if (vendor != null) {
                    vendors.add(vendor);
                }
            }
        }
        return vendors;
    }

    /** The listing vendors behind the quick-meal items of a collection, or null if none is known. */
    public static ArrayList<Vendor> filterVendors(List<QuickMealVendor> items) {
        if (items == null) {
            return null;
        }
        ArrayList<Vendor> vendors = new ArrayList<>();
        for (QuickMealVendor item : items) {
            Vendor vendor = item == null ? null : findVendorById(item.id);
            // contains() uses Vendor.equals, so an item whose vendor is already in the list is not
            // added again.
            if (vendor != null && !vendors.contains(vendor)) {
                vendors.add(vendor);
            }
        }
        // An empty result is reported as null, so callers cannot tell "no items" from "none of the
        // items are in the listing" by the return value.
        return vendors.isEmpty() ? null : vendors;
    }

    public static int countOpenQuickMeals(List<QuickMealVendor> items) {
        int count = 0;
        if (items != null) {
            for (QuickMealVendor item : items) {
                Vendor vendor = item == null ? null : findVendorById(item.id);
                // Items whose vendor is not in the listing are not counted, whether open or not.
                if (vendor != null && vendor.isOpen()) {
                    count++;
                }
            }
        }
        return count;
    }

    public static ExploreCollection findExploreCollectionByName(String title) {
        ExploreListingResponse listing = FoodpandaApplication.exploreListing;
        // A null title or an incomplete listing gives null.
        if (title == null || listing == null || listing.recommended == null || listing.recommended.items == null) {
            return null;
        }
        for (ExploreCollection collection : listing.recommended.items) {
            // Each top-level collection is checked before its own sub collections, and the first
            // match in listing order is returned.
            if (collection != null && title.equalsIgnoreCase(collection.title)) {
                return collection;
            }
            // a dish tile of a nested ("coc2") collection opens by its own title
            if (collection != null && collection.subCollections != null) {
                for (ExploreCollection sub : collection.subCollections) {
                    if (sub != null && title.equalsIgnoreCase(sub.title)) {
                        return sub;
                    }
                }
            }
        }
        return null;
    }

    /**
     * "|"-joined titles of the listing's collections that hold any of {@code vendorIds}
     * (all titles when {@code vendorIds} is null).
     */
    public static String buildFilteredCollectionNames(ExploreListingResponse listing, int[] vendorIds) {
        if (listing == null || listing.recommended == null || listing.recommended.items == null) {
            return "";
        }
        Set<Integer> ids = null;
        // Null vendorIds leaves ids null, meaning no filtering; an empty array gives an empty set,
        // so no collection passes.
        if (vendorIds != null) {
            ids = new HashSet<>();
            for (int id : vendorIds) {
                ids.add(id);
            }
        }
        StringBuilder names = new StringBuilder();
        for (ExploreCollection collection : listing.recommended.items) {
            // Collections without a title are skipped, so no empty parts appear between the "|"
            // separators.
            if (collection == null || TextUtils.isEmpty(collection.title)) {
                continue;
            }
            // Example: vendorIds [7] with collection A holding [3, 7] and B holding [5] gives "A";
            // collections without intItems never pass a filter.
            if (ids != null && !containsAny(collection.intItems, ids)) {
                continue;
            }
            if (names.length() > 0) {
                names.append('|');
            }
            names.append(collection.title);
        }
        return names.toString();
    }

    /**
     * True on the first item found in ids; null items give false.
     */
    private static boolean containsAny(int[] items, Set<Integer> ids) {
        if (items != null) {
            for (int item : items) {
                if (ids.contains(item)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Collections whose items are vendor ids. */
    public static boolean hasPrimaryItems(ExploreCollection collection) {
        // Only checks that intItems is present; an empty array still counts.
        return collection != null && collection.intItems != null;
    }

    /** Collections whose items are cuisines. */
    public static boolean hasSecondaryItems(ExploreCollection collection) {
        return collection != null && collection.cuisines != null && !collection.cuisines.isEmpty();
    }

    /** Collections of past orders (ranked). */
    public static boolean hasRankingInfo(ExploreCollection collection) {
        return collection != null && collection.orderStatuses != null && !collection.orderStatuses.isEmpty();
    }

    /** Collections whose items are tag / product keys. */
    public static boolean hasTags(ExploreCollection collection) {
        return collection != null && collection.stringItems != null && !collection.stringItems.isEmpty();
    }

    /** Gives each collection a tracking id "<prefix>_<position>_<title>". */
    public static void tagCollections(List<ExploreCollection> collections, String prefix) {
        // A null list is ignored; null entries keep their place in the numbering but get no id.
        if (collections == null) {
            return;
        }
        for (int i = 0; i < collections.size(); i++) {
            ExploreCollection collection = collections.get(i);
            if (collection != null) {
                // Positions count from 1 and the title is normalised by formatAnalyticsLabel, e.g.
                // prefix "home", first item "Top Picks" gives "home_1_top_picks".
                collection.trackingId = prefix + "_" + (i + 1) + "_" + formatAnalyticsLabel(collection.title);
            }
        }
    }

    /** Sends which collections the home screen shows. */
    public static void setShowcaseStatus(List<ExploreCollection> collections, String status) {
        Map<String, Object> params = new HashMap<>(3);
        params.put("screenName", "Home Screen");
        // A null list is reported as 0 shown collections.
        params.put("swimlaneCount", collections == null ? 0 : collections.size());
        params.put("swimlaneStatus", status);
        AnalyticsTracker.trackEvent("home_showcase", params);
    }

    /** Keeps the latest order of each vendor. */
    public static ArrayList<OrderStatusListResponse> removeDuplicateOrders(List<OrderStatusListResponse> orders) {
        ArrayList<OrderStatusListResponse> result = new ArrayList<>();
        if (orders == null) {
            return result;
        }
        // The first order met for each vendor id is kept and later ones dropped, so the kept order
        // is the latest only when the list is sorted newest first.
        Set<Integer> vendorIds = new HashSet<>();
        for (OrderStatusListResponse order : orders) {
            // Null orders and orders without a vendor are left out.
            if (order != null && order.vendor != null && vendorIds.add(order.vendor.id)) {
                result.add(order);
            }
        }
        return result;
    }

    /** Drops the orders whose vendor the current listing does not hold (it does not deliver here). */
    public static ArrayList<OrderStatusListResponse> removeHiddenOrders(List<OrderStatusListResponse> orders) {
        ArrayList<OrderStatusListResponse> result = new ArrayList<>();
        if (orders == null) {
            return result;
        }
        for (OrderStatusListResponse order : orders) {
            // An order is kept only if its vendor id resolves in the currently loaded listing;
            // with no listing loaded every order is dropped.
            if (order != null && order.vendor != null && findVendorById(order.vendor.id) != null) {
                result.add(order);
            }
        }
        return result;
    }

    // ---------------------------------------------------------------- vendor tracking values

    public static String getVendorCode(Vendor vendor) {
        if (vendor == null) {
            return "na";
        }
        // Falls back to the numeric id as text when the vendor has no code.
        return TextUtils.isEmpty(vendor.code) ? String.valueOf(vendor.id) : vendor.code;
    }

    public static String getVendorName(Vendor vendor) {
        return vendor == null || TextUtils.isEmpty(vendor.name) ? "na" : vendor.name;
    }

    public static String getVendorCuisines(Vendor vendor) {
        if (vendor == null || vendor.cuisines == null || vendor.cuisines.isEmpty()) {
            return "na";
        }
        StringBuilder cuisines = new StringBuilder();
        // Cuisine names are comma-joined without spaces, e.g. "Pizza,Italian".
        for (Cuisine cuisine : vendor.cuisines) {
            if (cuisines.length() > 0) {
                cuisines.append(',');
            }
            cuisines.append(cuisine.getName());
        }
        return cuisines.toString();
    }

    /** Key of a vendor impression inside a list, so each is logged once. */
    public static String buildSourceKey(int vendorId, String listName) {
        // Example: vendor 42 in list "Search Result" gives "42_Search Result"; a null list name
        // gives "42_".
        return vendorId + "_" + nullToEmpty(listName);
    }

    /** List name of the screen the menu was opened from (GTM "list"). */
    public static String getSourceLabel() {
        // Reads the shop list name last stored in AnalyticsTracker2's shared params; absent or
        // empty gives "na".
        String listName = AnalyticsTracker2.params.get("shopListName");
        return TextUtils.isEmpty(listName) ? "na" : listName;
    }

    public static String getListNameForRoute(int routeId) {
        // Route ids 1 to 4 have fixed list names; any other id falls back to the stored shop list
        // name.
        switch (routeId) {
            case 1:
                return "Recommended";
            case 2:
                return "All Restaurants";
            case 3:
                return "Search Result";
            case 4:
                return "View All";
            default:
                return getSourceLabel();
        }
    }

    public static String paymentTypeName(PaymentType paymentType) {
        if (paymentType == null) {
            return "na";
        }
        // The payment type code is preferred; without it the name is used, and a null name gives
        // "".
        return !TextUtils.isEmpty(paymentType.paymentTypeCode) ? paymentType.paymentTypeCode : nullToEmpty(paymentType.name);
    }

    public static String productCategory(Product product) {
        // Without a category title the category is just the product name, or "na".
        return productCategoryWithName(null, product);
    }

    /** GTM product category: "<menu category>/<product name>" (or just one of them). */
    public static String productCategoryWithName(String categoryTitle, Product product) {
        String name = product == null ? null : product.name;
        if (TextUtils.isEmpty(categoryTitle)) {
            return TextUtils.isEmpty(name) ? "na" : name;
        }
        // Examples: ("Starters", "Soup") gives "Starters/Soup", ("Starters", no name) gives
        // "Starters", (no title, no name) gives "na".
        return TextUtils.isEmpty(name) ? categoryTitle : categoryTitle + "/" + name;
    }

    public static String joinVariations(List<ProductVariation> variations) {
        if (variations == null || variations.isEmpty()) {
            return "na";
        }
        StringBuilder names = new StringBuilder();
        for (ProductVariation variation : variations) {
            // Null variations and unnamed ones are skipped; if all are skipped the result is "na".
            if (variation != null && !TextUtils.isEmpty(variation.name)) {
                if (names.length() > 0) {
                    names.append('|');
                }
                names.append(variation.name);
            }
        }
        return names.length() == 0 ? "na" : names.toString();
    }

    // ---------------------------------------------------------------- GTM ecommerce

    /** GTM ecommerce "products" of a cart. */
    public static ArrayList<Object> buildCartProducts(ShoppingCart cart) {
        ArrayList<Object> products = new ArrayList<>();
        // A null cart or product list yields an empty list, never null.
        if (cart == null || cart.getProducts() == null) {
            return products;
        }
        // Every product in the payload gets the cart vendor's name as its brand.
        String brand = cart.getVendor() != null ? cart.getVendor().name : "na";
        for (LocalShoppingCartProduct cartProduct : cart.getProducts()) {
            Product product = cartProduct.getProduct();
            ProductVariation variation = cartProduct.getVariation();
            Map<String, Object> item = new HashMap<>(7);
            item.put("name", product != null ? product.name : "na");
            item.put("id", product != null ? String.valueOf(product.productId) : "na");
            // The price is the raw price of the chosen variation, so it reflects the variant
            // actually in the cart.
            item.put("price", variation != null ? variation.getRawPrice() : "na");
            item.put("brand", brand);
            item.put("category", productCategory(product));
            // The single chosen variation name is the variant, unlike productMap, which joins all
            // of a product's variations.
            item.put("variant", variation != null ? nullToEmpty(variation.name) : "na");
            item.put("quantity", cartProduct.getQuantity());
            products.add(item);
        }
        return products;
    }

    /**
     * Builds one GTM product entry from a catalogue product rather than a cart line: the price
     * comes from the product's raw price text and the variant lists all its variations.
     */
    private static Map<String, Object> productMap(Product product, int quantity, String brand) {
        Map<String, Object> item = new HashMap<>(7);
        item.put("name", product != null ? product.name : "na");
        item.put("id", product != null ? String.valueOf(product.productId) : "na");
        item.put("price", product != null ? product.getRawPriceText() : "na");
        item.put("brand", brand);
        item.put("category", productCategory(product));
        item.put("variant", product != null ? joinVariations(product.variations) : "na");
        item.put("quantity", quantity);
        return item;
    }

    /**
     * Produces {"ecommerce": {"currencyCode": "INR", action: {"products": [item]}}}; action is
     * "add" or "remove" depending on the caller.
     */
    private static void trackCartChange(String event, String action, Product product, int quantity, String vendorName) {
        ArrayList<Object> products = new ArrayList<>(1);
        products.add(productMap(product, quantity, vendorName));
        Map<String, Object> change = new HashMap<>(1);
        change.put("products", products);
        Map<String, Object> ecommerce = new HashMap<>(2);
        ecommerce.put("currencyCode", "INR");
        ecommerce.put(action, change);
        Map<String, Object> params = new HashMap<>(1);
        params.put("ecommerce", ecommerce);
        AnalyticsTracker.trackEvent(event, params);
    }

    public static void trackAddToCart(Product product, int quantity, String vendorName) {
        trackCartChange("addToCart", "add", product, quantity, vendorName);
    }

    public static void trackRemoveFromCart(Product product, int quantity, String vendorName) {
        trackCartChange("removeFromCart", "remove", product, quantity, vendorName);
    }

    public static void trackCheckoutStep(ShoppingCart cart, int step) {
        // The cart vendor's name becomes the shop name, "na" when there is none, and no option is
        // sent.
        trackCheckoutStepWithOption(cart, step, cart != null && cart.getVendor() != null ? cart.getVendor().name : "na", null);
    }

    /** GTM ecommerce checkout step with the cart products and an option (e.g. the address state). */
    public static void trackCheckoutStepWithOption(ShoppingCart cart, int step, String vendorName, Object option) {
        Map<String, Object> actionField = new HashMap<>(2);
        actionField.put("step", step);
        // A null option is left out of actionField entirely; any other value is sent as its string
        // form.
        if (option != null) {
            actionField.put("option", String.valueOf(option));
        }
        Map<String, Object> checkout = new HashMap<>(2);
        checkout.put("actionField", actionField);
        // The products list is built from the cart, so it is empty for a null cart.
        checkout.put("products", buildCartProducts(cart));
        Map<String, Object> ecommerce = new HashMap<>(1);
        ecommerce.put("checkout", checkout);
        Map<String, Object> params = new HashMap<>(3);
        params.put("ecommerce", ecommerce);
        params.put("shopName", vendorName);
        // userId is "na" for guests, taken from getCurrentUserId.
        params.put("userId", getCurrentUserId());
        AnalyticsTracker.trackEvent("checkout", params);
    }

    /** Quick-meal detail page = checkout step 1 for its single product. */
    public static void trackQuickMealCheckout(QuickMealVendor quickMeal, String vendorName, Object option) {
        ArrayList<Object> products = new ArrayList<>(1);
        // The quick meal's product is sent with quantity 1; a null quick meal gives an entry
        // filled with "na".
        products.add(productMap(quickMeal != null ? quickMeal.product : null, 1, vendorName));
        Map<String, Object> actionField = new HashMap<>(2);
        actionField.put("step", 1);
        // Unlike trackCheckoutStepWithOption, the option is always written, so a null option
        // becomes the text "null".
        actionField.put("option", String.valueOf(option));
        Map<String, Object> checkout = new HashMap<>(2);
        checkout.put("actionField", actionField);
        checkout.put("products", products);
        Map<String, Object> ecommerce = new HashMap<>(1);
        ecommerce.put("checkout", checkout);
        Map<String, Object> params = new HashMap<>(1);
        params.put("ecommerce", ecommerce);
        // Unlike cart checkout steps, no shopName or userId is added.
        AnalyticsTracker.trackEvent("checkout", params);
    }

    private static Map<String, Object> promotion(String id, String name, String creative, int position) {
        Map<String, Object> promotion = new HashMap<>(4);
        promotion.put("id", id);
        promotion.put("name", name);
        promotion.put("creative", creative);
        // The position is sent as text.
        promotion.put("position", String.valueOf(position));
        return promotion;
    }

    private static void trackPromotion(String event, String action, Map<String, Object> promotion) {
        ArrayList<Object> promotions = new ArrayList<>(1);
        promotions.add(promotion);
        Map<String, Object> promo = new HashMap<>(1);
        promo.put("promotions", promotions);
        Map<String, Object> ecommerce = new HashMap<>(1);
        // action is the GTM key inside ecommerce, "promoClick" or "promoView" from the callers.
        ecommerce.put(action, promo);
        Map<String, Object> params = new HashMap<>(1);
        params.put("ecommerce", ecommerce);
        AnalyticsTracker.trackEvent(event, params);
    }

    public static void trackPromotionClick(Vendor vendor, int position) {
        // Vendor clicks always use the creative "chain_vendor".
        trackPromotion("promotionClick", "promoClick",
                promotion(getVendorCode(vendor), getVendorName(vendor), "chain_vendor", position));
    }

    public static void trackPromotionView(Vendor vendor, int position, String collectionTitle) {
        trackPromotion("promotionView", "promoView",
                promotion(getVendorCode(vendor), getVendorName(vendor), nullToEmpty(collectionTitle), position));
    }

    public static void trackQuickMealPromoClick(QuickMealVendor quickMeal, int position, String collectionTitle, int vendorId) {
        Product product = quickMeal != null ? quickMeal.product : null;
        trackPromotion("promotionClick", "promoClick",
                promotion(String.valueOf(vendorId), product != null ? product.name : "na", nullToEmpty(collectionTitle), position));
    }

    /** GTM product impressions of vendors shown in a list, positions counted from {@code offset}. */
    public static void trackVendorImpressions(List<Vendor> vendors, String listName, int offset) {
        // Nothing is sent for a null or empty list.
        if (vendors == null || vendors.isEmpty()) {
            return;
        }
        ArrayList<Object> impressions = new ArrayList<>(vendors.size());
        for (int i = 0; i < vendors.size(); i++) {
            Vendor vendor = vendors.get(i);
            Map<String, Object> impression = new HashMap<>(5);
            impression.put("id", getVendorCode(vendor));
            impression.put("name", getVendorName(vendor));
            impression.put("category", getVendorCuisines(vendor));
            impression.put("list", listName);
            // Positions are 1-based and shifted by offset, e.g. offset 10 makes the first vendor
            // position 11, so a page of results continues the numbering of earlier pages.
            impression.put("position", offset + i + 1);
            impressions.add(impression);
        }
        Map<String, Object> ecommerce = new HashMap<>(2);
        ecommerce.put("currencyCode", "INR");
        ecommerce.put("impressions", impressions);
        Map<String, Object> params = new HashMap<>(1);
        params.put("ecommerce", ecommerce);
        AnalyticsTracker.trackEvent("productImpression", params);
    }

    /**
     * Sends one GTM productClick for a vendor, with the list name in actionField and the position
     * as given by the caller.
     */
    private static void trackVendorClick(Vendor vendor, int position, String listName) {
        Map<String, Object> product = new HashMap<>(4);
        product.put("id", getVendorCode(vendor));
        product.put("name", getVendorName(vendor));
        product.put("category", getVendorCuisines(vendor));
        product.put("position", position);
        ArrayList<Object> products = new ArrayList<>(1);
        products.add(product);
        Map<String, Object> actionField = new HashMap<>(1);
        actionField.put("list", listName);
        Map<String, Object> click = new HashMap<>(2);
        click.put("actionField", actionField);
        click.put("products", products);
        Map<String, Object> ecommerce = new HashMap<>(1);
        ecommerce.put("click", click);
        Map<String, Object> params = new HashMap<>(1);
        params.put("ecommerce", ecommerce);
        AnalyticsTracker.trackEvent("productClick", params);
    }

    public static void trackVendorPosition(Vendor vendor, int position) {
        trackVendorClick(vendor, position, "All Restaurants");
    }

    public static void trackCollectionVendorPosition(Vendor vendor, int position, String collectionTitle) {
        // The list name combines "Recommended" with the collection title, e.g. "Recommended | Top
        // Picks"; a null title leaves "Recommended | ".
        trackVendorClick(vendor, position, "Recommended | " + nullToEmpty(collectionTitle));
    }

    // ---------------------------------------------------------------- internals

    private static SessionManager getSession() {
        // The session object comes from FoodpandaApplication.getAnalyticsHelper and may be null.
        return FoodpandaApplication.getAnalyticsHelper();
    }

    private static CountryLocalData getCountryData() {
        SessionManager session = getSession();
        // Null when there is no session yet; callers treat that as no location chosen.
        return session != null ? session.getCountryData() : null;
    }

    private static ApiConfiguration getApiConfiguration() {
        CountryLocalData data = getCountryData();
        // Null here makes formatPrice fall back to its defaults.
        return data != null ? data.getApiConfiguration() : null;
    }

    private static SharedPreferences getPreferences() {
        Context context = FoodpandaApplication.instance;
        // Null while FoodpandaApplication.instance is unset; every preference helper above then
        // falls back to a default.
        return context == null ? null : PreferenceManager.getDefaultSharedPreferences(context);
    }
}
