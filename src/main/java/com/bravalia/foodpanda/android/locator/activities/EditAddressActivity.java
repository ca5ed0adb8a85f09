/*
 * Lets the user save changes to an existing customer address. When the save button passes
 * validateFields, onEditAddressClick builds a JSON body from the form and from fields inherited
 * from BaseAddressActivity, then enqueues an edit request keyed by the address id.
 * SaveAddressCallback handles the reply. On success it sets RESULT_OK, opens AddressListActivity
 * or HomeActivity depending on comingOnMapFrom, finishes and calls resetState. onStart locks the
 * location controls when the launching intent carries "can_change_area", and onResume reports load
 * time measured from the shared FoodpandaApplication.startTime.
 */
package com.bravalia.foodpanda.android.locator.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.navigation.activities.HomeActivity;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.EditCustomerAddressRequest;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

public class EditAddressActivity extends BaseAddressActivity {

    /**
     * Both callbacks check isFinishing first, so no UI work or navigation happens once the
     * activity is already closing.
     */
    private class SaveAddressCallback implements ResponseCallback<Address> {
        @Override
        public void onError(VolleyError error) {
            if (!isFinishing()) {
                EditAddressActivity.this.hideView(R.id.progress);
                // This screen never disables the save button, so on failure only the progress view
                // has to be cleared before the error is shown.
                showError(error, "Failed to save the customer address.", null);
            }
        }

        @Override
        public void onSuccess(Address address) {
            if (!isFinishing()) {
                AnalyticsTracker.trackLocateAddressSaved("Edit Address Screen", AnalyticsTracker2.params.get("locationSource"));
                FoodpandaApplication.showToast("Successfully saved address");
                // The result is set before finish() so that a caller which started this screen for
                // a result receives RESULT_OK.
                EditAddressActivity.this.setResult(Activity.RESULT_OK);

                Intent intent=null;

                // A comingOnMapFrom of 4 returns to the address list; any other value, for example
                // 2, goes to HomeActivity instead.
                if (4== EditAddressActivity.this.comingOnMapFrom){
                    intent = new Intent(EditAddressActivity.this, com.bravalia.foodpanda.android.locator.activities.AddressListActivity.class);
                }else {
                    intent = new Intent(EditAddressActivity.this, HomeActivity.class);

                }

                // The origin code is forwarded unchanged to whichever screen is opened.
                intent.putExtra("coming_on_map_from",EditAddressActivity.this.comingOnMapFrom);
                // CLEAR_TOP together with SINGLE_TOP reuses an instance of the target already in
                // the back stack and removes the activities above it, instead of stacking a new
                // copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                startActivity(intent);
                finish();
                // finish() only marks the activity as finishing, so resetState still runs on a
                // live instance here.
                EditAddressActivity.this.resetState();

            }
        }
    }

    @OnClick(R.id.saveAddress)
    public void onEditAddressClick(View currentView) {
        if (validateFields()) {
            UiHelper.hideKeyboard(this);
            showView(R.id.progress);
            JsonObject requestBody = new JsonObject();
            requestBody.addProperty("city_id", EditAddressActivity.this.cityId);
            requestBody.addProperty("area_id", EditAddressActivity.this.areaId);
            requestBody.addProperty("address_line1", this.mHouseNoEdit.getText().toString().trim());
            requestBody.addProperty("address_line2", this.mLandmarkEdit.getText().toString().trim());
            // The coordinates are read from the stored customerAddress, while city, area, tag and
            // area name come from the activity's own fields.
            requestBody.addProperty("user_lat", Double.valueOf(EditAddressActivity.this.customerAddress.getLatitude()));
            requestBody.addProperty("user_lon", Double.valueOf(EditAddressActivity.this.customerAddress.getLongitude()));
            requestBody.addProperty("title", EditAddressActivity.this.addressTag);
            requestBody.addProperty("address_line5", EditAddressActivity.this.areaName);
            // The request targets the existing record through customerAddress.getId(), and its
            // outcome is handled by SaveAddressCallback.
            new EditCustomerAddressRequest(this.customerAddress.getId(), requestBody, new SaveAddressCallback()).enqueue();
            return;
        }
        // When validation fails no request is sent; only hasAddressChanged is set to true.
        EditAddressActivity.this.hasAddressChanged = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // resetState also runs on the back path, after the base class has handled the press.
        EditAddressActivity.this.resetState();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The area is fixed for this address, so location editing is locked
        if (getIntent().hasExtra("can_change_area")) {
            // Only the presence of the extra is tested, not its value. Each control is disabled
            // and made unfocusable, and the map controls are also made non-clickable, so neither
            // taps nor keyboard focus reach them.
            mCityEdit.setEnabled(false);
            mCityEdit.setFocusable(false);
            mAreaEdit.setEnabled(false);
            mAreaEdit.setFocusable(false);
            mEditMapButton.setEnabled(false);
            mEditMapButton.setFocusable(false);
            mEditMapButton.setVisibility(View.GONE);
            mEditMapButton.setClickable(false);
            mGoogleMapImage.setClickable(false);
            mGoogleMapImage.setFocusable(false);
            mGoogleMapImage.setEnabled(false);

        }

        AnalyticsTracker2.trackScreen("Edit Address Screen", "user_account");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-zero startTime is a timestamp set earlier, for example by
        // PastOrdersFragment.onCreateView. The elapsed milliseconds are reported once and the
        // value is then reset to 0, so a later resume reports nothing.
        if (FoodpandaApplication.startTime != 0) {
            AnalyticsTracker.trackContentLoaded(System.currentTimeMillis() - FoodpandaApplication.startTime, "Edit Address Screen", "user_account");
        }
        FoodpandaApplication.startTime = 0;
    }

    /**
     * The method only defers to the base class and never calls setIntent, so getIntent() keeps
     * returning the intent that started the activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
