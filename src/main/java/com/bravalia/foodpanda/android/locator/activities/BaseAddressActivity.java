/*
 * Holds an address form's state in fields and keeps it in step with the views and with the map
 * screen. onCreate fills the fields first from the edited address and then lets each extra that is
 * present override them, so extras win. onEditMapClick sends the current state to
 * LocateOnMapActivity, and onActivityResult takes back the pinned position and, when one is
 * returned, the area. Subclasses call validateFields before saving and resetState afterwards.
 * hasAddressChanged is set by a tag change or by any returned map result.
 */
package com.bravalia.foodpanda.android.locator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.data.models.Address;

import java.util.Map;

/**
 * The address form shared by {@link NewAddressActivity} and {@link EditAddressActivity}: house number, landmark,
 * city and area (from the extras or the edited address), the pinned position and the address tag.
 * Extras: user_lat, user_lon, city_id, city_name, area_id, locality / area_name, coming_on_map_from,
 * checkout_section, customer_address (the edited address), can_change_area (locks the location fields).
 */
public abstract class BaseAddressActivity extends FoodpandaActivity {

    /**
     * Request code matched in onActivityResult; other results reaching this activity are ignored
     * here.
     */
    private static final int REQUEST_PICK_LOCATION = 1012;

    @BindView(R.id.houseNo)
    EditText mHouseNoEdit;
    @BindView(R.id.landmark)
    EditText mLandmarkEdit;
    @BindView(R.id.city)
    EditText mCityEdit;
    @BindView(R.id.area)
    EditText mAreaEdit;
    @BindView(R.id.editMap)
    View mEditMapButton;
    @BindView(R.id.mapImage)
    ImageView mGoogleMapImage;
    @BindView(R.id.addressTag)
    RadioGroup mAddressTagGroup;

