/*
 * Shows the customer's addresses in a RecyclerView with line dividers and lets the user delete
 * them after a confirmation dialog. onCreate builds the list and requests all addresses, and
 * AddressListCallback then fills the adapter or shows an error with a retry action. confirmDelete
 * opens a yes/cancel dialog whose DeleteClickListener records the address id and its list index in
 * pendingDeletePosition. A positive click sends the delete request, and DeleteAddressCallback then
 * removes that row locally or reloads the list. The list is also reloaded when a new intent
 * carries origin 1 or 4 in coming_on_map_from, or when request 40 returns RESULT_OK.
 */
package com.bravalia.foodpanda.android.locator.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.locator.adapters.AddressListAdapter;
import com.bravalia.foodpanda.android.network.base.ResponseCallback;
import com.bravalia.foodpanda.android.network.requests.DeleteAddressRequest;
import com.bravalia.foodpanda.android.network.requests.GetCustomerAllAddressesRequest;
import com.bravalia.foodpanda.android.uiUtils.dialogs.FoodpandaAlertDialog;

import java.util.ArrayList;

public class AddressListActivity extends FoodpandaActivity {
    public static final String TAG = AddressListActivity.class.getName();
    /**
     * Holds the index of the address chosen for deletion, or -1 when none is known. Each dialog
     * opened by confirmDelete overwrites it.
     */
    private int pendingDeletePosition = -1;
    private AddressListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_list);
        setupToolbar(true, true);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.tiny_line_seperator));
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new AddressListAdapter();
        recyclerView.setAdapter(adapter);
        loadAddresses();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A missing extra reads as 0, which triggers no reload.
        if (1 == intent.getIntExtra("coming_on_map_from", 0) || 4 == intent.getIntExtra("coming_on_map_from", 0)) {
            reloadAddresses();
        }
    }

    private void reloadAddresses() {
        // The list is emptied at once and stays empty until the new request answers.
        adapter.setAddresses(null);
        adapter.notifyDataSetChanged();
        loadAddresses();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, and results other than RESULT_OK, leave the list unchanged.
        if (requestCode == 40) {
            if (resultCode == RESULT_OK) reloadAddresses();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        applyExitTransition();
    }

    public void loadAddresses() {
        new GetCustomerAllAddressesRequest(0, new AddressListCallback()).enqueue();
    }

    public void confirmDelete(Address address) {
        FoodpandaAlertDialog alertDialog = FoodpandaAlertDialog.newInstance(FoodpandaApplication.instance.getString(R.string.delete),
                FoodpandaApplication.instance.getString(R.string.are_you_sure_delete), FoodpandaApplication.instance.getString(R.string.yes), FoodpandaApplication.instance.getString(R.string.cancel));
        alertDialog.setListener(new DeleteClickListener(address));
        if (alertDialog.isShown()) alertDialog.dismiss();
        alertDialog.show(getSupportFragmentManager(), alertDialog.getTag());
    }

    private class AddressListCallback implements ResponseCallback<ArrayList<Address>> {
        @Override
        public void onError(VolleyError error) {
            // A response that arrives after the activity has started finishing is dropped, so no
            // views are touched.
            if (isFinishing()) return;
            // The retry action runs loadAddresses again with the same request.
            showRetryError(error, getString(R.string.customer_address_failed), getString(R.string.retry), v -> loadAddresses());
        }

        @Override
        public void onSuccess(ArrayList<Address> addresses) {
            if (isFinishing()) return;
            FabricLogger.trackAddressListShown("profile_address_list", addresses.size());
            adapter.setAddresses(addresses);
            adapter.notifyDataSetChanged();
        }
    }

    private class DeleteClickListener implements DialogInterface.OnClickListener {
        private int addressId;

        DeleteClickListener(Address address) {
            addressId = address.getId();
            // indexOf depends on how Address defines equality; if no match is found it returns -1,
            // and the delete success handler then shows only the message.
            pendingDeletePosition = adapter.getAddresses().indexOf(address);
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Only the positive button sends the request; cancel just closes the dialog.
            if (DialogInterface.BUTTON_POSITIVE == which) {
                new DeleteAddressRequest(addressId, new DeleteAddressCallback()).enqueue();
            }
        }
    }

    private class DeleteAddressCallback implements ResponseCallback<Void> {
        @Override
        public void onError(VolleyError error) {
            if (isFinishing()) return;
            showError(error, getString(R.string.delete_address_failed), TAG);
        }

        @Override
        public void onSuccess(Void aVoid) {
            if (isFinishing()) return;
            ArrayList<Address> addresses = adapter.getAddresses();
            // The success message goes through showError with no error object.
            showError(null, R.string.address_successfully_deleted, TAG);
            if (pendingDeletePosition == -1) return;
            // An index that is no longer inside the list, for example index 3 after a reload left
            // two addresses, is not used; the whole list is fetched again.
            if (pendingDeletePosition < addresses.size()) {
                addresses.remove(pendingDeletePosition);
                // When the removed row was the last one, for example the only address at index 0,
                // the whole list is refreshed instead of animating one removal.
                if (addresses.size() == 0) adapter.notifyDataSetChanged();
                else adapter.notifyItemRemoved(pendingDeletePosition);
            } else {
                loadAddresses();
            }
        }
    }

}
