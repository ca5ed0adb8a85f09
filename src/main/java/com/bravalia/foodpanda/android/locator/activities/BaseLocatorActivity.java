/*
 * Turns a map position into a delivery area and saves it as the session's selected city and area.
 * lookupLocation first asks the address service for a readable address and keeps it in
 * lookedUpAddress. It then calls selectLocation, which runs the reverse-geocoding request and
 * reads that field. Subclasses react through onAreaSelected and onAreaNotFound, which do nothing
 * by default. getDeviceLocation supplies the newest last-known fix as a starting position.
 */
package com.bravalia.foodpanda.android.locator.activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.data.models.LocalityAddress;
import com.bravalia.foodpanda.android.data.models.PagedResponse;
import com.bravalia.foodpanda.android.data.models.reverseGeocoding.ReverseResponse;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.GoogleDetailsAddressRequest;
import com.bravalia.foodpanda.android.network.requests.ReverseGeocodingAreasRequest;
import com.bravalia.foodpanda.android.util.SessionManager;
import com.bravalia.foodpanda.android.util.events.RefreshListingEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * A screen that resolves the delivery area from a position: the device's, or one the user or the listing picks.
 */
public abstract class BaseLocatorActivity extends FoodpandaActivity {

    private static final String TAG = "BaseLocatorActivity";

    /**
     * Epoch milliseconds of the last area saved by selectLocation. It is static, so every locator
     * screen shares it.
     */
    public static long lastLocationTime;

    // the address the location service found for the position being resolved
    private String lookedUpAddress;

    /**
     * The last position the device knows, or null.
     */
    protected Location getDeviceLocation() {
        // Without fine-location permission no provider is asked, and the method returns null, just
        // as when no provider has a fix.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        // Only enabled providers are asked, and the fix with the latest timestamp wins: a GPS fix
        // at t=1000 and a network fix at t=1500 give the network fix.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    /**
     * Resolves the area around the position; with refreshListing the listing reloads for it.
     */
    public void selectLocation(final double latitude, final double longitude, final boolean refreshListing) {
        new ReverseGeocodingAreasRequest(latitude, longitude, new ResponseCallback<PagedResponse<ReverseResponse>>() {
            @Override
            public void onSuccess(PagedResponse<ReverseResponse> response) {
                // A missing or empty page means no delivery area covers the point. The kept
                // address is dropped so a later resolution does not show it.
                if (response == null || response.getItems() == null || response.getItems().isEmpty()) {
                    lookedUpAddress = null;
                    showError(null, R.string.no_delivery_at_location, TAG);
                    onAreaNotFound();
                    return;
                }
                // Only the first city of the page is used, and its main area becomes the selected
                // area.
                ReverseResponse city = response.getItems().get(0);
                Area area = city.getMainArea().toArea();
                area.setCity(city.getName());
                // The address found by lookupLocation is preferred. When selectLocation is called
                // directly, the area name is used instead. The field is cleared at once, so it
                // applies to this resolution only.
                area.setFormattedAddress(lookedUpAddress != null ? lookedUpAddress : area.getName());
                lookedUpAddress = null;
                area.setLatitude(latitude);
                area.setLongitude(longitude);

                // City and area are written and persisted before the hooks run, so onAreaSelected
                // and the listing refresh both see the new selection.
                SessionManager sessionManager = FoodpandaApplication.getAnalyticsHelper();
                CountryLocalData countryData = sessionManager.getCountryData();
                countryData.setCity(city);
                countryData.setArea(area);
                sessionManager.saveCountryData();
                lastLocationTime = System.currentTimeMillis();
                onAreaSelected(area);
                // The refresh event is posted only after onAreaSelected has run.
                if (refreshListing) {
                    EventBus.getDefault().post(new RefreshListingEvent());
                }
            }

            @Override
            public void onError(VolleyError error) {
                lookedUpAddress = null;
                showError(error, R.string.select_location_failed, TAG);
                onAreaNotFound();
            }
        }).enqueue();
    }

    /**
     * Looks the position up with the location service first, then resolves its area.
     */
    public void lookupLocation(final double latitude, final double longitude, final boolean refreshListing) {
        // The address is only display text for the area. If this request fails, the area is never
        // resolved and onAreaNotFound is reported after the error.
        new GoogleDetailsAddressRequest(latitude, longitude, new ResponseCallback<LocalityAddress>() {
            @Override
            public void onSuccess(LocalityAddress address) {
                lookedUpAddress = address.getFormattedAddress();
                selectLocation(latitude, longitude, refreshListing);
            }

            @Override
            public void onError(VolleyError error) {
                showError(error, R.string.select_location_failed, TAG);
                onAreaNotFound();
            }
        }).enqueue();
    }

    /**
     * Called once the area is stored in the session; the default does nothing.
     */
    protected void onAreaSelected(Area area) {
    }

    /**
     * Called after the error is shown, when no area covers the point or a request fails; the
     * default does nothing.
     */
    protected void onAreaNotFound() {
    }
}
