/*
 * Pairs a Vendor with an int position in public mutable fields, both set through the constructor.
 */
package com.bravalia.foodpanda.android.util.events;

import com.bravalia.foodpanda.android.data.models.vendors.Vendor;

public class ChainVendorHolder {

    public Vendor vendor;
    public int position;

    public ChainVendorHolder(Vendor vendor, int position) {
        this.vendor = vendor;
        this.position = position;
    }
}
