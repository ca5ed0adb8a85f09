/*
 * Sorts vendors for a search query by a score from 0 to 3. Open vendors come before closed ones,
 * and within each group the vendors whose name matches the query come first. VendorScorer trims
 * and lower-cases both the query and the vendor names before matching them with SearchMatcher.
 */
package com.bravalia.foodpanda.android.util;

import com.bravalia.foodpanda.android.data.models.vendors.Vendor;

import java.util.Comparator;

public class VendorComparator implements Comparator {
    private final VendorScorer vendorScorer;

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareVendors((Vendor) lhs, (Vendor) rhs);
    }

    public VendorComparator(String query) {
        vendorScorer = new VendorScorer(query);
    }

    public synchronized int compareVendors(Vendor vendor1, Vendor vendor2) {
        // Negating the comparison gives descending score, so an open vendor that does not match
        // (score 2) sorts ahead of a closed vendor that does (score 1).
        return -Integer.valueOf(vendorScorer.scoreVendor(vendor1)).compareTo(vendorScorer.scoreVendor(vendor2));
    }

    public static class VendorScorer {
        private Vendor currentVendor;
        private final SearchMatcher matcher;

        public VendorScorer(String query) {
            matcher = new SearchMatcher(normalize(query));
        }

        public synchronized int scoreVendor(Vendor input) {
            if (input == null) {
                return 0;
            } else {
                // The helper methods read currentVendor as shared state, which is why scoring is
                // synchronized.
                currentVendor = input;
                return isUnavailable()
                        ? closedScore()
                        : openScore();
            }
        }

        private int openScore() {
            return matchesQuery() ? 3 : 2;
        }

        private int closedScore() {
            return matchesQuery() ? 1 : 0;
        }

        private boolean matchesQuery() {
            String vendorName = normalize(currentVendor.name);
            return matcher.matches(vendorName);
        }

        private boolean isUnavailable() {
            return !currentVendor.isOpen();
        }

        private String normalize(String name) {
            return name != null ? name.trim().toLowerCase() : "";
        }
    }
}
