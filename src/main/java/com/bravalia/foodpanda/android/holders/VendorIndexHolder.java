/*
 * Pairs a Vendor with an int position, both public and mutable. The constructor takes the vendor
 * first and stores its reference directly.
 */
package com.bravalia.foodpanda.android.holders;

import com.bravalia.foodpanda.android.data.models.vendors.Vendor;

public class VendorIndexHolder {

    public Vendor vendor;
    public int position;

    public VendorIndexHolder(Vendor vendor, int position) {
        this.vendor = vendor;
        this.position = position;
    }
}
