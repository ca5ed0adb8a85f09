/*
 * Orders vendors for listing: deliverable vendors before undeliverable ones, test vendors after
 * all others, and then by the chosen sort option.
 */
package com.bravalia.foodpanda.android.util;

import com.bravalia.foodpanda.android.R;
import com.bravalia.foodpanda.android.data.models.vendors.Vendor;

import java.util.Comparator;

public class VendorComparator2 implements Comparator<Vendor> {

    private final int sortOption;

    public VendorComparator2(int sortOption) {
        this.sortOption = sortOption;
    }

    public VendorComparator2() {
        // Relevance matches no case in compareVendors, so vendors in the same group compare equal
        // and keep their existing order under a stable sort.
        sortOption = R.string.relevance;
    }

    @Override
    public int compare(Vendor o1, Vendor o2) {
        return compareVendors(o1, o2);
    }

    public int compareVendors(Vendor v1, Vendor v2) {
        int result = 0;
        // If either vendor is null, the result stays 0.
        if (v1 != null && v2 != null) {
            // Group score: 0 if deliverable and 1 if not, plus 3 for test vendors, giving 0, 1, 3
            // or 4. Lower sorts first, so a deliverable test vendor (3) still follows an
            // undeliverable normal one (1).
            int v1val = (v1.isDeliverable() ? 0 : 1);
            if (v1.test) {
                v1val += 3;
            }
            int v2val = v2.isDeliverable() ? 0 : 1;
            if (v2.test) {
                v2val += 3;
            }
            if (v1val != v2val) {
                result = Integer.valueOf(v1val).compareTo(v2val);
            } else {

            switch (sortOption) {
                case R.string.rating:
                    // The arguments are swapped so higher ratings come first; the other options
                    // sort ascending.
                    result = Double.valueOf(v2.rating).compareTo(v1.rating);
                    break;
                case R.string.min_order:
                    result = Double.valueOf(v1.minimumOrderAmount).compareTo(v2.minimumOrderAmount);
                    break;
                case R.string.delivery_time:
                    result = Integer.valueOf(v1.minimumDeliveryTime).compareTo(v2.minimumDeliveryTime);
                    break;
                case R.string.delivery_fee:
                    result = Double.valueOf(v1.minimumDeliveryFee).compareTo(v2.minimumDeliveryFee);
                    break;
                default:
                    break;
            }
            }
        }
        return result;
    }
}
