/*
 * Shows the current vendor's menus as a dialog-style list and hands the chosen menu and category
 * back to the caller. onCreate reads the vendor held statically by the application and stops with
 * a toast when it has no menus. Otherwise it builds the adapter with the veg-filter flag from the
 * launching intent. A row tap in the adapter sets RESULT_OK with the indexes and finishes, while
 * back or the close button finish with RESULT_CANCELED.
 */
package com.bravalia.foodpanda.android.vendorProducts.fabMenu;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.data.models.vendors.Menu;
import com.bravalia.foodpanda.android.uiUtils.c.FadeItemDecoration;
import com.bravalia.foodpanda.android.uiUtils.views.MaxHeightRecyclerView;

import java.util.ArrayList;

public class FabMenuActivity extends FoodpandaActivity {

    @BindView(R.id.menuRecycler)
    MaxHeightRecyclerView menuRecycler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);

        // A missing vendor gives -1 here, but the check below finishes the screen before that id
        // can reach the adapter.
        final Integer vendorId = FoodpandaApplication.vendor == null ? -1 : FoodpandaApplication.vendor.id;
        ArrayList<Menu> menus = FoodpandaApplication.vendor == null ? null : FoodpandaApplication.vendor.menus;

        if (menus == null || menus.size() < 1) {
            //if vendor, menu object NULL or empty
            FoodpandaApplication.showToast(R.string.something_went_wrong);
            // Returning before setContentView means nothing is inflated or bound on this path; the
            // exit transition is applied right after finish.
            finish();
            applyExitTransition();
            return;
        }

        //check if veg switch ON
        Boolean applyVegFilter = getIntent().getBooleanExtra("apply_veg_filter", false);

        //inflate layout
        setContentView(R.layout.activity_fab_menu);
        // Binding must follow setContentView, because it looks up menuRecycler in the inflated
        // layout.
        ButterKnife.bind(this);

        //init adapter
        FabMenuRecyclerAdapter fabMenuRecyclerAdapter = new FabMenuRecyclerAdapter(menus, vendorId, applyVegFilter);

        //setup MENU recycler view
        menuRecycler.setMaxHeight(
                getResources().getDimensionPixelSize(R.dimen.fab_menu_dialog_max_height)
        );
        menuRecycler.addItemDecoration(
                new FadeItemDecoration(getResources().getDimensionPixelSize(R.dimen.fab_menu_fadeHeight), .01f));
        menuRecycler.setAdapter(fabMenuRecyclerAdapter);
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    @OnClick(R.id.close)
    public void dismiss() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

}
