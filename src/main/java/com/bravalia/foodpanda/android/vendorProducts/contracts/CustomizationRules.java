/*
 * Contract for a customization group: count, required flag and per-index check.
 */
package com.bravalia.foodpanda.android.vendorProducts.contracts;

public interface CustomizationRules {

    int getCount();

    boolean isRequired();

    boolean isAllowed(int index, int selected);

}
