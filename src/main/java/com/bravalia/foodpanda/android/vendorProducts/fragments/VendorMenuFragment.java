/*
 * Shows one of the host vendor's menus as expandable groups. Other code can switch the menu, jump
 * to a group or toggle a veg-only filter, through the CustomizationRules methods or an
 * IntFlagHolder event. The shown menu index and the veg flag are the fragment's state. They start
 * from the arguments, are restored from saved state and saved again in onSaveInstanceState, and
 * they survive a rebuilt adapter because showMenu applies the veg flag again. The vendor is taken
 * from the host activity on each view creation. The adapter exists only while the view does, so
 * every entry point checks it for null first.
 */
package com.bravalia.foodpanda.android.vendorProducts.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.BaseFragment;
import com.bravalia.foodpanda.android.base.GlideHelper;
import com.bravalia.foodpanda.android.data.models.vendors.Menu;
import com.bravalia.foodpanda.android.data.models.vendors.MenuCategory;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.holders.IntFlagHolder;
import com.bravalia.foodpanda.android.uiUtils.views.expandableRecyclerView.models.ExpandableGroup;
import com.bravalia.foodpanda.android.vendorProducts.adapters.MenuAdapter;
import com.bravalia.foodpanda.android.vendorProducts.contracts.CustomizationRules;
import com.bravalia.foodpanda.android.vendorProducts.contracts.VendorProvider;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the categories and products of one menu of the vendor given by the host {@link VendorProvider}.
 * The first group is the veg-only switch (not for pure veg vendors), the last one the FSSAI licence.
 * As {@link CustomizationRules}: getCount is the shown menu index, isRequired the veg filter, and
 * isAllowed(menuIndex, groupIndex) shows that menu and scrolls to that group.
 */
public class VendorMenuFragment extends BaseFragment implements CustomizationRules {

    /**
     * Titles of the two non-category groups, passed as group titles in buildGroups.
     */
    private static final String VEG_FILTER_TITLE = "&#fil\u0442\u0435\u0433";
    private static final String FSSAI_TITLE = "&#fssai";

    private Vendor vendor;
    private RecyclerView recyclerView;
    private MenuAdapter menuAdapter;
    /**
     * Index into vendor.menus of the shown menu; 0 unless restored from saved state.
     */
    private int menuIndex;
    private boolean vegOnly;

    public static VendorMenuFragment newInstance(boolean vegFilter) {
        VendorMenuFragment vendorMenuFragment = new VendorMenuFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean("apply_veg_filter", vegFilter);
        vendorMenuFragment.setArguments(arguments);
        return vendorMenuFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The argument gives the initial filter; after recreation, saved state overrides both this
        // flag and menuIndex.
        vegOnly = getArguments() != null && getArguments().getBoolean("apply_veg_filter");
        if (savedInstanceState != null) {
            menuIndex = savedInstanceState.getInt("menu_index");
            vegOnly = savedInstanceState.getBoolean("apply_veg_filter");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vendor_menu, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentActivity activity = getActivity();
        // A host that isn't a VendorProvider leaves vendor null, and the list stays empty.
        if (activity instanceof VendorProvider) {
            vendor = ((VendorProvider) activity).getVendor();
        }
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        if (vendor != null && vendor.menus != null && !vendor.menus.isEmpty()) {
            // The restored index is clamped to the last menu, so a saved index of 3 with two menus
            // shows menu 1.
            showMenu(Math.min(menuIndex, vendor.menus.size() - 1));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (menuAdapter != null) {
            // the cart may have changed in the add product screen
            menuAdapter.refreshCart();
            // Redraws every row after refreshCart.
            menuAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("menu_index", menuIndex);
        outState.putBoolean("apply_veg_filter", vegOnly);
    }

    @Override
    public void onDestroyView() {
        // With these references null, onResume, the event handler and isAllowed skip their work
        // until the view is created again.
        recyclerView = null;
        menuAdapter = null;
        super.onDestroyView();
    }

    private void showMenu(int index) {
        menuIndex = index;
        // Each menu switch builds a new adapter, so refreshCart and the veg filter have to be
        // applied to it again; the filter is set after the adapter is attached.
        menuAdapter = new MenuAdapter(GlideHelper.getRequestManager(this), vendor, buildGroups(vendor.menus.get(index), index));
        menuAdapter.refreshCart();
        recyclerView.setAdapter(menuAdapter);
        if (vegOnly) {
            menuAdapter.setVegOnly(true);
        }
    }

    private ArrayList<ExpandableGroup> buildGroups(Menu menu, int index) {
        // Group order: the veg switch (only for vendors that aren't pure veg), one group per
        // category, then the FSSAI group. A non-pure-veg vendor with 3 categories gets 5 groups,
        // and category i sits at position i + 1.
        ArrayList<ExpandableGroup> groups = new ArrayList<>();
        if (!vendor.isPureVeg) {
            ExpandableGroup vegGroup = new ExpandableGroup(VEG_FILTER_TITLE, new ArrayList<>(0));
            // Integer.MIN_VALUE here and -Integer.MAX_VALUE (MIN_VALUE + 1) for the FSSAI group
            // can't clash with each other or with the category ids 0 to n - 1.
            vegGroup.setId(Integer.MIN_VALUE);
            groups.add(vegGroup);
        }
        ArrayList<MenuCategory> categories = menu.getMenuCategories();
        if (categories != null) {
            for (int i = 0, size = categories.size(); i < size; i++) {
                MenuCategory category = categories.get(i);
                // Each category group records the menu index and its category position along with
                // its products.
                ExpandableGroup group = new ExpandableGroup(category.getName(), category.getName(), true,
                        index, i, category.getProducts());
                group.setId(i);
                // the first category starts expanded
                group.setExpanded(i == 0);
                groups.add(group);
            }
        }
        ExpandableGroup fssaiGroup = new ExpandableGroup(FSSAI_TITLE, new ArrayList<>(0));
        fssaiGroup.setId(-Integer.MAX_VALUE);
        groups.add(fssaiGroup);
        return groups;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(IntFlagHolder holder) {
        // posted by the veg switch: (vendor id, checked)
        if (vendor != null && holder.count == vendor.id && menuAdapter != null) {
            // The flag is stored as well as applied, so saved state and a later menu switch keep
            // it.
            vegOnly = holder.flag;
            menuAdapter.setVegOnly(holder.flag);
        }
    }

    @Override
    public int getCount() {
        return menuIndex;
    }

    @Override
    public boolean isRequired() {
        return vegOnly;
    }

    @Override
    public boolean isAllowed(int index, int selected) {
        // Returns false for an unknown menu index or when no view exists.
        if (vendor == null || vendor.menus == null || index < 0 || index >= vendor.menus.size() || menuAdapter == null) {
            return false;
        }
        // The menu switches before the group is checked, so an out-of-range group still leaves the
        // new menu shown.
        if (index != menuIndex) {
            showMenu(index);
        }
        // selected is a position among all groups, the veg group included, so for a non-pure-veg
        // vendor category i is reached with i + 1.
        if (selected < 0 || selected >= menuAdapter.getGroups().size()) {
            return false;
        }
        menuAdapter.scrollToGroup(selected);
        return true;
    }
}
