/*
 * Keeps login, guest, country and app-state data in memory and mirrors it into the cart
 * preferences store, with objects saved as Gson JSON. The constructor loads country settings, then
 * OAuth data, then customer data. The first time customer and guest entries are read, they are
 * moved from an older key-value format into wallet keys. isLoggedIn needs both customer data and
 * valid OAuth data; when only customer data is present it calls logout, which clears stored
 * session data and posts a LogoutEvent on the default EventBus. Simple counters and flags go
 * straight to storage, and a few values are cached in fields after the first read.
 */
package com.bravalia.foodpanda.android.util;

import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.OAuthData;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.data.models.checkout.LastOrder;
import com.bravalia.foodpanda.android.data.preferences.AppPreferences;
import com.bravalia.foodpanda.android.util.events.LogoutEvent;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.TreeMap;

/**
 * Handles the local app storage.
 */
public class SessionManager {

    private UserData customerData;
    private UserData guestCustomerData;
    /**
     * Boxed so that null can mean "not yet read from storage"; the getters fill it on first use.
     */
    private Boolean downloadImages;
    private Boolean appInstalled;

    /**
     * A static in-memory copy shared by all instances. Zero means nothing is cached, so the getter
     * reads storage instead.
     */
    private static long sessionTimestamp;
    private OAuthData oauthData;
    private CountryLocalData countryData;

    public SessionManager() {
        // loadCountryData calls resetCustomerFields, so country loading must come before the
        // customer load; in the other order it would wipe the customer just read.
        loadCountryData();
        loadOAuthData();
        loadWalletCustomerData();
    }

    public static int getAmountSessions() {
        return FoodpandaApplication.getCartStorage().getInt("amount_sessions", 0);
    }

    public static void setAmountSessions(int amount) {
        FoodpandaApplication.getCartStorage().putInt("amount_sessions", amount);
    }

    public boolean hasOAuthToken() {
        return oauthData != null && !TextUtils.isEmpty(oauthData.getAccessToken());
    }

    public static long getSessionTimestamp() {
        // A value of 0, whether stored or set, looks the same as unset, so each such call goes
        // back to storage.
        return sessionTimestamp == 0
                ? FoodpandaApplication.getCartStorage().getLong("session_timestamp", 0L)
                : sessionTimestamp;
    }

    public static void setSessionTimestamp(long sessionTimestamp) {
        SessionManager.sessionTimestamp = sessionTimestamp;
        FoodpandaApplication.getCartStorage().putLong("session_timestamp", sessionTimestamp);
    }

    public static void setCustomerIdFlag(boolean flag) {
        FoodpandaApplication.getCartStorage().putBoolean("customer_id", flag);
    }

    public CountryLocalData getCountryData() {
        return countryData;
    }

    public void setCountryData(CountryLocalData countryData) {
        this.countryData = countryData;
        saveCountryData();
    }

    private static final String CONFIGURATION_KEY = "configuration_IN";

    public void saveCountryData() {
        // Nothing is written while the country is null, which leaves any earlier saved
        // configuration in place; countryData itself must be non-null.
        if (countryData.getCountry() != null) {
            Gson gson = new Gson();
            String configuration = GsonInstrumentation.toJson(gson, countryData);
            FoodpandaApplication.getCartStorage().putString(CONFIGURATION_KEY, configuration);
        }
    }

    private void loadCountryData() {
        resetCustomerFields();

        CountryLocalData localData = null;
        String savedConf = FoodpandaApplication.getCartStorage().getString(CONFIGURATION_KEY);

        if (!TextUtils.isEmpty(savedConf)) {
            try {
                Gson gson = new Gson();
                localData = GsonInstrumentation.fromJson(gson, savedConf, CountryLocalData.class);
            } catch (Exception e) {
                android.util.Log.d("Exception:: ", "E:" + e.getMessage());
            }
        }

        countryData = (localData != null) ? localData : new CountryLocalData();
    }

    public boolean isLoggedIn() {
        // Customer data without a valid OAuth record counts as a stale session: logout runs before
        // false is returned, so this check can clear stored data and post a LogoutEvent.
        boolean isLoggedIn = (customerData != null && oauthData != null && oauthData.isValid());
        if (!isLoggedIn && customerData != null) {
            logout();
        }
        return isLoggedIn;
    }

    private static final String SESSION_OAUTHDATA = "customer_auth_IN";

    private void loadOAuthData() {
        OAuthData data;

        String authentication = FoodpandaApplication.getCartStorage().getString(SESSION_OAUTHDATA);
        data = null;
        // When nothing is stored the field stays null, and hasOAuthToken and isLoggedIn then
        // return false.
        if (authentication != null) {
            Gson gson = new Gson();
            data = GsonInstrumentation.fromJson(gson, authentication, OAuthData.class);
        }

        oauthData = data;
    }

