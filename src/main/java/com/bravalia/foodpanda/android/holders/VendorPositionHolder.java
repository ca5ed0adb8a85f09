/*
 * Pairs a Vendor with an int position in public fields. It has the same shape as
 * VendorIndexHolder, and the constructor takes the vendor first.
 */
package com.bravalia.foodpanda.android.holders;

import com.bravalia.foodpanda.android.data.models.vendors.Vendor;

public class VendorPositionHolder {

    public Vendor vendor;
    public int position;

    public VendorPositionHolder(Vendor vendor, int position) {
        this.vendor = vendor;
        this.position = position;
    }
}
