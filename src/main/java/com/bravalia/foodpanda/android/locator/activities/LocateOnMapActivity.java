/*
 * Keeps the pinned position in latitude and longitude and updates it from the extras, from camera
 * moves and from the device location. It looks up a readable address for each new position. The
 * MapView is created in code, and each lifecycle call is forwarded to it only when it exists, so
 * the screen still works with the start position if the map fails. Confirming rejects a position
 * of 0,0; otherwise it saves the position on the cart address, resolves the area over the network,
 * or uses the area from the extras. The result then goes on through onLocationConfirmed. Network
 * callbacks check isFinishing before touching views.
 */
package com.bravalia.foodpanda.android.locator.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.checkout.activities.CheckoutActivity;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.LocalityAddress;
import com.bravalia.foodpanda.android.data.models.LocationResult2;
import com.bravalia.foodpanda.android.data.models.PagedResponse;
import com.bravalia.foodpanda.android.data.models.reverseGeocoding.ReverseResponse;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.GoogleDetailsAddressRequest;
import com.bravalia.foodpanda.android.network.requests.PreOrderAddressUpdateRequest;
import com.bravalia.foodpanda.android.network.requests.ReverseGeocodingAreasRequest;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

/**
 * The user pins the exact position of an address: the pin stays in the middle of the map and the position is the
 * map's center (the start position comes from the extras user_lat/user_lon, so the screen also works without a
 * rendered map). On confirm the position goes, by "TASK" and "coming_on_map_from":
 * <ul>
 * <li>{@link #TASK_PICK_LOCATION}: back to the address form that asked for it (user_lat, user_lon and the area);</li>
 * <li>from 3 (an address of the cart without coordinates, "customer_address"): saved on that address, then back to
 * checkout with "updated_address";</li>
 * <li>otherwise ({@link #TASK_USER_LOCATION}): on to {@link NewAddressActivity} with the extras, where the address is
 * written and saved.</li>
 * </ul>
 * With "can_change_area" the area of the extras (area_id, city_id, locality, city_name) is kept; without it the area
 * is looked up for the pinned position.
 */
public class LocateOnMapActivity extends BaseLocatorActivity implements OnMapReadyCallback, GoogleMap.OnCameraIdleListener {

    /**
     * Passed to showError with each failure raised on this screen.
     */
    private static final String TAG = "LocateOnMapActivity";

    /**
     * These are values of the TASK extra; the code only tests for TASK_PICK_LOCATION, so any other
     * value is handled like TASK_USER_LOCATION.
     */
    public static final int TASK_USER_LOCATION = 7689;
    public static final int TASK_PICK_LOCATION = 7690;

    private static final int LOCATION_PERMISSION_REQUEST = 302;
    /**
     * Used both for the first camera position and for jumps to the device location.
     */
    private static final float MAP_ZOOM = 17f;

    /**
     * Key of the nested bundle that holds the MapView's own saved state inside the activity's
     * state.
     */
    private static final String MAP_STATE = "map_state";

    private MapView mapView;
    /**
     * This is null until onMapReady, and stays null when the MapView could not be created, because
     * getMapAsync is then never called.
     */
    private GoogleMap map;
    private ProgressBar progressBar;
    private TextView locationText;

