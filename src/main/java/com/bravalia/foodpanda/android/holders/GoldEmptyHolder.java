package com.bravalia.foodpanda.android.holders;

/**
 * Dummy Holder.
 */
public class GoldEmptyHolder {

}
