package com.bravalia.foodpanda.android.checkout.listeners;

/**
 * Implemented by the screen hosting {@link com.bravalia.foodpanda.android.checkout.fragments.CheckoutFragment}:
 * told when the checkout is done with (e.g. the user retries after an error or leaves the cart).
 */
public interface CheckoutListener {

    void onCheckoutComplete();
}