    private int task;
    private int comingOnMapFrom;
    /**
     * This is false only when the caller passed can_change_area as false; the area from the extras
     * is then kept, and no area lookup is made.
     */
    private boolean canChangeArea;
    /**
     * A value of 0 in both fields is treated as no position by lookupAddress and onConfirmClick.
     */
    private double latitude;
    private double longitude;
    private String screen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate_on_map);
        setupToolbar(true, true);

        Intent intent = getIntent();
        task = intent.getIntExtra("TASK", TASK_USER_LOCATION);
        comingOnMapFrom = intent.getIntExtra("coming_on_map_from", 0);
        // A missing extra counts as true, so only an explicit false locks the area.
        canChangeArea = !intent.hasExtra("can_change_area") || intent.getBooleanExtra("can_change_area", true);
        screen = intent.getStringExtra("screen");
        latitude = intent.getDoubleExtra("user_lat", 0);
        longitude = intent.getDoubleExtra("user_lon", 0);
        // For example, when the screen opens without user_lat and user_lon, the selected area's
        // coordinates become the start position. With no selected area the position stays 0,0, and
        // confirming shows an error until the map is moved.
        if (latitude == 0 && longitude == 0) {
            Area area = CommonUtils.getSelectedArea();
            if (area != null) {
                latitude = area.getLatitude();
                longitude = area.getLongitude();
            }
        }

        progressBar = findViewById(R.id.progressBar);
        locationText = findViewById(R.id.locationText);
        locationText.setText(intent.getStringExtra("locality"));
        findViewById(R.id.confirmLocation).setOnClickListener(v -> onConfirmClick());
        findViewById(R.id.currentLocation).setOnClickListener(v -> useCurrentLocation());

        try {
            mapView = new MapView(this);
            // Restores the map's own state from the nested bundle written by onSaveInstanceState,
            // if there is one.
            mapView.onCreate(savedInstanceState != null ? savedInstanceState.getBundle(MAP_STATE) : null);
            ((ViewGroup) findViewById(R.id.mapContainer)).addView(mapView);
            mapView.getMapAsync(this);
        } catch (RuntimeException e) {
            // no map on this device: the position of the extras is used
            mapView = null;
            FoodpandaApplication.showToast(R.string.map_not_available);
        }
        AnalyticsTracker.trackLocationOnMapLoaded(screen, AnalyticsTracker2.params.get("locationSource"));
        // Shows the address of the start position right away, so the label is filled even before a
        // map is rendered, or without one.
        lookupAddress();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle forward checks for null, because mapView is left null when creating or
        // attaching the MapView threw.
        if (mapView != null) {
            mapView.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity, in reverse of the resume order.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (mapView != null) {
            mapView.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mapView != null) {
            Bundle mapState = new Bundle();
            mapView.onSaveInstanceState(mapState);
            outState.putBundle(MAP_STATE, mapState);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    protected void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The camera jumps to the start position without animation, and the idle listener is
        // attached only afterwards.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), MAP_ZOOM));
        map.setOnCameraIdleListener(this);
    }

    @Override
    public void onCameraIdle() {
        LatLng target = map.getCameraPosition().target;
        // Only a real change of the center starts a lookup; a camera that settles on the stored
        // position causes no second request.
        if (target.latitude != latitude || target.longitude != longitude) {
            latitude = target.latitude;
            longitude = target.longitude;
            lookupAddress();
        }
    }

    private void moveTo(double lat, double lng) {
        // The fields are set before the camera moves, so the position is updated and looked up
        // even when there is no map to animate.
        latitude = lat;
        longitude = lng;
        if (map != null) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), MAP_ZOOM));
        }
        lookupAddress();
    }

    /**
     * Shows the address of the pinned position.
     */
    private void lookupAddress() {
        // A position of 0,0 means no position yet, so no request is sent.
        if (latitude == 0 && longitude == 0) {
            return;
        }
        // The position is captured so the response can be matched against the position it was
        // requested for.
        final double lat = latitude;
        final double lng = longitude;
        new GoogleDetailsAddressRequest(lat, lng, new ResponseCallback<LocalityAddress>() {
            @Override
            public void onSuccess(LocalityAddress address) {
                // A response for a position the pin has since left is dropped, so a slow older
                // reply can't overwrite the label of the newer position.
                if (isFinishing() || address == null || lat != latitude || lng != longitude) {
                    return;
                }
                // The formatted address is preferred and the display name is the fallback; when
                // both are empty the previous label stays.
                String text = !TextUtils.isEmpty(address.getFormattedAddress()) ? address.getFormattedAddress() : address.getDisplayName();
                if (!TextUtils.isEmpty(text)) {
                    locationText.setText(text);
                }
            }

            @Override
            public void onError(VolleyError error) {
                // the position can still be confirmed without its address
            }
        }).enqueue();
    }

    private void useCurrentLocation() {
        // Without the permission, it is requested and the method returns.
        // onRequestPermissionsResult calls this method again only on a grant, so a denial leaves
        // the pin where it is.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
            return;
        }
        Location location = getDeviceLocation();
        if (location == null) {
            showError(null, R.string.select_location_failed, TAG);
            return;
        }
        moveTo(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The length check guards against an empty result array, which Android returns when the
        // permission request is interrupted.
        if (requestCode == LOCATION_PERMISSION_REQUEST && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            useCurrentLocation();
        }
    }

    private void onConfirmClick() {
        // Confirming without a position is refused here, before any analytics are tracked.
        if (latitude == 0 && longitude == 0) {
            showError(null, R.string.select_location_failed, TAG);
            return;
        }
        AnalyticsTracker.trackLocationOnMapConfirmed(screen, AnalyticsTracker2.params.get("locationSource"));
        Address customerAddress = getIntent().getParcelableExtra("customer_address");
        // Branch order matters. The cart-address update applies only outside the pick task, when
        // coming_on_map_from is 3 and an address extra is present. Otherwise a changeable area is
        // resolved from the position, and a locked area is taken from the extras as given.
        if (task != TASK_PICK_LOCATION && comingOnMapFrom == 3 && customerAddress != null) {
            updateAddressPosition(customerAddress);
        } else if (canChangeArea) {
            resolveArea();
        } else {
            // For example, when the address form opens this screen with can_change_area false, the
            // area from the extras goes to onLocationConfirmed. That method returns only user_lat
            // and user_lon, because the area is locked.
            Intent intent = getIntent();
            onLocationConfirmed(intent.getStringExtra("area_id"), intent.getIntExtra("city_id", 0),
                    intent.getStringExtra("locality"), intent.getStringExtra("city_name"));
        }
    }

    /**
     * Looks up the delivery area of the pinned position (without changing the user's selected area).
     */
    private void resolveArea() {
        // The progress bar stays visible until onAreaSelected, onAreaNotFound or the error
        // callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        // The position is captured so the area is stamped with the point the user confirmed, even
        // if the pin moves while the request runs.
        final double lat = latitude;
        final double lng = longitude;
        new ReverseGeocodingAreasRequest(lat, lng, new ResponseCallback<PagedResponse<ReverseResponse>>() {
            @Override
            public void onSuccess(PagedResponse<ReverseResponse> response) {
                if (isFinishing()) {
                    return;
                }
                // Only the first item is used; a response with no items, or with no main area,
                // counts as no delivery at this position.
                if (response == null || response.getItems() == null || response.getItems().isEmpty()
                        || response.getItems().get(0).getMainArea() == null) {
                    onAreaNotFound();
                    return;
                }
                // The first item carries the city: its name is copied onto the area, and the
                // area's own coordinates are replaced by the pinned ones.
                ReverseResponse city = response.getItems().get(0);
                Area area = city.getMainArea().toArea();
                area.setCity(city.getName());
                area.setLatitude(lat);
                area.setLongitude(lng);
                onAreaSelected(area);
            }

            @Override
            public void onError(VolleyError error) {
                if (isFinishing()) {
                    return;
                }
                showError(error, R.string.select_location_failed, TAG);
                progressBar.setVisibility(View.GONE);
            }
        }).enqueue();
    }

    @Override
    protected void onAreaSelected(Area area) {
        progressBar.setVisibility(View.GONE);
        // The area's id, city id, name and city become area_id, city_id, locality and city_name
        // for the next screen.
        onLocationConfirmed(area.getId(), area.getCityId(), area.getName(), area.getCity());
    }

    @Override
    protected void onAreaNotFound() {
        progressBar.setVisibility(View.GONE);
        showError(null, R.string.no_delivery_at_location, TAG);
    }

    private void onLocationConfirmed(String areaId, int cityId, String locality, String cityName) {
        // For the pick task, the result goes back to the caller and this screen closes; the area
        // is included only when this screen was allowed to change it.
        if (task == TASK_PICK_LOCATION) {
            Intent data = new Intent();
            data.putExtra("user_lat", latitude);
            data.putExtra("user_lon", longitude);
            if (canChangeArea) {
                data.putExtra("area_id", areaId);
                data.putExtra("city_id", cityId);
                data.putExtra("locality", locality);
                data.putExtra("city_name", cityName);
            }
            setResult(RESULT_OK, data);
            finish();
            applyExitTransition();
            return;
        }
        // Otherwise all incoming extras are forwarded, and the position and area overwrite their
        // old values. This screen is not finished, so pressing back from the form returns to the
        // map.
        Intent intent = new Intent(this, NewAddressActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("user_lat", latitude);
        intent.putExtra("user_lon", longitude);
        intent.putExtra("area_id", areaId);
        intent.putExtra("city_id", cityId);
        intent.putExtra("locality", locality);
        intent.putExtra("city_name", cityName);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    /**
     * Saves the pinned position on the cart's address, then returns it to checkout.
     */
    private void updateAddressPosition(final Address address) {
        progressBar.setVisibility(View.VISIBLE);
        new PreOrderAddressUpdateRequest(address.getId(), latitude, longitude, new ResponseCallback<LocationResult2>() {
            @Override
            public void onSuccess(LocationResult2 result) {
                if (isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // The server's coordinates are used unless it returned none, or 0,0, in which case
                // the pinned ones are kept.
                boolean hasResult = result != null && (result.getLatitude() != 0 || result.getLongitude() != 0);
                address.setUserLatitude(hasResult ? result.getLatitude() : latitude);
                address.setUserLongitude(hasResult ? result.getLongitude() : longitude);
                AnalyticsTracker.trackLocateAddressSaved(screen, AnalyticsTracker2.params.get("locationSource"));
                // CLEAR_TOP with SINGLE_TOP brings an existing checkout screen back, removes the
                // screens above it, and hands it the updated address in a new intent.
                Intent intent = new Intent(LocateOnMapActivity.this, CheckoutActivity.class);
                intent.putExtra("updated_address", address);
                intent.putExtra("coming_on_map_from", comingOnMapFrom);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                applyExitTransition();
            }

            @Override
            public void onError(VolleyError error) {
                // On failure the screen stays open, so the user can confirm again.
                if (isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                showError(error, R.string.select_location_failed, TAG);
            }
        }).enqueue();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        applyExitTransition();
    }
}
