/*
 * Holds app-wide session state in one lazily created instance: the auth token, the chosen location
 * and address parts, onboarding pages, the last vendor and product detail responses, a
 * comma-joined selection string and a map of named counters. The session id, the two LiveData
 * counts and the two detail responses are static fields; the rest are reached through getInstance.
 * reset starts a new session by dropping the counters and the session id, and leaves the token,
 * location, selection and detail responses as they are.
 */
package com.bravalia.foodpanda.android.util;

import android.arch.lifecycle.MutableLiveData;

import com.bravalia.foodpanda.android.data.models.Location;
import com.bravalia.foodpanda.android.data.models.MVPOnboarding;
import com.bravalia.foodpanda.android.data.models.ProductDetailsResponse;
import com.bravalia.foodpanda.android.data.models.VendorDetailsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class AppState {

    /**
     * Static observable counts; nothing in this class sets or reads them.
     */
    public static MutableLiveData<Integer> primaryCount = new MutableLiveData<>();
    public static MutableLiveData<Integer> secondaryCount = new MutableLiveData<>();

    /**
     * volatile so that a thread which sees a non-null instance in getInstance's unlocked check
     * also sees it fully constructed.
     */
    private static volatile AppState instance;

    /**
     * Static, so values stored through the instance setters are held at class level.
     */
    private static VendorDetailsResponse vendorDetails;
    private static ProductDetailsResponse productDetails;
    private ArrayList<MVPOnboarding> onboardingPages;
    private Location location;

    private static String sessionId;

    private StringBuilder selectionBuffer = new StringBuilder();
    private String token;
    private double latitude;
    private double longitude;

    private String zone;
    private String area;

    private String addressLine;
    private String postalCode;
    private HashMap<String, Integer> counters;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * Adds a comma only when something is already buffered, so appending "a" then "b" yields "a,b"
     * with no leading or trailing comma.
     */
    public void appendSelection(String value) {
        if (selectionBuffer.length() != 0) {
            selectionBuffer.append(",");
        }
        selectionBuffer.append(value);
    }

    public void clearSelection() {
        int length = selectionBuffer.length();
        if (length > 0) {
            selectionBuffer.delete(0, length);
        }
    }

    public String getSelection() {
        return selectionBuffer.toString();
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check stops two threads that both passed the first from each creating an instance.
     */
    public static AppState getInstance() {
        if (instance == null) {
            synchronized (AppState.class) {
                if (instance == null) {
                    instance = new AppState();
                }
            }
        }
        return instance;
    }

    /**
     * Creates a random UUID string on first use and returns that same value until reset clears it.
     */
    public static String getSessionId() {
        if (sessionId == null) generateSessionId();
        return sessionId;
    }

    private static void generateSessionId() {
        sessionId = UUID.randomUUID().toString();
    }

    /**
     * After this, the next getSessionId call yields a new UUID.
     */
    public void reset() {
        clearCounters();
        sessionId = null;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getZone() {
        return zone;
    }

    public String getArea() {
        return area;
    }

    public void setAddressLine(String addressLine) {
        this.addressLine = addressLine;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getAddressLine() {
        return addressLine;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public Location getLocation() {
        return location;
    }

    public void setOnboardingPages(ArrayList<MVPOnboarding> onboardingPages) {
        this.onboardingPages = onboardingPages;
    }

    public ArrayList<MVPOnboarding> getOnboardingPages() {
        return onboardingPages;
    }

    public void setProductDetails(ProductDetailsResponse productDetails) {
        AppState.productDetails = productDetails;
    }

    public void setVendorDetails(VendorDetailsResponse vendorDetails) {
        AppState.vendorDetails = vendorDetails;
    }

    public ProductDetailsResponse getProductDetails() {
        return productDetails;
    }

    public VendorDetailsResponse getVendorDetails() {
        return vendorDetails;
    }

    /**
     * Creates the map on demand, so after clearCounters the next call returns a fresh empty map.
     */
    public HashMap<String, Integer> getCounters() {
        if (counters == null) {
            counters = new HashMap<>();
        }
        return counters;
    }

    /**
     * Empties the map before dropping it, so a caller still holding the old reference from
     * getCounters sees it empty too.
     */
    public void clearCounters() {
        if (counters != null) {
            counters.clear();
            counters = null;
        }
    }

}
