/*
 * Hosts the checkout fragment under a fixed tag and hands later launch intents to it. It finishes
 * with RESULT_OK both when the fragment reports completion and when the user presses back.
 */
package com.bravalia.foodpanda.android.checkout.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.base.FoodpandaActivity;
import com.bravalia.foodpanda.android.checkout.fragments.CheckoutFragment;
import com.bravalia.foodpanda.android.checkout.listeners.CheckoutListener;

/**
 * The cart screen opened from a vendor's menu: hosts {@link CheckoutFragment}, which calculates the cart and
 * places the order. Extras: "screen" (the screen it was opened from), "restaurantSource".
 */
public class CheckoutActivity extends FoodpandaActivity implements CheckoutListener {

    /**
     * Lets onNewIntent find the fragment added in onCreate, including one the fragment manager
     * restored after recreation.
     */
    private static final String FRAGMENT_TAG = "checkout_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        Intent intent = getIntent();
        // screenName and restaurantSource are not declared here, so they are fields inherited from
        // FoodpandaActivity.
        screenName = intent.getStringExtra("screen");
        restaurantSource = intent.getStringExtra("restaurantSource");

        // On recreation the fragment manager restores the fragment itself; replacing it again
        // would throw away the restored one and its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, CheckoutFragment.newInstance(restaurantSource, screenName), FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);

        // The instanceof check also covers a null lookup, when no fragment with the tag exists.
        if (fragment instanceof CheckoutFragment) {
            ((CheckoutFragment) fragment).handleNewIntent(intent);
        }
    }

    @Override
    public void onCheckoutComplete() {
        setResult(Activity.RESULT_OK);
        finish();
        applyExitTransition();
    }

    @Override
    public void onBackPressed() {
        // Back also reports RESULT_OK, so the caller cannot tell a completed checkout from a back
        // press by the result code alone.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
        applyExitTransition();
    }
}