    public void setOAuthData(OAuthData oauthData) {
        this.oauthData = oauthData;
        String json = null;
        if (oauthData != null) {
            Gson gson = new Gson();
            json = GsonInstrumentation.toJson(gson, oauthData);
        }

        // Passing null writes a null string; logout removes the saved token this way.
        FoodpandaApplication.getCartStorage().putString(SESSION_OAUTHDATA, json);
    }

    public OAuthData getOAuthData() {
        return oauthData;
    }

    private static final String CUSTOMER_DATA = "customer_data_IN";
    private static final String CUSTOMER_DATA_WALLET = "customer_data_wallet_IN";

    /**
     * Saves the user data into the memory in order to use it in future sessions
     *
     * @param data User result that will be populated
     */
    public void setCustomerData(UserData data) {
        // A null argument is ignored, so this method cannot clear the customer; clearSession does
        // that.
        if (data != null) {

            Gson gson = new Gson();
            String json = GsonInstrumentation.toJson(gson, data);
            // Saved under the wallet key as full UserData JSON. The legacy key holds a flat string
            // map instead, which loadUserData reads.
            FoodpandaApplication.getCartStorage().putString(CUSTOMER_DATA_WALLET, json);

            customerData = data;
            CommonUtils.setCrashlyticsUser(data);
        }
    }

    /**
     * Returns a previously populated user result
     *
     * @return the user data
     */
    private UserData loadUserData(String userDataKey) {
        UserData result = null;
        String userData = FoodpandaApplication.getCartStorage().getString(userDataKey);
        if (userData != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<TreeMap<String, String>>() {
            }.getType();
            // Legacy entries are a JSON object of string pairs, parsed into a TreeMap of strings
            // and wrapped in UserData; for example {"id":"42"} gives details with id 42.
            TreeMap<String, String> details = (TreeMap<String, String>) GsonInstrumentation.fromJson(gson, userData, type);
            result = new UserData(details);
        }
        return result;
    }

    private UserData loadCustomerData() {
        // Get saved customer data
        UserData customerData = loadUserData(CUSTOMER_DATA);

        // If a previous login exists, migrate login to avoid sign-in
        if (customerData != null) {
            // The legacy entry is erased and the data is then saved under the wallet key, so the
            // migration happens once and the next start takes the wallet path.
            FoodpandaApplication.getCartStorage().putString(CUSTOMER_DATA, null);
            setCustomerData(customerData);
        }

        return customerData;
    }

    private static final String GUEST_CUSTOMER_DATA = "guest_customer_data_IN";

    private UserData loadGuestCustomerData() {

        UserData guestCustomerData = loadUserData(GUEST_CUSTOMER_DATA);

        // If a previous login exists, migrate login to avoid sign-in
        if (guestCustomerData != null) {
            // The same one-time migration for guests: the old entry is erased and the data is
            // written again under the guest wallet key.
            FoodpandaApplication.getCartStorage().putString(GUEST_CUSTOMER_DATA, null);
            saveGuestWalletData(guestCustomerData);
        }

        return guestCustomerData;
    }

    private void loadWalletCustomerData() {
        String json = FoodpandaApplication.getCartStorage().getString(CUSTOMER_DATA_WALLET);

        if(TextUtils.isEmpty(json)) //if walletCustomerData is not present, load from Old customer data
        {
            customerData = loadCustomerData();
        } else {
            // If the wallet JSON fails to parse, customerData keeps its previous value (null
            // during construction) and the exception is reported to Crashlytics.
            try {
                Gson gson = new Gson();
                customerData = GsonInstrumentation.fromJson(gson, json, UserData.class);
            } catch (Exception e) {
                Crashlytics.logException(e);
                Crashlytics.log(Log.ERROR, "UserData", json);
            }
        }

        // Called even when customerData is null.
        CommonUtils.setCrashlyticsUser(customerData);
    }

    public void setFacebookId(String facebookId) {
        // Null is stored as an empty string; clearFacebookId uses this method to blank the value.
        facebookId = (facebookId != null) ? facebookId : "";
        FoodpandaApplication.getCartStorage().putString("facebook_id_IN", facebookId);
    }

    private void clearFacebookId() {
        setFacebookId("");
    }

