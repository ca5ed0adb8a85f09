/*
 * Shows a banner promotion from the ActionMetadata passed in the "promoActionMetadata" extra, and
 * closes at once when that extra is absent. An order button appears only when the promotion
 * carries a numeric vendor id. Tapping it parses the id and opens the vendor's products screen
 * with the banner flag set. Back closes the page with the shared slide-out animation.
 */
package com.bravalia.foodpanda.android.banners.promotion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.data.models.banners.ActionMetadata;
import com.bravalia.foodpanda.android.vendorProducts.activities.VendorProductsActivity;

/**
 * The page of a promotion banner that has no web page (extra "promoActionMetadata"): the offer, and the
 * restaurant it belongs to when the promotion names one.
 */
public class BannerPromoActivity extends FoodpandaActivity {

    private ActionMetadata actionMetadata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_banner_promo);
        setupToolbar(true, true);

        actionMetadata = getIntent().getParcelableExtra("promoActionMetadata");
        if (actionMetadata == null) {
            finish();
            return;
        }

        View orderButton = findViewById(R.id.promoOrderButton);
        // isDigitsOnly is true for an empty string, so the isEmpty check is what hides the button
        // for "" as well as null; an id such as "12a" also hides it.
        if (TextUtils.isEmpty(actionMetadata.getVendorId()) || !TextUtils.isDigitsOnly(actionMetadata.getVendorId())) {
            orderButton.setVisibility(View.GONE);
        } else {
            orderButton.setVisibility(View.VISIBLE);
            orderButton.setOnClickListener(v -> openVendor());
        }
    }

    private void openVendor() {
        Intent intent = new Intent(this, VendorProductsActivity.class);
        intent.putExtra("via_banner_or_closed_collection_click", true);
        intent.putExtra("vendor_id", Integer.parseInt(actionMetadata.getVendorId()));
        startActivity(intent);
        overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        applyExitTransition();
    }
}
