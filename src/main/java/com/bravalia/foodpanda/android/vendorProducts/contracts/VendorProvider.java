/*
 * Gives access to one Vendor; implementers decide its source.
 */
package com.bravalia.foodpanda.android.vendorProducts.contracts;

import com.bravalia.foodpanda.android.data.models.vendors.Vendor;

public interface VendorProvider {

    Vendor getVendor();

}
