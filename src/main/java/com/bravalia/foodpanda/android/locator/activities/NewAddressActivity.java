/*
 * Creates a new customer address. A validated save click disables the button, shows a progress
 * view and enqueues a create request built from the form and the inherited userLat and userLon.
 * NewAddressSaveCallback either re-enables the button and shows an error, or tracks the save and
 * passes the returned Address to navigateAfterSave. navigateAfterSave chooses the next screen from
 * comingOnMapFrom and checkoutSection. onStart locks the location controls when the intent carries
 * "can_change_area", and onResume reports load time from the shared
 * FoodpandaApplication.startTime.
 */
package com.bravalia.foodpanda.android.locator.activities;

import android.content.Intent;
import android.view.View;

import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.checkout.activities.CartActivity;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.NewCustomerAddressRequest;
import com.bravalia.foodpanda.android.quickmeal.QuickMealDetailActivity;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;

public class NewAddressActivity extends BaseAddressActivity {

    /**
     * Both callbacks check isFinishing so that nothing touches the UI or navigates after the
     * activity has begun closing.
     */
    private class NewAddressSaveCallback implements ResponseCallback<Address> {
        @Override
        public void onError(VolleyError error) {
            if (!isFinishing()) {
                NewAddressActivity.this.hideView(R.id.progress);
                // The button was disabled in onNewAddressClick; re-enabling it here is what allows
                // the user to try again after a failure.
                findViewById(R.id.saveAddress).setEnabled(true);
                showError(error, "Failed to save the customer address.", null);
            }
        }

        @Override
        public void onSuccess(Address address) {
            if (!isFinishing()) {
                AnalyticsTracker.trackLocateAddressSaved("Add New Address Screen", AnalyticsTracker2.params.get("locationSource"));
                FoodpandaApplication.showToast("Successfully saved address");
                // The Address returned by the server, not the form contents, is what gets
                // forwarded to the next screen.
                NewAddressActivity.this.navigateAfterSave(address);

            }
        }
    }

    @OnClick(R.id.saveAddress)
    public void onNewAddressClick(View currentView) {
        if (validateFields()) {
            UiHelper.hideKeyboard(this);
            showView(R.id.progress);
            // Disabling the button blocks a second create request while this one is in flight.
            // Only onError turns it back on.
            currentView.setEnabled(false);
            JsonObject requestBody = new JsonObject();
            requestBody.addProperty("city_id", NewAddressActivity.this.cityId);
            requestBody.addProperty("area_id", NewAddressActivity.this.areaId);
            requestBody.addProperty("address_line1", this.mHouseNoEdit.getText().toString().trim());
            requestBody.addProperty("address_line2", this.mLandmarkEdit.getText().toString().trim());
            // The coordinates come from userLat and userLon because there is no stored address to
            // read them from yet.
            requestBody.addProperty("user_lat", Double.valueOf(NewAddressActivity.this.userLat));
            requestBody.addProperty("user_lon", Double.valueOf(NewAddressActivity.this.userLon));
            requestBody.addProperty("title", NewAddressActivity.this.addressTag);
            requestBody.addProperty("address_line5", NewAddressActivity.this.areaName);
            // No id is passed, since a new record is created; the reply goes to
            // NewAddressSaveCallback.
            new NewCustomerAddressRequest(requestBody, new NewAddressSaveCallback()).enqueue();
            return;
        }
        // If validation fails, no request is sent, the button stays enabled and hasAddressChanged
        // becomes true.
        NewAddressActivity.this.hasAddressChanged = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The area is fixed for this address, so location editing is locked
        if (getIntent().hasExtra("can_change_area")) {
            // Only the presence of the extra is checked, not its value. Every city, area and map
            // control is disabled and made unfocusable, and the map controls are also made
            // non-clickable.
            mCityEdit.setEnabled(false);
            mCityEdit.setFocusable(false);
            mAreaEdit.setEnabled(false);
            mAreaEdit.setFocusable(false);
            mEditMapButton.setEnabled(false);
            mEditMapButton.setFocusable(false);
            mEditMapButton.setClickable(false);
            mEditMapButton.setVisibility(View.GONE);
            mGoogleMapImage.setFocusable(false);
            mGoogleMapImage.setEnabled(false);
            mGoogleMapImage.setClickable(false);
        }
        AnalyticsTracker2.trackScreen("Add New Address Screen", "user_account");
    }

    /**
     * Origin 2 goes to SelectAddressActivity when checkoutSection is 1, and otherwise to
     * CartActivity with the new address attached. Origin 1 goes to AddressListActivity, and origin
     * 8 goes to QuickMealDetailActivity with the address. Each of these forwards the origin code,
     * reuses an existing instance through CLEAR_TOP and SINGLE_TOP, and finishes this screen.
     */
    private void navigateAfterSave(Address address) {
        Intent intent;
        switch (comingOnMapFrom) {
            case 2:
                if (checkoutSection == 1) {
                    intent = new Intent(this, SelectAddressActivity.class);
                } else {
                    intent = new Intent(this, CartActivity.class);
                    intent.putExtra("new_address", address);
                }
                intent.putExtra("coming_on_map_from",comingOnMapFrom);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            case 1:
                intent = new Intent(this, AddressListActivity.class);
                intent.putExtra("coming_on_map_from",comingOnMapFrom);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();


                break;
            case 8:
                intent = new Intent(this, QuickMealDetailActivity.class);
                intent.putExtra("new_address", address);
                intent.putExtra("coming_on_map_from",comingOnMapFrom);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                finish();
                break;
            // Any other origin, for example 4, keeps this screen open and only hides the progress
            // view. The save button stays disabled, because only onError re-enables it.
            default:
                hideView( R.id.progress);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A non-zero startTime is reported once as elapsed milliseconds and then cleared to 0, so
        // a later resume reports nothing.
        if (FoodpandaApplication.startTime != 0) {
            AnalyticsTracker.trackContentLoaded(System.currentTimeMillis() - FoodpandaApplication.startTime, "Add New Address Screen", "user_account");
        }
        FoodpandaApplication.startTime = 0;
    }
}
