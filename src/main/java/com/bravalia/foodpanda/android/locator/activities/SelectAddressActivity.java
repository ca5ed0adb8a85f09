/*
 * Loads the saved addresses the cart's vendor can deliver to and hands the tapped one back to the
 * caller. onCreate attaches the private adapter and starts the first load. loadAddresses switches
 * the spinner and empty view around one network request, whose callbacks either fill the adapter
 * or offer a retry. Adding an address opens the map flow tagged with origin 2. When that flow
 * returns a new intent with the same tag, the list reloads. Every exit reapplies the closing
 * animation given in the launch extras.
 */
package com.bravalia.foodpanda.android.locator.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.locator.adapters.AddressListAdapter;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.GetCustomerAllAddressesRequest;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.util.ArrayList;

/**
 * Checkout's address picker: lists the saved addresses the cart's vendor delivers to; a tap returns it as
 * "selectedAddress" (RESULT_OK). "Add new address" goes through the map and the address form (coming_on_map_from 2,
 * checkout_section 1), which come back here to reload. Extras: enterAnimation / exitAnimation for closing.
 */
public class SelectAddressActivity extends FoodpandaActivity {

    private static final String TAG = "SelectAddressActivity";

    /**
     * Created with the activity and empty until the first response arrives, so the list shows no
     * rows while loading.
     */
    private final SavedAddressAdapter adapter = new SavedAddressAdapter();
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        setupToolbar(true, true);