    /**
     * Drops the in-memory customer, empties the cache store, removes both the legacy and wallet
     * customer entries, resets the selected address id to 0 and blanks the Facebook id; logout
     * clears the OAuth data separately.
     */
    private void clearSession() {
        //clear wallet data
        customerData = null;

        // Clear cache
        FoodpandaApplication.getCacheStorage().clear();

        // Clear customer data
        AppPreferences preferences = FoodpandaApplication.getCartStorage();
        preferences.putString(CUSTOMER_DATA, null);
        preferences.putString(CUSTOMER_DATA_WALLET, null);
        CommonUtils.saveSelectedAddressId(0);
        clearFacebookId();
    }

    private void resetCustomerFields() {
        customerData = null;
        guestCustomerData = null;
    }

    public UserData getCustomerData() {
        return customerData;
    }

    public void logout() {
        // Customer data is reloaded from storage first, so the logout analytics event carries the
        // stored customer id.
        loadWalletCustomerData();
        if (UserData.isPopulated(customerData)) {
            String id = customerData.details.get("id");
            AnalyticsTracker.trackLogoutSubmitted(id);
        }

        // OAuth data is cleared before the session, so a later isLoggedIn sees no token. The
        // LogoutEvent is posted last, after all stored data is gone.
        oauthData = null;
        setOAuthData(null);
        clearSession();
        FoodpandaApplication.getCartStorage().setOrdersNotSeen(0);

        EventBus.getDefault().post(new LogoutEvent());
    }

    public void clearFirstOrderFlag() {
        FoodpandaApplication.getCartStorage().putBoolean("customer_first_order", false);
    }

    public boolean isFirstOrder() {
        // Returns true until clearFirstOrderFlag stores false.
        return FoodpandaApplication.getCartStorage().getBoolean("customer_first_order", true);
    }

    public int getTransactionAmount() {
        return FoodpandaApplication.getCartStorage().getInt("amount_transactions", 0);
    }

    public void setTransactionAmount(int amount) {
        FoodpandaApplication.getCartStorage().putInt("amount_transactions", amount);
    }

    /***
     * This method saves the wallet data of Guest Customer
     * to the local shared preferences
     ***/
    private void saveGuestWalletData(UserData data) {

        // A null argument removes the stored guest entry; the field is updated in both cases.
        if (data != null) {
            Gson gson = new Gson();
            String json = GsonInstrumentation.toJson(gson, data);

            FoodpandaApplication.getCartStorage().putString("guest_customer_data_wallet_IN", json);
        } else {
            FoodpandaApplication.getCartStorage().putString("guest_customer_data_wallet_IN", null);
        }
        guestCustomerData = data;
    }

    /***
     * GETTER For Guest Customer Wallet Data
     ***/
    public UserData getGuestCustomerData() {

        // Loads guest data lazily, from the wallet key first and otherwise from the legacy key
        // with migration. When neither exists the field stays null, and storage is read again on
        // the next call.
        if (guestCustomerData == null) {
            Gson gson = new Gson();
            String json = FoodpandaApplication.getCartStorage().getString("guest_customer_data_wallet_IN");

            if (TextUtils.isEmpty(json)) //if walletCustomerData is not present, load from Old customer data
            {
                guestCustomerData = loadGuestCustomerData();
            } else {
                guestCustomerData = GsonInstrumentation.fromJson(gson, json, UserData.class);
            }
        }
        return guestCustomerData;
    }

    public void setShouldDownloadImages(boolean enabled) {
        downloadImages = enabled;
        FoodpandaApplication.getCartStorage().setShouldDownloadImages(enabled);
    }

    public boolean shouldDownloadImages() {
        // Cached after the first storage read; the setter updates both the field and storage so
        // they stay in step.
        if (downloadImages == null) {
            downloadImages = FoodpandaApplication.getCartStorage().shouldDownloadImages();
        }
        return downloadImages;
    }

    public boolean isAppInstalled() {
        if (appInstalled == null) {
            appInstalled = FoodpandaApplication.getCartStorage().getBoolean("app_installed", false);
        }
        return appInstalled;
    }

    public void setAppInstalled(boolean installed) {
        appInstalled = installed;
        FoodpandaApplication.getCartStorage().putBoolean("app_installed", appInstalled);
    }

    public LastOrder getLastOrder() {

        String json = FoodpandaApplication.getCartStorage().getString("last_order_IN");
        LastOrder lastOrder = null;
        // Returns null when no last order is stored; setLastOrder(null) removes it.
        if (json != null) {
            Gson gson = new Gson();
            lastOrder = GsonInstrumentation.fromJson(gson, json, LastOrder.class);
        }
        return lastOrder;
    }

    public void setLastOrder(LastOrder lastOrder) {

        String json = null;
        if (lastOrder != null) {
            Gson gson = new Gson();
            json = GsonInstrumentation.toJson(gson, lastOrder);
        }

        FoodpandaApplication.getCartStorage().putString("last_order_IN", json);
    }

}
