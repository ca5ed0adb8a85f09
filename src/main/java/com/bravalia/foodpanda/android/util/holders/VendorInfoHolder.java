/*
 * Pairs a Vendor with an int position; with no constructor, they start null and zero.
 */
package com.bravalia.foodpanda.android.util.holders;

import com.bravalia.foodpanda.android.data.models.vendors.Vendor;

public class VendorInfoHolder {

    public Vendor vendor;
    public int position;
}
