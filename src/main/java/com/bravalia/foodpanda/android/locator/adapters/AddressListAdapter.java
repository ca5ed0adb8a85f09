/*
 * Backs the profile's saved-address list with three row kinds: one per address, an empty-state
 * row, and a final add-address row. A null list means not loaded and yields only the add row. An
 * empty list yields the message plus the add row, and n addresses yield n+1 rows. The owning
 * screen supplies the list through setAddresses and must refresh the adapter itself. The add row
 * opens the map flow, edit starts the edit screen for a result, and delete hands the address to
 * the hosting list activity. The static label is the title rule the checkout list reuses.
 */
package com.bravalia.foodpanda.android.locator.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsee.Appsee;
import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker2;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.Address;
import com.bravalia.foodpanda.android.data.models.Area;
import com.bravalia.foodpanda.android.data.models.account.UserData;
import com.bravalia.foodpanda.android.fabric.FabricLogger;
import com.bravalia.foodpanda.android.locator.activities.AddressListActivity;
import com.bravalia.foodpanda.android.locator.activities.EditAddressActivity;
import com.bravalia.foodpanda.android.locator.activities.LocateOnMapActivity;
import com.bravalia.foodpanda.android.locator.activities.LocateOnMapLoaderActivity;
import com.bravalia.foodpanda.android.uiUtils.UiHelper;
import com.bravalia.foodpanda.android.util.CommonUtils;

import java.util.ArrayList;

/**
 * The saved addresses of the profile: each row edits (EditAddressActivity, request 40, coming_on_map_from 4) or
 * deletes its address ({@link AddressListActivity#confirmDelete}); the last row adds one through the map
 * (coming_on_map_from 1). While the list loads (null) only that row shows; an empty list shows a message.
 */
