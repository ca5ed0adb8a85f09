/*
 * Picks a start position, forwards to LocateOnMapActivity with every incoming extra plus user_lat
 * and user_lon, and then closes itself. The location permission is requested first. The map is
 * opened whether or not the permission is granted, because findStartPosition has fallbacks that
 * need no device location. With FORWARD_RESULT, the map screen's result goes to whoever started
 * this screen.
 */
package com.bravalia.foodpanda.android.locator.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.City;
import com.bravalia.foodpanda.android.data.models.CountryLocalData;
import com.bravalia.foodpanda.android.util.CommonUtils;

/**
 * Opened instead of {@link LocateOnMapActivity} when the address to pin has no coordinates: finds a start position
 * (the device's, else the selected area's or city's), then opens the map there with the same extras.
 */
public class LocateOnMapLoaderActivity extends BaseLocatorActivity {

    private static final String TAG = "LocateOnMapLoader";
    private static final int LOCATION_PERMISSION_REQUEST = 303;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locate_on_map_loader);
        // On recreation nothing is started again here, so the map is not opened twice; opening it
        // is left to the permission callback.
        if (savedInstanceState != null) {
            return;
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_REQUEST);
        } else {
            openMap();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any answer to the request, grant or denial, opens the map; after a denial the position
        // comes from the fallbacks.
        if (requestCode == LOCATION_PERMISSION_REQUEST) {
            openMap();
        }
    }

    private void openMap() {
        double[] position = findStartPosition();
        // With no position at all, the screen closes after showing the error instead of opening a
        // map at 0,0.
        if (position == null) {
            showError(null, R.string.select_location_failed, TAG);
            finish();
            applyExitTransition();
            return;
        }
        Intent intent = new Intent(this, LocateOnMapActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("user_lat", position[0]);
        intent.putExtra("user_lon", position[1]);
        // The map screen answers this activity's caller directly, since this activity finishes
        // right away.
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        // No animation is used, so the hand-over looks like a single screen.
        overridePendingTransition(R.anim.no_anim, R.anim.no_anim);
        finish();
    }

    private double[] findStartPosition() {
        Intent intent = getIntent();
        // Sources are tried in order, and the first one that is set wins: the extras, the device
        // location, the address extra, the selected area, then the country data's city. A pair
        // counts as set when either value is non-zero, so 0 latitude with 12.5 longitude is kept.
        double latitude = intent.getDoubleExtra("user_lat", 0);
        double longitude = intent.getDoubleExtra("user_lon", 0);
        if (latitude != 0 || longitude != 0) {
            return new double[]{latitude, longitude};
        }
        Location location = getDeviceLocation();
        if (location != null) {
            return new double[]{location.getLatitude(), location.getLongitude()};
        }
        Address address = intent.getParcelableExtra("customer_address");
        if (address != null && (address.getLatitude() != 0 || address.getLongitude() != 0)) {
            return new double[]{address.getLatitude(), address.getLongitude()};
        }
        Area area = CommonUtils.getSelectedArea();
        if (area != null && (area.getLatitude() != 0 || area.getLongitude() != 0)) {
            return new double[]{area.getLatitude(), area.getLongitude()};
        }
        CountryLocalData countryData = FoodpandaApplication.getAnalyticsHelper().getCountryData();
        City city = countryData != null ? countryData.getCity() : null;
        if (city != null && (city.getLatitude() != 0 || city.getLongitude() != 0)) {
            return new double[]{city.getLatitude(), city.getLongitude()};
        }
        // This is reached only when every source is missing or at 0,0, and openMap then reports
        // the error.
        return null;
    }
}
