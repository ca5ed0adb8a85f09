/*
 * Filters the menu of the vendor read from FoodpandaApplication.vendor and leads to checkout from
 * a cart bar. onCreate builds a ProductSearchAdapter for that vendor and routes the text field and
 * the back and checkout buttons to this activity, so every edit re-filters the adapter. onResume
 * reloads the adapter's cart, redraws the list and refreshes the cart bar from the shared cart.
 * Checkout opens CheckoutActivity only once the cart total reaches the vendor's minimum order
 * amount; otherwise a toast explains the minimum.
 */
package com.bravalia.foodpanda.android.vendorProducts.activities;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.analytics.AnalyticsTracker;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.base.FoodpandaApplication;
import com.bravalia.foodpanda.android.checkout.activities.CheckoutActivity;
import com.bravalia.foodpanda.android.data.models.checkout.ShoppingCart;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;
import com.bravalia.foodpanda.android.util.CommonUtils;
import com.bravalia.foodpanda.android.vendorProducts.adapters.ProductSearchAdapter;

/**
 * Searches the products of the open vendor (FoodpandaApplication.vendor, set by the vendor menu screen)
 * by name and category, with the cart bar of that vendor.
 */
public class SearchProductActivity extends FoodpandaActivity implements TextWatcher, View.OnClickListener {

    /**
     * Read once in onCreate, so a later change to FoodpandaApplication.vendor isn't seen by this
     * screen.
     */
    private Vendor vendor;
    /**
     * Stays null when onCreate returns early, which is why onResume checks it.
     */
    private ProductSearchAdapter searchAdapter;
    private EditText searchField;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vendor = FoodpandaApplication.vendor;
        // Without a vendor or its menus there is nothing to search, so the screen finishes before
        // any layout or listener is set up.
        if (vendor == null || vendor.menus == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_search_product);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchAdapter = new ProductSearchAdapter(vendor);
        searchAdapter.reloadCart();
        recyclerView.setAdapter(searchAdapter);
        searchField = (EditText) findViewById(R.id.searchField);
        searchField.addTextChangedListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.checkoutButton).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against the early return in onCreate, where no adapter or views were created.
        if (searchAdapter != null) {
            // the cart may have changed in the add product screen
            searchAdapter.reloadCart();
            searchAdapter.notifyDataSetChanged();
            // The cart bar is first filled here, since onCreate never calls updateCartView and
            // onResume follows it.
            updateCartView(FoodpandaApplication.getCart());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed first, so "  pi " becomes "pi"; an emptied field is passed on as "" and
        // re-filters too.
        String query = s.toString().trim();
        searchAdapter.filterProducts(query);
        // Only queries of three or more characters are tracked: "piz" is sent, "pi" is not.
        if (query.length() > 2) {
            AnalyticsTracker.trackSearchOccurred("product", query, "Vendor Menu Screen", "shop_details", null);
        }
    }

    /**
     * Shows the cart bar (item count and total) while the cart holds items of this vendor.
     */
    public void updateCartView(ShoppingCart cart) {
        View checkoutBar = findViewById(R.id.relativeCheckout);
        // A cart that is empty, has no vendor or belongs to a vendor with another id hides the
        // bar.
        if (cart != null && !cart.isEmpty() && cart.getVendor() != null && cart.getVendor().id == vendor.id) {
            int itemCount = cart.getTotalQuantity();
            // The label follows the total quantity: 1 gives "1 item", 3 gives "3 items".
            checkoutBar.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.itemNos)).setText(itemCount + (itemCount > 1 ? " items" : " item"));
            ((TextView) findViewById(R.id.totalPrice)).setText(CommonUtils.formatPrice(cart.getTotalPrice()));
        } else {
            checkoutBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.checkoutButton:
                ShoppingCart cart = FoodpandaApplication.getCart();
                // With no cart the click does nothing.
                if (cart == null) {
                    break;
                }
                // Below the minimum, e.g. a total of 150 against a minimum of 200, only a toast
                // shows and checkout doesn't open.
                if (cart.getTotalPrice() < vendor.minimumOrderAmount) {
                    VendorProductsActivity.showMinOrderToast(getApplicationContext(), vendor.minimumOrderAmount);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("screen", "Vendor Menu Screen");
                    bundle.putString("restaurantSource", restaurantSource);
                    bundle.putInt("enterAnimation", R.anim.slide_right_enter);
                    bundle.putInt("exitAnimation", R.anim.slide_right_exit);
                    launchActivity(CheckoutActivity.class, bundle, false);
                    // Sets the transition for the launch just made; the animation extras in the
                    // bundle go to CheckoutActivity for its own use.
                    overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press with a query only clears the field and stays; the next one leaves
        // the screen.
        if (searchField != null && !TextUtils.isEmpty(searchField.getText())) {
            searchField.setText("");
        } else {
            super.onBackPressed();
            // Called after super.onBackPressed so the fade-out replaces the default closing
            // animation.
            overridePendingTransition(R.anim.no_anim, R.anim.fade_out_exit);
        }
    }
}
