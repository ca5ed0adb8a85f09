package com.bravalia.foodpanda.android.base;

import android.app.Application;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.lorvinor.batcher.Batcher;
import com.appboy.Appboy;
import com.appboy.ui.inappmessage.AppboyInAppMessageManager;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.CustomNotificationFactory;
import com.bravalia.foodpanda.android.data.models.ExploreListingResponse;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.data.preferences.AppPreferences;
import com.bravalia.foodpanda.android.data.preferences.PastSelectionPreferences;
import com.bravalia.foodpanda.android.util.DeepLinkHandler;
import com.bravalia.foodpanda.android.util.SessionManager;
import com.bravalia.foodpanda.android.util.VendorFilter;
import com.google.android.gms.tagmanager.TagManager;

import java.util.HashMap;

/**
 * The application: holds the app-wide stores (preferences, session, carts, vendor filters,
 * the explore listing) and the Volley request queue.
 */
public class FoodpandaApplication extends Application {

    public static FoodpandaApplication instance;

    /** The quick-meal cart, separate from the main cart. */
    public static ShoppingCart pendingCart;

    /** The last explore listing (written by GetExploreListingRequest). */
    public static ExploreListingResponse exploreListing;

    /** The vendor whose menu is open. */
    public static Vendor vendor;

    /** Start time of the screen load being measured (0 when nothing is measured). */
    public static long startTime;

    /** Values shared between screens for the session, e.g. "SOURCE" (the route a vendor was opened from). */
    public static HashMap<String, Object> sharedValues = new HashMap<>();

    /** Vendor-list impression tracking gate (see VendorListAdapter). */
    public static int activeSessionCount;

    /** Whether Fabric logging is on. */
    public static boolean fabricEnabled = true;

    private static AppPreferences appPreferences;
    private static PastSelectionPreferences pastSelectionPreferences;
    private static SessionManager sessionManager;
    private static VendorFilter vendorFilter;
    private static VendorFilter viewAllVendorFilter;
    private static ShoppingCart cart;
    private static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appPreferences = new AppPreferences(this);
        pastSelectionPreferences = new PastSelectionPreferences(this);
        sessionManager = new SessionManager();
        vendorFilter = new VendorFilter(false);
        viewAllVendorFilter = new VendorFilter(true);
        requestQueue = Volley.newRequestQueue(this);
        Batcher.init(this);
        Appboy.setCustomAppboyNotificationFactory(new CustomNotificationFactory());
        AppboyInAppMessageManager.getInstance().setCustomInAppMessageManagerListener(new DeepLinkHandler(this));
        AnalyticsTracker.loadTagManager(this);
    }

    public static AppPreferences getCartStorage() {
        if (appPreferences == null) {
            appPreferences = new AppPreferences(instance);
        }
        return appPreferences;
    }

    public static PastSelectionPreferences getCacheStorage() {
        if (pastSelectionPreferences == null) {
            pastSelectionPreferences = new PastSelectionPreferences(instance);
        }
        return pastSelectionPreferences;
    }

    public static SessionManager getAnalyticsHelper() {
        if (sessionManager == null) {
            sessionManager = new SessionManager();
        }
        return sessionManager;
    }

    /** @param viewAll false for the main vendor list's filter, true for the "view all" list's. */
    public static VendorFilter getVolleyManager(boolean viewAll) {
        if (viewAll) {
            if (viewAllVendorFilter == null) {
                viewAllVendorFilter = new VendorFilter(true);
            }
            return viewAllVendorFilter;
        }
        if (vendorFilter == null) {
            vendorFilter = new VendorFilter(false);
        }
        return vendorFilter;
    }

    public static void resetSecureVolleyManager() {
        viewAllVendorFilter = new VendorFilter(true);
    }

    /** The main cart (restored from the preferences the first time), or null when there is none. */
    public static ShoppingCart getCart() {
        if (cart == null) {
            cart = getCartStorage().getCart();
        }
        return cart;
    }

    /** Returns the main cart for this vendor: a new cart if there is none or it belongs to another vendor. */
    public static ShoppingCart getCartForVendor(Vendor vendor) {
        ShoppingCart current = getCart();
        if (current == null || current.getVendor() == null || vendor == null || current.getVendor().id != vendor.id) {
            cart = new ShoppingCart();
            cart.updateVendor(vendor);
        } else {
            cart.setVendor(vendor);
        }
        saveCart();
        return cart;
    }

    public static void saveCart() {
        if (cart != null) {
            getCartStorage().saveCart(cart);
        }
    }

    public static void clearCart() {
        cart = null;
        getCartStorage().clearCart();
    }

    public static ShoppingCart createPendingCart(Vendor vendor) {
        pendingCart = new ShoppingCart();
        pendingCart.updateVendor(vendor);
        return pendingCart;
    }

    /** Empties the quick-meal cart (it keeps its vendor, so callers can go on adding to it). */
    public static void clearPendingCart() {
        if (pendingCart != null) {
            pendingCart.clear();
        }
    }

    public static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(instance);
        }
        return requestQueue;
    }

    /** Cancels the queued requests with this tag (FoodpandaRequest tags requests with their class name). */
    public static void cancelRequests(Object tag) {
        if (tag != null) {
            getRequestQueue().cancelAll(tag);
        }
    }

    public static Appboy getAppboy() {
        return Appboy.getInstance(instance);
    }

    public static TagManager getTagManager() {
        return TagManager.getInstance(instance);
    }

    public static void showToast(int messageId) {
        showToast(instance.getString(messageId));
    }

    public static void showToast(String message) {
        Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
    }
}