public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; any other
     * type inflates the add row.
     */
    private static final int VIEW_TYPE_ADDRESS = 0;
    private static final int VIEW_TYPE_EMPTY = 1;
    private static final int VIEW_TYPE_ADD = 2;

    /**
     * Null means not yet loaded, which differs from an empty list both in the row count and in
     * whether the empty row appears.
     */
    private ArrayList<Address> addresses;

    public AddressListAdapter() {
    }

    /**
     * Returns the held list itself, so a caller that edits it changes what the adapter shows at
     * its next refresh.
     */
    public ArrayList<Address> getAddresses() {
        return addresses;
    }

    /**
     * Does not notify the RecyclerView; the caller has to call a notify method afterwards for the
     * change to show.
     */
    public void setAddresses(ArrayList<Address> addresses) {
        this.addresses = addresses;
    }

    private int getAddressCount() {
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to count-1 are addresses; with 3 addresses, positions 0 to 2 are addresses
        // and position 3 is the add row.
        if (position < getAddressCount()) {
            return VIEW_TYPE_ADDRESS;
        }
        // The empty row appears only at position 0 of a loaded but empty list, which then has the
        // empty row at 0 and the add row at 1.
        if (addresses != null && addresses.isEmpty() && position == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_ADD;
    }

    @Override
    public int getItemCount() {
        // Worked counts: null gives 0+1 = 1, an empty list gives 1+1 = 2, and three addresses give
        // 3+1 = 4.
        return (addresses != null && addresses.isEmpty() ? 1 : getAddressCount()) + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_ADDRESS:
                return new AddressViewHolder(UiHelper.inflateView(parent, R.layout.item_saved_address));
            case VIEW_TYPE_EMPTY:
                return new SimpleViewHolder(UiHelper.inflateView(parent, R.layout.item_address_list_empty));
            default:
                return new SimpleViewHolder(UiHelper.inflateView(parent, R.layout.item_add_address));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Address rows are recognised by their holder class; the empty row gets no binding at all.
        if (holder instanceof AddressViewHolder) {
            ((AddressViewHolder) holder).bind(addresses.get(position));
        } else if (getItemViewType(position) == VIEW_TYPE_ADD) {
            // The add row's click handler is set on every bind, so a recycled add row keeps
            // working.
            holder.itemView.setOnClickListener(this::onAddAddressClick);
        }
    }

    private void onAddAddressClick(View view) {
        Context context = view.getContext();
        // overridePendingTransition needs an Activity; from any other context the click does
        // nothing, analytics included.
        if (!(context instanceof Activity)) {
            return;
        }
        AnalyticsTracker2.params.put("locationSource", "Profile add address");
        AnalyticsTracker.trackAddAddressClicked(getUserId(), "Address List Screen", "user_account");
        FabricLogger.trackAddAddressClicked("profile_address_list", getAddressCount());
        Area area = CommonUtils.getSelectedArea();
        Intent intent;
        // Same rule as at checkout: a 0,0 coordinate counts as unknown and sends the user to the
        // loader screen instead of the map.
        if (area != null && (area.getLatitude() != 0 || area.getLongitude() != 0)) {
            intent = new Intent(context, LocateOnMapActivity.class);
            intent.putExtra("user_lat", area.getLatitude());
            intent.putExtra("user_lon", area.getLongitude());
        } else {
            intent = new Intent(context, LocateOnMapLoaderActivity.class);
        }
        intent.putExtra("TASK", LocateOnMapActivity.TASK_USER_LOCATION);
        // Origin tag 1 marks the profile flow; unlike checkout, no area extras and no checkout
        // section are passed.
        intent.putExtra("coming_on_map_from", 1);
        intent.putExtra("screen", "add_address_profile");
        Activity activity = (Activity) context;
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
        FabricLogger.trackMapOpened();
    }

    /** The address's tag as the screens name it: Home, Work, Other, or a title of its own. */
    public static String label(Context context, Address address) {
        // The home and work flags win over any title. Otherwise a missing title, or "other" in any
        // case, shows the localized Other; a title of OTHER gives Other, while Gym stays Gym.
        if (address.isHome()) {
            return context.getString(R.string.home);
        } else if (address.isWork()) {
            return context.getString(R.string.work);
        }
        return !address.hasTitle() || "other".equalsIgnoreCase(address.getTitle()) ? context.getString(R.string.other) : address.getTitle();
    }

    /**
     * Returns an empty string when no customer data is loaded, so the analytics calls always get a
     * non-null id.
     */
    private static String getUserId() {
        UserData userData = FoodpandaApplication.getAnalyticsHelper().getCustomerData();
        return userData != null ? String.valueOf(userData.userId) : "";
    }

    /**
     * Holder for the empty and add rows, which need no view lookups.
     */
    private static class SimpleViewHolder extends RecyclerView.ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class AddressViewHolder extends RecyclerView.ViewHolder {
        private final TextView title;
        private final TextView address;
        private final ImageView icon;
        private final View edit;
        private final View delete;

        AddressViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.addressTitle);
            address = itemView.findViewById(R.id.addressText);
            icon = itemView.findViewById(R.id.addressIcon);
            edit = itemView.findViewById(R.id.editAddress);
            delete = itemView.findViewById(R.id.deleteAddress);
        }

        void bind(final Address item) {
            // The address text is marked as sensitive for the session-recording library before it
            // is filled in.
            Appsee.markViewAsSensitive(address);
            title.setText(label(itemView.getContext(), item));
            address.setText(item.toString());
            icon.setImageResource(item.isHome() ? R.drawable.drawable_ic_home_new
                    : item.isWork() ? R.drawable.drawable_work_black : R.drawable.ic_location_pin);
            // Editing needs an Activity to start for a result; the result comes back to the
            // hosting activity under request code 40, tagged with origin 4.
            edit.setOnClickListener(v -> {
                Context context = v.getContext();
                if (context instanceof Activity) {
                    AnalyticsTracker2.params.put("locationSource", "Profile edit address");
                    Intent intent = new Intent(context, EditAddressActivity.class);
                    intent.putExtra("customer_address", item);
                    intent.putExtra("coming_on_map_from", 4);
                    ((Activity) context).startActivityForResult(intent, 40);
                    ((Activity) context).overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                }
            });
            // Delete works only inside AddressListActivity, which shows the confirmation; in any
            // other host the tap is ignored and nothing is tracked.
            delete.setOnClickListener(v -> {
                Context context = v.getContext();
                if (context instanceof AddressListActivity) {
                    AnalyticsTracker.trackDeleteAddressClicked(getUserId(), "Address List Screen", "user_account");
                    ((AddressListActivity) context).confirmDelete(item);
                }
            });
        }
    }
}
