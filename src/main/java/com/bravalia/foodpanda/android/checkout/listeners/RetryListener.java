package com.bravalia.foodpanda.android.checkout.listeners;

/**
 * Called when the user asks to retry a failed step of the checkout (e.g. from an error row of the cart).
 */
public interface RetryListener {

    void onRetry();
}
