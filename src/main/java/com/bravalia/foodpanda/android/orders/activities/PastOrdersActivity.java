package com.bravalia.foodpanda.android.orders.activities;

import android.os.Bundle;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.orders.fragments.PastOrdersFragment;

/**
 * The order history (opened from the account screen): hosts {@link PastOrdersFragment}, which pages through
 * orders/order_history and opens the tracking screens of the orders.
 */
public class PastOrdersActivity extends FoodpandaActivity {

    private static final String FRAGMENT_TAG = "past_orders_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_orders);
        setupToolbar(true, true);
        setTitle(R.string.past_orders);
        screenName = "order_history";

        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, PastOrdersFragment.newInstance(), FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        applyExitTransition();
    }
}
