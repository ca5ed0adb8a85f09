/*
 * Holds one public mutable flag, isEmpty, which is false until a caller sets it.
 */
package com.bravalia.foodpanda.android.util.events;

public class CartStateEvent {

    public boolean isEmpty;
}
