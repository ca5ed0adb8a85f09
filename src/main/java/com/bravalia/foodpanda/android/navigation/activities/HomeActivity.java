package com.bravalia.foodpanda.android.navigation.activities;

import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.locator.activities.BaseLocatorActivity;
import com.bravalia.foodpanda.android.navigation.fragments.RestaurantsFragment;

/**
 * Home: the restaurant listing for the selected area.
 */
public class HomeActivity extends BaseLocatorActivity {

    /**
     * 1 while a vendor opened from home is showing, 2 once it asks search to close as well.
     */
    public static int pendingEventState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        if (savedInstanceState != null) {
            return;
        }
        Location location = getDeviceLocation();
        if (FoodpandaApplication.getAnalyticsHelper().getCountryData().getResolvedArea() == null && location != null) {
            selectLocation(location.getLatitude(), location.getLongitude(), false);
        } else {
            showRestaurants();
        }
    }

    @Override
    protected void onAreaSelected(Area area) {
        showRestaurants();
    }

    @Override
    protected void onAreaNotFound() {
        showRestaurants();
    }

    private void showRestaurants() {
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null || isFinishing()) {
            return;
        }
        Fragment fragment = RestaurantsFragment.newInstance();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }
}
