/*
 * Screen that shows a titled vendor list by handing its launch extras to a
 * ViewAllVendorsListFragment. On first creation onCreate puts the Vendor items of "collections"
 * into the LargeDataExchanger singleton before the fragment is created and added to the container;
 * on recreation both steps are skipped.
 */
package com.bravalia.foodpanda.android.explore.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.explore.fragments.ViewAllVendorsListFragment;
import com.bravalia.foodpanda.android.util.LargeDataExchanger;

import java.util.ArrayList;

/**
 * All vendors of a home collection or cuisine. Extras: "collectionName", "collectionId", "swimlaneIndex",
 * "swimlaneList" and the collection's vendors in "collections"; without vendors the list shows the vendors
 * of the cuisine named "collectionName".
 */
public class ViewAllVendorsActivity extends FoodpandaActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_vendors);
        setupToolbar(true, true);

        Bundle extras = getIntent().getExtras();
        ActionBar actionBar = getSupportActionBar();
        // Both checks are needed: a launch without extras or a layout without an action bar keeps
        // the default title.
        if (actionBar != null && extras != null) {
            actionBar.setTitle(extras.getString("collectionName"));
        }

        // Runs only on first creation; after a configuration change the fragment manager brings
        // back the fragment already in R.id.container.
        if (savedInstanceState == null) {
            LargeDataExchanger.getInstance().setVendors(collectionVendors(extras));
            ViewAllVendorsListFragment fragment = ViewAllVendorsListFragment.newInstance();
            // The fragment gets the activity's own extras Bundle, which may be null, so it sees
            // every extra the activity was started with.
            fragment.setArguments(extras);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }
    }

    /**
     * Keeps only the Vendor elements of "collections", dropping any other Parcelable type; null
     * extras or a missing list give an empty list, never null.
     */
    private static ArrayList<Vendor> collectionVendors(Bundle extras) {
        ArrayList<Vendor> vendors = new ArrayList<>();
        if (extras != null) {
            ArrayList<Parcelable> items = extras.getParcelableArrayList("collections");
            if (items != null) {
                for (Parcelable item : items) {
                    if (item instanceof Vendor) {
                        vendors.add((Vendor) item);
                    }
                }
            }
        }
        return vendors;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        applyExitTransition();
    }
}