    /**
     * Form state read by subclasses: a cityId of 0 or an empty areaId means no area has been
     * chosen yet, which validateFields rejects.
     */
    protected int cityId;
    protected String cityName;
    protected String areaId;
    protected String areaName;
    protected String addressTag;
    protected double userLat;
    protected double userLon;
    protected int comingOnMapFrom;
    protected int checkoutSection;
    protected Address customerAddress;
    /**
     * Becomes true when the user picks a tag or returns from the map with a position, and is
     * cleared only by resetState.
     */
    protected boolean hasAddressChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_details);
        setupToolbar(true, true);

        Intent intent = getIntent();
        comingOnMapFrom = intent.getIntExtra("coming_on_map_from", 0);
        checkoutSection = intent.getIntExtra("checkout_section", 0);
        // The edited address is applied before the single extras below, so any extra that is
        // present overrides the value taken from the address.
        customerAddress = intent.getParcelableExtra("customer_address");
        if (customerAddress != null) {
            fillFromAddress(customerAddress);
        }
        // The defaults are the current values, so without these extras the address's position and
        // city id are kept, or 0 when there is no address either.
        userLat = intent.getDoubleExtra("user_lat", userLat);
        userLon = intent.getDoubleExtra("user_lon", userLon);
        cityId = intent.getIntExtra("city_id", cityId);
        if (intent.hasExtra("city_name")) {
            cityName = intent.getStringExtra("city_name");
        }
        if (intent.hasExtra("area_id")) {
            areaId = intent.getStringExtra("area_id");
        }
        // 'locality' takes precedence over 'area_name'; an empty result keeps the area name from
        // the address instead of blanking it.
        String locality = intent.hasExtra("locality") ? intent.getStringExtra("locality") : intent.getStringExtra("area_name");
        if (!TextUtils.isEmpty(locality)) {
            areaName = locality;
        }

        mCityEdit.setText(cityName);
        mAreaEdit.setText(areaName);
        // The tag is checked before the listener is attached, so restoring the saved tag does not
        // mark the form as changed.
        if (addressTag != null) {
            mAddressTagGroup.check(viewForTag(addressTag));
        }
        mAddressTagGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // This is null when the checked id is none of the three tag buttons, and
            // validateFields then reports the tag as missing.
            addressTag = tagForView(checkedId);
            hasAddressChanged = true;
        });
    }

    private void fillFromAddress(Address address) {
        Map<String, String> fields = address.getCustomFields();
        // Without custom fields the house number and landmark stay empty, and the area name falls
        // back to the formatted address below.
        if (fields != null) {
            mHouseNoEdit.setText(fields.get("address_line1"));
            mLandmarkEdit.setText(fields.get("address_line2"));
            areaName = fields.get("address_line5");
        }
        if (TextUtils.isEmpty(areaName)) {
            areaName = address.getFormattedCustomerAddress();
        }
        cityId = address.getCityId();
        cityName = address.getCity();
        areaId = address.getAreaId();
        userLat = address.getUserLatitude();
        userLon = address.getUserLongitude();
        // The title is used as the tag; viewForTag maps any title other than home or work,
        // ignoring case, to the 'other' button.
        addressTag = address.getTitle();
    }

    /**
     * This is the inverse of viewForTag, except that an unknown id yields null instead of a
     * default.
     */
    private static String tagForView(int viewId) {
        if (viewId == R.id.tagHome) {
            return "home";
        } else if (viewId == R.id.tagWork) {
            return "work";
        } else if (viewId == R.id.tagOther) {
            return "other";
        }
        return null;
    }

    private static int viewForTag(String tag) {
        if ("home".equalsIgnoreCase(tag)) {
            return R.id.tagHome;
        } else if ("work".equalsIgnoreCase(tag)) {
            return R.id.tagWork;
        }
        return R.id.tagOther;
    }

    /**
     * Checks the form, marking the first missing field; true when the address can be saved.
     */
    protected boolean validateFields() {
        // Checks run in order and stop at the first failure, so only one problem is shown at a
        // time: an empty house number, for example, hides a missing area.
        if (TextUtils.isEmpty(mHouseNoEdit.getText().toString().trim())) {
            mHouseNoEdit.setError(getString(R.string.enter_house_no));
            mHouseNoEdit.requestFocus();
            return false;
        }
        if (cityId == 0 || TextUtils.isEmpty(areaId)) {
            mAreaEdit.setError(getString(R.string.select_area_on_map));
            return false;
        }
        // The tag has no text field to mark, so a general error is shown instead.
        if (TextUtils.isEmpty(addressTag)) {
            showError(null, R.string.select_address_tag, null);
            return false;
        }
        return true;
    }

    /**
     * Forgets the pending changes of the form.
     */
    protected void resetState() {
        // Only the two field errors that validateFields can set are cleared; the field values and
        // the tag are kept.
        hasAddressChanged = false;
        mHouseNoEdit.setError(null);
        mAreaEdit.setError(null);
    }

    @OnClick({R.id.editMap, R.id.mapImage})
    void onEditMapClick(View view) {
        Intent intent = new Intent(this, LocateOnMapActivity.class);
        // TASK_PICK_LOCATION makes the map screen return its position as a result instead of going
        // on to a new address.
        intent.putExtra("TASK", LocateOnMapActivity.TASK_PICK_LOCATION);
        intent.putExtra("user_lat", userLat);
        intent.putExtra("user_lon", userLon);
        intent.putExtra("coming_on_map_from", comingOnMapFrom);
        intent.putExtra("city_id", cityId);
        intent.putExtra("city_name", cityName);
        intent.putExtra("area_id", areaId);
        intent.putExtra("locality", areaName);
        // The mere presence of the extra locks the area, whatever its value: the map screen then
        // returns only the position, and the area branch of onActivityResult is skipped.
        if (getIntent().hasExtra("can_change_area")) {
            intent.putExtra("can_change_area", false);
        }
        startActivityForResult(intent, REQUEST_PICK_LOCATION);
        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled map screen, or one that returned no data, leaves the form untouched.
        if (requestCode == REQUEST_PICK_LOCATION && resultCode == RESULT_OK && data != null) {
            userLat = data.getDoubleExtra("user_lat", userLat);
            userLon = data.getDoubleExtra("user_lon", userLon);
            // The area is returned only when the map screen was allowed to change it; otherwise
            // the form keeps its city and area, and only the position moves.
            if (data.hasExtra("area_id")) {
                areaId = data.getStringExtra("area_id");
                cityId = data.getIntExtra("city_id", cityId);
                cityName = data.getStringExtra("city_name");
                areaName = data.getStringExtra("locality");
                mCityEdit.setText(cityName);
                mAreaEdit.setText(areaName);
                mAreaEdit.setError(null);
            }
            // This is set for any returned result, even one where the position did not move.
            hasAddressChanged = true;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        applyExitTransition();
    }
}
