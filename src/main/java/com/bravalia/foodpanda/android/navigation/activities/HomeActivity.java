/*
 * Sets up the bottom navigation, then on a fresh start either resolves an area from the device
 * location or shows the restaurant list at once. The area lookup in the locator base class calls
 * back onAreaSelected or onAreaNotFound. Both end in showRestaurants, so the list appears whether
 * or not an area was found. Picking a tab replaces the main content fragment, and finishing
 * checkout switches back to the restaurants tab.
 */
package com.bravalia.foodpanda.android.navigation.activities;

import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.account.fragments.UserProfileFragment;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.checkout.fragments.CheckoutFragment;
import com.bravalia.foodpanda.android.checkout.listeners.CheckoutListener;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.locator.activities.BaseLocatorActivity;
import com.bravalia.foodpanda.android.navigation.fragments.RestaurantsFragment;

/**
 * Home: the restaurant listing for the selected area, with the cart and the profile as the other tabs of its
 * bottom navigation.
 */
public class HomeActivity extends BaseLocatorActivity implements CheckoutListener,
        BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * 1 while a vendor opened from home is showing, 2 once it asks search to close as well.
     */
    public static int pendingEventState;

    private BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        navigation = findViewById(R.id.bottomNavigation);
        navigation.setOnNavigationItemSelectedListener(this);
        // After a restore the fragment manager already holds the previous content fragment, so no
        // lookup is run and no new fragment is added.
        if (savedInstanceState != null) {
            return;
        }
        Location location = getDeviceLocation();
        // The device location is used only when no area is resolved yet; a resolved area or a null
        // location both go straight to the list.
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
        // Stops a second list from being added when the fragment already exists, or when the
        // callback arrives while the activity is finishing.
        if (getSupportFragmentManager().findFragmentById(R.id.mainContent) != null || isFinishing()) {
            return;
        }
        Fragment fragment = RestaurantsFragment.newInstance();
        // The launch extras are passed on as the fragment's arguments.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.mainContent, fragment).commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        Fragment fragment;
        switch (item.getItemId()) {
            // Every tab selection creates a new fragment instance, so a tab's state is not kept
            // across switches.
            case R.id.navigation_cart:
                fragment = CheckoutFragment.newInstance("NA", "Home Screen");
                break;
            case R.id.navigation_profile:
                fragment = UserProfileFragment.newInstance();
                break;
            default:
                fragment = RestaurantsFragment.newInstance();
                fragment.setArguments(getIntent().getExtras());
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContent, fragment).commit();
        // Returning true marks the tapped item as selected.
        return true;
    }

    @Override
    public void onCheckoutComplete() {
        // Setting the selected item triggers onNavigationItemSelected, which puts the restaurant
        // list back in place.
        navigation.setSelectedItemId(R.id.navigation_restaurants);
    }
}