        progressBar = findViewById(R.id.progressBar);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.addAddress).setOnClickListener(v -> openAddAddress());

        // Runs on every creation, including re-creation after a configuration change, because no
        // list state is saved.
        loadAddresses();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a return from the add-address flow, tagged 2 by openAddAddress, reloads the list; a
        // missing extra reads as 0 and is ignored. The new intent is not passed to setIntent, so
        // applyCloseAnimation still reads the launch intent's extras.
        if (2 == intent.getIntExtra("coming_on_map_from", 0)) {
            loadAddresses();
        }
    }

    private void loadAddresses() {
        ShoppingCart cart = FoodpandaApplication.getCart();
        // A missing cart or vendor falls back to vendor id 0 instead of throwing.
        int vendorId = cart != null && cart.getVendor() != null ? cart.getVendor().id : 0;
        progressBar.setVisibility(View.VISIBLE);
        // Hidden before each load so that a retry after an empty result does not show the empty
        // view under the spinner.
        hideView(R.id.emptyView);
        new GetCustomerAllAddressesRequest(vendorId, new ResponseCallback<ArrayList<Address>>() {
            @Override
            public void onSuccess(ArrayList<Address> addresses) {
                // The response can arrive after the user has left, and this check keeps it from
                // touching the views of a closing activity.
                if (isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // A null list is logged as a count of 0.
                FabricLogger.trackAddressListShown("checkout_address_list", addresses != null ? addresses.size() : 0);
                // The adapter replaces null with an empty list, so the check below only decides
                // whether the empty view appears.
                adapter.setAddresses(addresses);
                if (addresses == null || addresses.isEmpty()) {
                    showView(R.id.emptyView);
                }
            }

            @Override
            public void onError(VolleyError error) {
                if (isFinishing()) {
                    return;
                }
                progressBar.setVisibility(View.GONE);
                // The retry action calls loadAddresses again, which shows the spinner once more
                // and sends a fresh request.
                showRetryError(error, getString(R.string.customer_address_failed), getString(R.string.retry), v -> loadAddresses());
            }
        }).enqueue();
    }

    private void onAddressSelected(Address address) {
        // The id is saved before the result is set; the Address itself travels in the result
        // extras, which requires it to be parcelable or serializable.
        CommonUtils.saveSelectedAddressId(address.getId());
        Intent data = new Intent();
        data.putExtra("selectedAddress", address);
        setResult(RESULT_OK, data);
        finish();
        // Called right after finish so the caller's animation replaces the default exit
        // transition.
        applyCloseAnimation();
    }

    private void openAddAddress() {
        AnalyticsTracker2.params.put("locationSource", "Checkout add address");
        FabricLogger.trackAddAddressClicked("checkout_select_address", adapter.getItemCount());
        ShoppingCart cart = FoodpandaApplication.getCart();
        // The cart's area takes precedence over the globally selected one, so the map starts at
        // the area the current order delivers to.
        Area area = cart != null && cart.getArea() != null ? cart.getArea() : CommonUtils.getSelectedArea();
        Intent intent;
        // Exactly 0,0 counts as an unknown position. For example, latitude 0 with longitude 0 goes
        // to the loader screen, while latitude 0 with longitude 12.5 still opens the map directly.
        if (area != null && (area.getLatitude() != 0 || area.getLongitude() != 0)) {
            intent = new Intent(this, LocateOnMapActivity.class);
            intent.putExtra("user_lat", area.getLatitude());
            intent.putExtra("user_lon", area.getLongitude());
        } else {
            intent = new Intent(this, LocateOnMapLoaderActivity.class);
        }
        // These extras mark the flow as started from checkout; coming_on_map_from 2 is the value
        // onNewIntent checks when the flow comes back.
        intent.putExtra("TASK", LocateOnMapActivity.TASK_USER_LOCATION);
        intent.putExtra("coming_on_map_from", 2);
        intent.putExtra("checkout_section", 1);
        intent.putExtra("screen", "add_address_checkout");
        if (area != null) {
            // With a known area the map is locked to it and receives its names and ids; without
            // one, none of these extras are sent.
            intent.putExtra("can_change_area", false);
            intent.putExtra("locality", area.getName());
            intent.putExtra("city_name", area.getCity());
            intent.putExtra("city_id", area.getCityId());
            intent.putExtra("area_id", area.getId());
        }
        startActivity(intent);
        // Called right after startActivity so the slide-left animation applies to this transition.
        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        FabricLogger.trackMapOpened();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the close animation is applied afterwards so it
        // replaces the default.
        super.onBackPressed();
        applyCloseAnimation();
    }

    private void applyCloseAnimation() {
        Intent intent = getIntent();
        // Falls back to the slide-right animations when the launcher passed no resource ids.
        overridePendingTransition(intent.getIntExtra("enterAnimation", R.anim.slide_right_enter),
                intent.getIntExtra("exitAnimation", R.anim.slide_right_exit));
    }

    /**
     * Has only address rows, with no add row and no empty row, unlike the profile list's adapter.
     */
    private class SavedAddressAdapter extends RecyclerView.Adapter<SavedAddressViewHolder> {
        private ArrayList<Address> addresses = new ArrayList<>();

        void setAddresses(ArrayList<Address> addresses) {
            // Null becomes an empty list, so getItemCount and onBindViewHolder never see null; the
            // list passed in is stored as given.
            this.addresses = addresses != null ? addresses : new ArrayList<>();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public SavedAddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SavedAddressViewHolder(UiHelper.inflateView(parent, R.layout.item_select_address));
        }

        @Override
        public void onBindViewHolder(@NonNull SavedAddressViewHolder holder, int position) {
            Address address = addresses.get(position);
            // The title follows the same label rules as the profile list.
            holder.title.setText(AddressListAdapter.label(SelectAddressActivity.this, address));
            holder.address.setText(address.toString());
            // Home wins over work when both flags are set; any other address gets the pin icon.
            holder.icon.setImageResource(address.isHome() ? R.drawable.drawable_ic_home_new
                    : address.isWork() ? R.drawable.drawable_work_black : R.drawable.ic_location_pin);
            // Rebound on each bind, so a recycled row always returns the address at its current
            // position.
            holder.itemView.setOnClickListener(v -> onAddressSelected(address));
        }

        @Override
        public int getItemCount() {
            return addresses.size();
        }
    }

    /**
     * Static, so it keeps no reference to the activity; the view lookups happen once per inflated
     * row.
     */
    private static class SavedAddressViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView address;
        final ImageView icon;

        SavedAddressViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.addressTitle);
            address = itemView.findViewById(R.id.addressText);
            icon = itemView.findViewById(R.id.addressIcon);
        }
    }
}
