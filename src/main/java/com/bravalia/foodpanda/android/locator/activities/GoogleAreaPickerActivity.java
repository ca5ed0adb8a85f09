package com.bravalia.foodpanda.android.locator.activities;

import android.content.Intent;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.City;

/**
 * Opened from checkout to add an address when the delivery area has no coordinates: the user searches a place
 * (or takes the device position) to start from, then pins the address on {@link LocateOnMapActivity}, which gets
 * all the extras (coming_on_map_from, can_change_area, locality, city_name, city_id, area_id) and the result request.
 * The selected area of the session is not changed. Extra "city": the area's city.
 */
public class GoogleAreaPickerActivity extends AddressSearchActivity {

    @Override
    protected void onLocationPicked(double latitude, double longitude) {
        Intent intent = new Intent(this, LocateOnMapActivity.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.putExtra("user_lat", latitude);
        intent.putExtra("user_lon", longitude);
        City city = getIntent().getParcelableExtra("city");
        if (city != null && !getIntent().hasExtra("city_name")) {
            intent.putExtra("city_name", city.getName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        finish();
    }
}
